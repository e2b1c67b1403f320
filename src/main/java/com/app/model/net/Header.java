package com.app.model.net;

/**
 * 一个响应头
 */
public class Header {

    public final String name;
    public final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
