package com.app.model.net;

import android.os.Handler;
import android.os.Looper;

import com.app.util.MLog;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import json.JsonUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP 请求：公共参数随每个请求发送（GET 放在查询串，POST 放在表单），返回的 JSON 解析成协议类后在主线程回调
 */
public class HTTPCaller {

    private static HTTPCaller instance;

    // 不保留空闲连接：autoCancel 取消一个刚连上的请求时，OkHttp 3.14 会把已关闭的新连接留在池里，下一个请求拿到它后无限重试
    private final OkHttpClient client = new OkHttpClient.Builder().connectionPool(new ConnectionPool(0, 1, TimeUnit.SECONDS))
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> commonField = new LinkedHashMap<>();
    private final Map<String, Call> runningCalls = new HashMap<>();// autoCancel：同一路径的新请求取消旧请求

    public static synchronized HTTPCaller Instance() {
        if (instance == null) instance = new HTTPCaller();
        return instance;
    }

    public synchronized void updateCommonField(String key, String value) {
        commonField.put(key, value == null ? "" : value);
    }

    public synchronized List<NameValuePair> getCommonField() {
        List<NameValuePair> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : commonField.entrySet()) list.add(new NameValuePair(entry.getKey(), entry.getValue()));
        return list;
    }

    public synchronized String getCommonFieldString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : commonField.entrySet())
                sb.append(sb.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        } catch (IOException e) {
            MLog.e("http", e.toString());
        }
        return sb.toString();
    }

    public <T> void get(Class<T> clazz, String url, RequestDataCallback<T> callback) {
        get(clazz, url, callback, true);
    }

    public <T> void get(Class<T> clazz, String url, RequestDataCallback<T> callback, boolean autoCancel) {
        String fullUrl = url + (url.contains("?") ? "&" : "?") + getCommonFieldString();
        request(clazz, new Request.Builder().url(fullUrl).build(), callback, autoCancel, false);
    }

    public <T> void post(Class<T> clazz, String url, List<NameValuePair> params, RequestDataCallback<T> callback) {
        post(clazz, url, params, callback, true);
    }

    public <T> void post(Class<T> clazz, String url, List<NameValuePair> params, RequestDataCallback<T> callback, boolean autoCancel) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) for (NameValuePair pair : params) form.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
        for (NameValuePair pair : getCommonField()) form.add(pair.getName(), pair.getValue());
        request(clazz, new Request.Builder().url(url).post(form.build()).build(), callback, autoCancel, false);
    }

    // 原始 GET（如下载主题包），响应交给 handler
    public void get(String url, Header[] headers, HttpResponseHandler handler) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) for (Header header : headers) builder.addHeader(header.name, header.value);
        client.newCall(builder.build()).enqueue(handler);
    }

    // 异步下载到 handler 指定的路径
    public void downloadFile(String url, final DownloadFileHandler handler) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.deliverFailure(0, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    byte[] bytes = response.body().bytes();
                    if (response.isSuccessful() && handler.save(bytes)) handler.deliverSuccess(response.code(), toHeaders(response.headers()), bytes);
                    else handler.deliverFailure(response.code(), bytes);
                } catch (IOException e) {
                    handler.deliverFailure(response.code(), null);
                } finally {
                    response.close();
                }
            }
        });
    }

    // 同步下载（在工作线程调用），从 startBytes 处续传
    public Response downloadFile(String url, long startBytes) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        if (startBytes > 0) builder.addHeader("RANGE", "bytes=" + startBytes + "-");
        return client.newCall(builder.build()).execute();
    }

    // 同步上传文件（在工作线程调用）：multipart 表单（params + 公共参数 + 文件字段），返回响应正文，失败返回 null
    public String uploadFile(String url, String fileField, File file, List<NameValuePair> params) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) for (NameValuePair pair : params) body.addFormDataPart(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
        for (NameValuePair pair : getCommonField()) body.addFormDataPart(pair.getName(), pair.getValue());
        body.addFormDataPart(fileField, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        try (Response response = client.newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
            String result = response.body().string();
            MLog.i("http", url + " -> " + response.code() + " " + result);
            return response.isSuccessful() ? result : null;
        } catch (IOException e) {
            MLog.e("http", url + " upload failed: " + e);
            return null;
        }
    }

    public static Header[] toHeaders(Headers headers) {
        Header[] result = new Header[headers.size()];
        for (int i = 0; i < result.length; i++) result[i] = new Header(headers.name(i), headers.value(i));
        return result;
    }

    private <T> void request(final Class<T> clazz, final Request request, final RequestDataCallback<T> callback, final boolean autoCancel, final boolean retried) {
        final String key = request.url().newBuilder().query(null).build().toString();
        final Call call = client.newCall(request);
        if (autoCancel) synchronized (runningCalls) {
            Call old = runningCalls.put(key, call);
            if (old != null) old.cancel();
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                MLog.i("http", request.url() + " failed: " + e);
                if (callback != null && callback.isRetry && !retried && !call.isCanceled()) {
                    request(clazz, request, callback, autoCancel, true);
                    return;
                }
                deliver(call, key, callback, -1, null, e.toString());
            }

            @Override
            public void onResponse(Call c, Response response) {
                T result = null;
                try {
                    String body = response.body().string();
                    MLog.i("http", request.url() + " -> " + response.code() + " " + body);
                    if (response.isSuccessful()) result = JsonUtil.parseObject(body, clazz);
                } catch (Exception e) {
                    MLog.e("http", request.url() + " parse failed: " + e);
                } finally {
                    response.close();
                }
                deliver(call, key, callback, response.code(), result, null);
            }
        });
    }

    private <T> void deliver(final Call call, String key, final RequestDataCallback<T> callback, final int status, final T result, final String error) {
        synchronized (runningCalls) {
            if (runningCalls.get(key) == call) runningCalls.remove(key);
        }
        if (callback == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled() || callback.isCancelled()) return;
                if (result == null && callback.isNotifyRetry) callback.onRetry(false, error);
                if (!callback.isCancelled()) callback.dataCallback(status, result);
            }
        });
    }
}
