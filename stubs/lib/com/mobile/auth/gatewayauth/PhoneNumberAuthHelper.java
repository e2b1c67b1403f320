// Stand-in for Aliyun number authentication (one-click login) SDK: not served by any registry; the carrier check always fails, so the app falls back to SMS login
// (unless a test has handed it a carrier token with setTokenForTest: then the next login hands that token back once).
package com.mobile.auth.gatewayauth;

import android.content.Context;

public class PhoneNumberAuthHelper {
    public static final String CODE_ENV_UNAVAILABLE = "600024";

    public static final String CODE_PAGE_SHOWN = "600001";
    public static final String CODE_TOKEN_SUCCESS = "600000";

    private static PhoneNumberAuthHelper instance;
    private static String testToken;
    private TokenResultListener tokenListener;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        tokenListener = listener;
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper(listener);
        else instance.tokenListener = listener;
        return instance;
    }

    /** Test hook: the carrier's answer for the next login (null: unavailable again). */
    public static void setTokenForTest(String token) {
        testToken = token;
    }

    public boolean checkEnvAvailable() {
        return testToken != null;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void addAuthRegistViewConfig(String viewId, AuthRegisterViewConfig config) {
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener listener) {
        if (listener == null) return;
        if (testToken != null) listener.onTokenSuccess("test");
        else listener.onTokenFailed("", unavailable());
    }

    // The auth page opens and the user taps the login button at once: the token, used once.
    public void getLoginToken(Context context, int timeout) {
        if (tokenListener == null) return;
        String token = testToken;
        testToken = null;
        if (token == null) {
            tokenListener.onTokenFailed(unavailable());
            return;
        }
        tokenListener.onTokenSuccess("{\"code\":\"" + CODE_PAGE_SHOWN + "\"}");
        tokenListener.onTokenSuccess("{\"code\":\"" + CODE_TOKEN_SUCCESS + "\",\"token\":\"" + token + "\"}");
    }

    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }

    private static String unavailable() {
        return "{\"code\":\"" + CODE_ENV_UNAVAILABLE + "\",\"msg\":\"终端环境检测失败, 一键登录不可用\"}";
    }
}
