package com.app.model.net;

import app.presenter2.BasePresenter;

/**
 * 请求回调：HTTPCaller 在主线程回调 dataCallback，网络或解析失败时数据为 null；取消后不再回调
 */
public class RequestDataCallback<T> {

    public boolean isRetry = false;// 网络失败时自动重发一次
    public boolean isNotifyRetry = false;// 网络失败时先回调 onRetry
    private volatile boolean cancelled = false;

    public RequestDataCallback() {
    }

    public RequestDataCallback(boolean isRetry) {
        this.isRetry = isRetry;
    }

    public RequestDataCallback(boolean isRetry, boolean isNotifyRetry) {
        this.isRetry = isRetry;
        this.isNotifyRetry = isNotifyRetry;
    }

    public RequestDataCallback(boolean isRetry, boolean isNotifyRetry, BasePresenter presenter) {
        this(isRetry, isNotifyRetry);
        if (presenter != null) presenter.addCallback(this);// 页面销毁时由 presenter 取消
    }

    public void dataCallback(T obj) {
    }

    public void dataCallback(int status, T obj) {
        dataCallback(obj);
    }

    public void onRetry(boolean result, String errorMessage) {
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
