package com.app.model;

import app.weex.WeexCallbackListener;

/**
 * 分享内容
 */
public class ShareB {

    public String uri;
    public String title;
    public String url;
    public String content;
    public String icon;
    public WeexCallbackListener callback;

    public void setUri(String uri) {
        this.uri = uri;
    }
}
