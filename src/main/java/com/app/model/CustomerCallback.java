package com.app.model;

public interface CustomerCallback {

    void customerCallback(int type);
}
