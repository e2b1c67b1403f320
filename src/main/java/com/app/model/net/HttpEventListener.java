package com.app.model.net;

import okhttp3.EventListener;

/**
 * OkHttp 请求事件监听：客户端以 FACTORY 为每个请求建一个；不记录任何事件
 */
public class HttpEventListener extends EventListener {

    public static final Factory FACTORY = call -> new HttpEventListener();
}
