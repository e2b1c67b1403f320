/*
 * Single-method callback that receives a parameter string together with an HttpResponse.
 */
package app.weex;

import app.http.HttpResponse;

/**
 * Weex的webview交互时的回调
 *
 */
public interface WeexCallbackListener {
     void weexCallback(String params, HttpResponse response);
}
