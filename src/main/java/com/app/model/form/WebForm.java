package com.app.model.form;

import com.app.webwidget.CustomWebView;

public class WebForm extends Form {
    public String backUri;
    private String url;
    private String title;
    private boolean allowSetTitle;
    private boolean checkBack;
    private boolean userCache = true;
    private boolean clearCache;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAllowSetTitle() {
        return allowSetTitle;
    }

    public void setAllowSetTitle(boolean allowSetTitle) {
        this.allowSetTitle = allowSetTitle;
    }

    public boolean isCheckBack() {
        return checkBack;
    }

    public void setCheckBack(boolean checkBack) {
        this.checkBack = checkBack;
    }

    public boolean isUserCache() {
        return userCache;
    }

    public boolean isClearCache() {
        return clearCache;
    }

    // hooks for pages that need their own JS bridge / script; nothing by default
    public void addJavascriptInterface(CustomWebView webView) {
    }

    public void evaluateJavascript(CustomWebView webView) {
    }
}
