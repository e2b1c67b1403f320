package com.app.model.protocol.bean;

// JSON body of a text chat message.
public class Content {
    private String content;
    private String progress_bar_content;
    private long double_profit_expired_at;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getProgress_bar_content() {
        return progress_bar_content;
    }

    public void setProgress_bar_content(String progress_bar_content) {
        this.progress_bar_content = progress_bar_content;
    }

    public long getDouble_profit_expired_at() {
        return double_profit_expired_at;
    }

    public void setDouble_profit_expired_at(long double_profit_expired_at) {
        this.double_profit_expired_at = double_profit_expired_at;
    }

    public Content() {
    }

    public Content(String content) {
        this.content = content;
    }
}
