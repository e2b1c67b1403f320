package app.weex;

import http.HttpResponse;

/**
 * Weex的webview交互时的回调
 *
 */
public interface WeexCallbackListener {
     void weexCallback(String params, HttpResponse response);
}
