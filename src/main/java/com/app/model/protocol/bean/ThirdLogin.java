package com.app.model.protocol.bean;

// What a third-party (WeChat...) sign-in hands to UserApi.loginByThirdParty.
public class ThirdLogin {
}
