package com.app.model.protocol.bean;

public class Respond {
    private String type;
    private String content;
    private String edit_content;
    private String url;
    private int status;
    private int can_click;
    private boolean select;
    private boolean resultUpload;
    private RespondDetail detail;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEdit_content() {
        return edit_content;
    }

    public void setEdit_content(String edit_content) {
        this.edit_content = edit_content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCan_click() {
        return can_click;
    }

    public void setCan_click(int can_click) {
        this.can_click = can_click;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isResultUpload() {
        return resultUpload;
    }

    public void setResultUpload(boolean resultUpload) {
        this.resultUpload = resultUpload;
    }

    public RespondDetail getDetail() {
        return detail;
    }

    public void setDetail(RespondDetail detail) {
        this.detail = detail;
    }

    // 固定标题的回复语 (重置时只清空内容)
    private boolean fixed_type;

    public boolean isFixed_type() {
        return fixed_type;
    }

    public void setFixed_type(boolean fixed_type) {
        this.fixed_type = fixed_type;
    }
}
