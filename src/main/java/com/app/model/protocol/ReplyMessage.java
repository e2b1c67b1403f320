package com.app.model.protocol;

// An auto-reply (accost) message the user recorded/typed; status is its audit state.
public class ReplyMessage {
    private int id;
    private String content_type;
    private String content;
    private String duration;
    private int status;
    private String status_text;
    private boolean show;
    private boolean enabledstatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isEnabledstatus() {
        return enabledstatus;
    }

    public void setEnabledstatus(boolean enabledstatus) {
        this.enabledstatus = enabledstatus;
    }

    public static final int AUDIT = 0;
    public static final int AUDIT_SUCCESS = 1;
    public static final int AUDIT_FAIL = 2;
    // audio length (s) thresholds for the bubble width
    public static final int AUDIO = 10;
    public static final int AUDIO_LONG = 30;
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_AUDIO = "audio";
    public static final String TYPE_DEFAULT = "default";
}
