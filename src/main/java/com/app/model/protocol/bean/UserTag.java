/*
 * Describes how a tag looks through a background color string, a text color string, a list of
 * names and a tag_url, all held as given.
 */
package com.app.model.protocol.bean;

import java.util.List;

/**
 * 标签
 */
public class UserTag{
    /**
     * 背景色
     */
    private String back_color;

    /**
     * 文字色值
     */
    private String text_color;

    /**
     * 标签名称
     */
    private List<String> list;


    private String tag_url;

    public String getBack_color() {
        return back_color;
    }

    /**
     * Returns the list itself, null until set, so a caller's edits affect this UserTag.
     */
    public List<String> getList() {
        return list;
    }

    public String getTag_url() {
        return tag_url;
    }

    public String getText_color() {
        return text_color;
    }

    public void setBack_color(String back_color) {
        this.back_color = back_color;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public void setTag_url(String tag_url) {
        this.tag_url = tag_url;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }
}
