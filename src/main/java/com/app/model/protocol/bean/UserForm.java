package com.app.model.protocol.bean;

import com.app.model.form.Form;

// Opens a user's page / chat (userid, action e.g. "gift", from = where it was opened) or a dynamic (dynamicid).
public class UserForm extends Form {
    public int userid;
    public String action;
    public String from;
    public String dynamicid;
    public boolean isNeedStartShowSofterInput;
    private String giftId;
    private String giftType;
    private String chatId;
    private String groupChatId;

    public UserForm() {
    }

    public UserForm(int userid, String action, String from) {
        this.userid = userid;
        this.action = action;
        this.from = from;
    }

    public UserForm(String dynamicid, boolean isNeedStartShowSofterInput) {
        this.dynamicid = dynamicid;
        this.isNeedStartShowSofterInput = isNeedStartShowSofterInput;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftType() {
        return giftType;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getGroupChatId() {
        return groupChatId;
    }

    public void setGroupChatId(String groupChatId) {
        this.groupChatId = groupChatId;
    }
}
