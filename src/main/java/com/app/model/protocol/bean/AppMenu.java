/*
 * Describes one menu entry: titles, tip, icons, target url, service id and version name, plus four
 * int-typed display settings. Every field is a plain private value with a getter and setter of the
 * same name, and nothing is derived or checked.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class AppMenu extends BaseProtocol {
    private String tip;
    private String new_version_name;
    /**
     * Kept as an int rather than a boolean; like show_top_gap, fillet_style and warning_status, an
     * unset value reads as 0.
     */
    private int show_bottom_line;//是否展示底部分割线
    private String icon_url;
    private String service_id;
    private String right_icon_url;
    /**
     * An int-coded style passed through unchanged; this class defines no named values for it.
     */
    private int fillet_style;
    private String sub_title;
    private String title;
    /**
     * Returned exactly as stored, with no check that it is well-formed.
     */
    private String url;
    private int show_top_gap;
    private String sub_head;
    private int warning_status;

    public int getFillet_style() {
        return fillet_style;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getNew_version_name() {
        return new_version_name;
    }

    public String getRight_icon_url() {
        return right_icon_url;
    }

    /**
     * Kept as a String, so any comparison against it must be a string comparison, not a numeric
     * one.
     */
    public String getService_id() {
        return service_id;
    }

    public int getShow_bottom_line() {
        return show_bottom_line;
    }

    public int getShow_top_gap() {
        return show_top_gap;
    }

    public String getSub_head() {
        return sub_head;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTip() {
        return tip;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getWarning_status() {
        return warning_status;
    }

    public void setFillet_style(int fillet_style) {
        this.fillet_style = fillet_style;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setNew_version_name(String new_version_name) {
        this.new_version_name = new_version_name;
    }

    public void setRight_icon_url(String right_icon_url) {
        this.right_icon_url = right_icon_url;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public void setShow_bottom_line(int show_bottom_line) {
        this.show_bottom_line = show_bottom_line;
    }

    public void setShow_top_gap(int show_top_gap) {
        this.show_top_gap = show_top_gap;
    }

    public void setSub_head(String sub_head) {
        this.sub_head = sub_head;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWarning_status(int warning_status) {
        this.warning_status = warning_status;
    }
}
