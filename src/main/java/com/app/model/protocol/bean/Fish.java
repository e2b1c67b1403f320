package com.app.model.protocol.bean;

// An ad ("fish"): content is the picture/text, action the url it opens; click_from is set locally.
public class Fish {
    private String id;
    private String content;
    private String action;
    private String content_type;
    private String click_from;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getClick_from() {
        return click_from;
    }

    public void setClick_from(String click_from) {
        this.click_from = click_from;
    }

    public boolean isImage() {
        return content_type != null && content_type.startsWith("image");
    }
}
