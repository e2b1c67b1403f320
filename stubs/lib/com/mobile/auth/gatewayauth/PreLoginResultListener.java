// Stand-in for Aliyun number authentication (one-click login) SDK: not served by any registry; result listener of accelerateLoginPage.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {

    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
