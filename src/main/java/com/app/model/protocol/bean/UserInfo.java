package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class UserInfo extends BaseProtocol {
    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
