package com.app.model.protocol.bean;

/**
 * 常用语选中后经 EventBus 发给聊天页: 常用语内容与请求码
 */
public class CommendWordEventBus {
    public String content;
    public int type;

    public CommendWordEventBus(String content, int type) {
        this.content = content;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
