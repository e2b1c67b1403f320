package com.app.model.protocol.bean;

// 关闭会员充值弹窗时的挽留弹窗
public class ClosePopup {
    private String icon_url;
    private String top_icon_url;
    private String content;
    private boolean svga;

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getTop_icon_url() {
        return top_icon_url;
    }

    public void setTop_icon_url(String top_icon_url) {
        this.top_icon_url = top_icon_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSvga() {
        return svga;
    }

    public void setSvga(boolean svga) {
        this.svga = svga;
    }
}
