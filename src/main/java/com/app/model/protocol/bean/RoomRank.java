/*
 * Groups a room's id, two counters carried as strings and a list of User entries. It is filled and
 * read only through plain setters and getters, with no checks.
 */
package com.app.model.protocol.bean;

import java.util.List;

/**
 * 主播成绩
 */
public class RoomRank{
    private String room_id;    //直播间id
    /**
     * 魅力值
     */
    private String diamond_amount;
    /**
     * 在线人数
     */
    private String online_user_num;
    /**
     * 用户列表
     */
    private List<User> top_users;

    public String getDiamond_amount() {
        return diamond_amount;
    }

    public String getOnline_user_num() {
        return online_user_num;
    }

    public String getRoom_id() {
        return room_id;
    }

    /**
     * Returns the list object itself, null until set, so a caller's edits change this RoomRank.
     */
    public List<User> getTop_users() {
        return top_users;
    }

    public void setDiamond_amount(String diamond_amount) {
        this.diamond_amount = diamond_amount;
    }

    public void setOnline_user_num(String online_user_num) {
        this.online_user_num = online_user_num;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setTop_users(List<User> top_users) {
        this.top_users = top_users;
    }

}
