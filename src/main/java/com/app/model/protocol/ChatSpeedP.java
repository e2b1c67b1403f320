package com.app.model.protocol;

import com.app.model.protocol.bean.User;

import java.util.List;

// 在线速配页: 星球上的用户, 弹幕里正在匹配的用户, 免费速配提示
public class ChatSpeedP extends BaseProtocol {
    private List<User> users;
    private List<User> floating_users;
    private String free_fast_text;

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public List<User> getFloating_users() {
        return floating_users;
    }

    public void setFloating_users(List<User> floating_users) {
        this.floating_users = floating_users;
    }

    public String getFree_fast_text() {
        return free_fast_text;
    }

    public void setFree_fast_text(String free_fast_text) {
        this.free_fast_text = free_fast_text;
    }
}
