package com.app.model.protocol.bean;

// EventBus event: the other side asked to exchange WeChat (28) or location (29).
public class EventBusExchange {
    private int type;
    private int userId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public EventBusExchange() {
    }

    public EventBusExchange(int type, int userId) {
        this.type = type;
        this.userId = userId;
    }
}
