package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class GroupAbilitie extends BaseProtocol {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
