package com.app.model.net;

import android.os.Handler;
import android.os.Looper;

import com.app.util.MLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 原始响应处理：默认读取全部内容后回调 onSuccess，子类可直接覆盖 onResponse 以流方式读取
 */
public abstract class HttpResponseHandler implements Callback {

    public boolean callbackOnMainThread;
    public boolean autoCancel;
    public String url;

    public HttpResponseHandler(boolean callbackOnMainThread, boolean autoCancel, String url) {
        this.callbackOnMainThread = callbackOnMainThread;
        this.autoCancel = autoCancel;
        this.url = url;
    }

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] body);

    @Override
    public void onFailure(Call call, IOException e) {
        MLog.e("http", url + " failed: " + e);
    }

    @Override
    public void onResponse(final Call call, Response response) throws IOException {
        try {
            if (!response.isSuccessful()) {
                onFailure(call, new IOException("HTTP " + response.code()));
                return;
            }
            final int code = response.code();
            final Header[] headers = HTTPCaller.toHeaders(response.headers());
            final byte[] body = response.body().bytes();
            if (!callbackOnMainThread) onSuccess(code, headers, body);
            else new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(code, headers, body);
                }
            });
        } finally {
            response.close();
        }
    }
}
