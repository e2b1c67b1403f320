package com.app.model.protocol.bean;

// What a third-party (WeChat...) sign-in hands to UserApi.thirdLogin: sent as the request's fields.
public class ThirdLogin {
    private String third_name;
    private String access_token;
    private String sex;

    public String getThird_name() {
        return third_name;
    }

    public void setThird_name(String third_name) {
        this.third_name = third_name;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
