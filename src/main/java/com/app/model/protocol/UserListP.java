/*
 * Holds one user-list response: the users, a visitor count, tab menus, a nearby sub-list, two
 * guard lists each with its own caption, avatar URLs, two recharge offers and a set of display
 * flags. Every member is a private field reached through a getter and setter that keep its
 * snake_case name, and no value is derived or checked here. The only inherited behaviour touched
 * is the recharge accessor pair, which is overridden to read and write this class's own field.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.NearByBean;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;

import java.util.List;

public class UserListP extends BaseProtocol {
    private String         content;
    private String         nickname;
    /**
     * getUsers hands back this same list reference, not a copy, so a caller that edits it changes
     * this payload; it stays null until set.
     */
    private List<User>     users;
    /**
     * Primitive count, so an absent value reads as 0 rather than null.
     */
    private int            visitor_num;
    private NearByBean     sub_list;
    private List<TabMenu>  tabs;
    private Recharge       recharge;
    /**
     * Stored and returned apart from recharge; only recharge goes through the overridden base
     * accessors.
     */
    private Recharge       recharge_dialog;
    /**
     * Pairs with lost_guard_list_text, as current_guard_list pairs with current_guard_list_text;
     * each list and its caption are set separately, so nothing here keeps them in step.
     */
    private List<User>     lost_guard_list;
    private List<User>     current_guard_list;
    private String         lost_guard_list_text;//失去的守护文案
    private String         current_guard_list_text;//当前的守护文案
    private List<String>   avatar_urls;

    /**
     * The boolean flags from here down default to false, and countdown defaults to 0, when never
     * set.
     */
    private boolean completed;
    private String complete_client_url;
    private String complete_image_url;
    private String audio_svga_url;
    /**
     * batch_ring together with countdown is the same pair of values that BatchRing carries on its
     * own.
     */
    private boolean batch_ring;
    private boolean show_ring_button;
    private boolean vip;
    private int countdown;

    private boolean tasks_popup;
    private boolean group_tip;
    private boolean can_click;  //是否可点击

    public String getAudio_svga_url() {
        return audio_svga_url;
    }

    public List<String> getAvatar_urls() {
        return avatar_urls;
    }

    public String getComplete_client_url() {
        return complete_client_url;
    }

    public String getComplete_image_url() {
        return complete_image_url;
    }

    public String getContent() {
        return content;
    }

    public int getCountdown() {
        return countdown;
    }

    public List<User> getCurrent_guard_list() {
        return current_guard_list;
    }

    public String getCurrent_guard_list_text() {
        return current_guard_list_text;
    }

    public List<User> getLost_guard_list() {
        return lost_guard_list;
    }

    public String getLost_guard_list_text() {
        return lost_guard_list_text;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Overrides the base getter so code holding a BaseProtocol reference reads this class's
     * recharge field.
     */
    @Override
    public Recharge getRecharge() {
        return recharge;
    }

    public Recharge getRecharge_dialog() {
        return recharge_dialog;
    }

    public NearByBean getSub_list() {
        return sub_list;
    }

    public List<TabMenu> getTabs() {
        return tabs;
    }

    public List<User> getUsers() {
        return users;
    }



    public int getVisitor_num() {
        return visitor_num;
    }

    public boolean isBatch_ring() {
        return batch_ring;
    }

    public boolean isCan_click() {
        return can_click;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isGroup_tip() {
        return group_tip;
    }

    public boolean isShow_ring_button() {
        return show_ring_button;
    }

    public boolean isTasks_popup() {
        return tasks_popup;
    }

    public boolean isVip() {
        return vip;
    }

    public void setAudio_svga_url(String audio_svga_url) {
        this.audio_svga_url = audio_svga_url;
    }

    public void setAvatar_urls(List<String> avatar_urls) {
        this.avatar_urls = avatar_urls;
    }

    public void setBatch_ring(boolean batch_ring) {
        this.batch_ring = batch_ring;
    }

    public void setCan_click(boolean can_click) {
        this.can_click = can_click;
    }

    public void setComplete_client_url(String complete_client_url) {
        this.complete_client_url = complete_client_url;
    }

    public void setComplete_image_url(String complete_image_url) {
        this.complete_image_url = complete_image_url;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public void setCurrent_guard_list(List<User> current_guard_list) {
        this.current_guard_list = current_guard_list;
    }

    public void setCurrent_guard_list_text(String current_guard_list_text) {
        this.current_guard_list_text = current_guard_list_text;
    }

    public void setGroup_tip(boolean group_tip) {
        this.group_tip = group_tip;
    }

    public void setLost_guard_list(List<User> lost_guard_list) {
        this.lost_guard_list = lost_guard_list;
    }

    public void setLost_guard_list_text(String lost_guard_list_text) {
        this.lost_guard_list_text = lost_guard_list_text;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Matches the overridden getter, so a value written through the base type is read back from
     * the same field.
     */
    @Override
    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
    }

    public void setRecharge_dialog(Recharge recharge_dialog) {
        this.recharge_dialog = recharge_dialog;
    }

    public void setShow_ring_button(boolean show_ring_button) {
        this.show_ring_button = show_ring_button;
    }

    public void setSub_list(NearByBean sub_list) {
        this.sub_list = sub_list;
    }

    public void setTabs(List<TabMenu> tabs) {
        this.tabs = tabs;
    }

    public void setTasks_popup(boolean tasks_popup) {
        this.tasks_popup = tasks_popup;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setVisitor_num(int visitor_num) {
        this.visitor_num = visitor_num;
    }

}
