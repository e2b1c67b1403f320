package com.app.model.protocol.bean;

// 充值弹窗顶部的轮播图 (会员权益); 有 description 时弹窗不可点外部关闭
public class RechargeBanner {
    private String image_url;
    private String description;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
