package com.app.model.protocol.bean;

import android.net.Uri;

// A client url such as "app://chats/send?receiver_id=1&open=gift"; reads its query parameters.
public class ClientUrl {
    private final String url;

    public ClientUrl(String url) {
        this.url = url;
    }

    public String getQuery(String key) {
        try {
            return Uri.parse(url).getQueryParameter(key);
        } catch (Exception e) {
            return null;
        }
    }
}
