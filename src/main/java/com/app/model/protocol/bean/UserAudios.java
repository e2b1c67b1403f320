package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class UserAudios extends BaseProtocol {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
