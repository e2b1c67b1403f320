package com.app.model.protocol.bean;

/**
 * 通话中的系统引导 (websocket "system_guide"), 如 action = gift 引导送礼
 */
public class SystemGuide {
    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
