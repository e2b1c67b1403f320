package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class Consetall extends BaseProtocol {
    private String title;
    private String degree;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
