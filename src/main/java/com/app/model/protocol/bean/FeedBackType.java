package com.app.model.protocol.bean;

/**
 * 意见反馈类型: type 提交给服务端, name 显示
 */
public class FeedBackType {
    public String type;
    public String name;

    public FeedBackType() {
    }

    public FeedBackType(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
