package com.app.model.protocol.bean;

import android.text.TextUtils;

import java.util.List;

// 消息页菜单项 (访客/粉丝/群聊/家族...), 或一组轮播 banner
public class Menu {
    private String type;
    private String title;
    private String sub_title;
    private String icon_url;
    private String click_url;
    private int tip_num;
    private List<Banner> banner;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title == null ? "" : sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public int getTip_num() {
        return tip_num;
    }

    public void setTip_num(int tip_num) {
        this.tip_num = tip_num;
    }

    public List<Banner> getBanner() {
        return banner;
    }

    public void setBanner(List<Banner> banner) {
        this.banner = banner;
    }

    public boolean isVisitor() {
        return TextUtils.equals(type, "visitor");
    }

    public boolean isFans() {
        return TextUtils.equals(type, "fans");
    }

    public boolean isGroup() {
        return TextUtils.equals(type, "group");
    }

    public boolean isFamily() {
        return TextUtils.equals(type, "family");
    }
}
