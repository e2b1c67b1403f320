package com.app.model;

import app.http.HttpResponse;

/**
 * put() keeps the "status" entry in step with the field. Every instance starts out carrying status
 * 0.
 */
public class WeexCallbackDataB extends HttpResponse {

    public final int STATUS_SUCCESS = 0;
    public final int STATUS_ERROR = -1;

    private int status = STATUS_SUCCESS;

    public WeexCallbackDataB() {
        put("status", status);
    }

    public void setStatus(int status) {
        this.status = status;
        put("status", this.status);
    }
}
