package com.app.model.protocol.bean;

// A third-party sign-in the server enables (third_name "weixin"...), with the app credentials for it.
public class ThirdAuth {
    public String app_id;
    public String app_secret;
    private String third_name;

    public String getThird_name() {
        return third_name;
    }

    public void setThird_name(String third_name) {
        this.third_name = third_name;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getApp_secret() {
        return app_secret;
    }
}
