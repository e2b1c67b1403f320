/*
 * Holds one message entry with its id, a start hour with display text, content and content type,
 * duration, a status code and text, plus an enabled flag, a background color and a show flag. Most
 * fields start at Java defaults; bgColor and isShow have explicit starting values. toString prints
 * every field on one line.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class RingMessage extends BaseProtocol {
    /**
     * Starts as a fixed hex color string, so getBgColor returns it even when no color was ever
     * set.
     */
    private String bgColor = "#ff0000";
    private String content;
    private String content_type;
    /**
     * Kept as a String rather than a number, so any arithmetic on it needs parsing by the caller.
     */
    private String duration;
    private boolean enabledstatus;
    private String hour_text;
    private int id;
    /**
     * Accessed through isShow and setShow, the bean naming for a boolean property called show.
     */
    private boolean isShow = false;
    private int start_hour;
    private int status;
    private String status_text;

    public String getBgColor() {
        return this.bgColor;
    }

    public String getContent() {
        return this.content;
    }

    public String getContent_type() {
        return this.content_type;
    }

    public String getDuration() {
        return this.duration;
    }

    public String getHour_text() {
        return this.hour_text;
    }

    public int getId() {
        return this.id;
    }

    public int getStart_hour() {
        return this.start_hour;
    }

    public int getStatus() {
        return this.status;
    }

    public String getStatus_text() {
        return this.status_text;
    }

    public boolean isEnabledstatus() {
        return this.enabledstatus;
    }

    public boolean isShow() {
        return this.isShow;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEnabledstatus(boolean enabledstatus) {
        this.enabledstatus = enabledstatus;
    }

    public void setHour_text(String hour_text) {
        this.hour_text = hour_text;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setShow(boolean show) {
        this.isShow = show;
    }

    public void setStart_hour(int start_hour) {
        this.start_hour = start_hour;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    @Override
    public String toString() {
        // enabledstatus is printed under the label statusdata, so search logs for that name when
        // tracing it.
        return "RingMessage{id=" + this.id + ", start_hour=" + this.start_hour + ", content='" + this.content + '\'' + ", hour_text='" + this.hour_text + '\'' + ", content_type='" + this.content_type + '\'' + ", status=" + this.status + ", status_text='" + this.status_text + '\'' + ", duration='" + this.duration + '\'' + ", statusdata=" + this.enabledstatus + ", bgColor='" + this.bgColor + '\'' + ", isShow=" + this.isShow + '}';
    }
}
