package com.app.model.protocol.bean;

import java.util.List;

// One tab of the gift panel (type "bag" = the user's backpack).
public class GiftP {
    private String type;
    private String title;
    private String icon_url;
    private String app_url;
    private List<Gift> gifts;
    private List<Gift> props;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }

    public List<Gift> getProps() {
        return props;
    }

    public void setProps(List<Gift> props) {
        this.props = props;
    }

    public boolean isBagGift() {
        return "bag".equals(type);
    }
}
