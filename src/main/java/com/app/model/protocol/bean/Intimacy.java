/*
 * Describes one intimacy stage for display: an icon, a title, a list of text lines, two int spot
 * values, a stage status and a show flag, each with plain accessors.
 */
package com.app.model.protocol.bean;

import java.util.List;

public class Intimacy {
    private String icon_url;
    private List<String> list_text;
    private int spot_down;
    private int spot_up;
    private int stage_status;
    private String title;
    /**
     * Starts at -1, a third value beside the 1 and 0 named in the comment. This lets code tell a
     * show value that was never set apart from an explicit 0.
     */
    private int show = -1; // 1 显示文案或者升级 , 0 不显示

    public String getIcon_url() {
        return icon_url;
    }

    public List<String> getList_text() {
        return list_text;
    }

    public int getShow() {
        return show;
    }

    public int getSpot_down() {
        return spot_down;
    }

    public int getSpot_up() {
        return spot_up;
    }

    public int getStage_status() {
        return stage_status;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setList_text(List<String> list_text) {
        this.list_text = list_text;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public void setSpot_down(int spot_down) {
        this.spot_down = spot_down;
    }

    public void setSpot_up(int spot_up) {
        this.spot_up = spot_up;
    }

    public void setStage_status(int stage_status) {
        this.stage_status = stage_status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
