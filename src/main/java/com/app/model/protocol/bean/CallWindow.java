package com.app.model.protocol.bean;

// 速配弹幕的一条: 正在匹配的用户
public class CallWindow {
    private int id;
    private String content;
    private String avatar_url;

    public CallWindow() {
    }

    public CallWindow(int id, String content, String avatarUrl) {
        this.id = id;
        this.content = content;
        this.avatar_url = avatarUrl;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getAvatarUrl() {
        return avatar_url;
    }
}
