package com.app.model.protocol.bean;

import java.util.List;

// Websocket "interaction" message; action "input_status" (peer typing, status 1), "feed_notice" (num new), "new_user".
public class InterAction {
    private String action;
    private int user_id;
    private int status;
    private String content;
    private int duration;
    private int num;
    private String title;
    private String sid;
    private boolean guide_follow;
    private List<String> avatars;
    private List<User> users;
    private List<Rewards> rewards;
    private TipPopup tip_popup;
    private RedBaoInfo red_packet;
    private GuardInfo guard_popup;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public boolean isGuide_follow() {
        return guide_follow;
    }

    public void setGuide_follow(boolean guide_follow) {
        this.guide_follow = guide_follow;
    }

    public List<String> getAvatars() {
        return avatars;
    }

    public void setAvatars(List<String> avatars) {
        this.avatars = avatars;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public List<Rewards> getRewards() {
        return rewards;
    }

    public void setRewards(List<Rewards> rewards) {
        this.rewards = rewards;
    }

    public TipPopup getTip_popup() {
        return tip_popup;
    }

    public void setTip_popup(TipPopup tip_popup) {
        this.tip_popup = tip_popup;
    }

    public RedBaoInfo getRed_packet() {
        return red_packet;
    }

    public void setRed_packet(RedBaoInfo red_packet) {
        this.red_packet = red_packet;
    }

    public GuardInfo getGuard_popup() {
        return guard_popup;
    }

    public void setGuard_popup(GuardInfo guard_popup) {
        this.guard_popup = guard_popup;
    }

    public boolean isInputtStatus() {
        return "input_status".equals(action);
    }

    public boolean isFeedNotice() {
        return "feed_notice".equals(action);
    }

    public boolean isNewUser() {
        return "new_user".equals(action);
    }

    @Override
    public String toString() {
        return "InterAction{action='" + action + "', user_id=" + user_id + ", status=" + status
                + ", content='" + content + "', num=" + num + "}";
    }
}
