// Stand-in for Aliyun number authentication (one-click login) SDK: not served by any registry; result listener of getLoginToken.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
