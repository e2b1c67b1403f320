package com.app.model.protocol.bean;

public class Headline {
    private String avatar_url;
    private String content_man;
    private String content_girl;
    private int duration;

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getContent_man() {
        return content_man;
    }

    public void setContent_man(String content_man) {
        this.content_man = content_man;
    }

    public String getContent_girl() {
        return content_girl;
    }

    public void setContent_girl(String content_girl) {
        this.content_girl = content_girl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
