package com.app.model.protocol.bean;

// JSON body of a recalled chat message: the notice shown, and the original content and type.
public class Recall {
    private String content;
    private String old_content;
    private int old_type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOld_content() {
        return old_content;
    }

    public void setOld_content(String old_content) {
        this.old_content = old_content;
    }

    public int getOld_type() {
        return old_type;
    }

    public void setOld_type(int old_type) {
        this.old_type = old_type;
    }

    public Recall() {
    }

    public Recall(String content, String old_content, int old_type) {
        this.content = content;
        this.old_content = old_content;
        this.old_type = old_type;
    }
}
