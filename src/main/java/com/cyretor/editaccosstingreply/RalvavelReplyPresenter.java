package com.cyretor.editaccosstingreply;

import com.app.model.protocol.ReplyMessage;

import java.util.List;

import app.reply.ReplyPresenter;

/**
 * 搭讪回复语编辑页 presenter: 即 app.reply 的回复语列表 presenter, 加上编辑模式与上传入口
 */
public class RalvavelReplyPresenter extends ReplyPresenter {

    public RalvavelReplyPresenter(RalvavelReplyView view) {
        super(view);
    }

    public void initData() {
    }

    public RalvavelReplyPresenter getRouter() {
        return this;
    }

    public void toUploadTextReply() {
        getDataStore().openUpLoadTextPage();
    }

    public void toUploadVoiceReply() {
        getDataStore().openUpLoad();
    }

    public void setEditMode(boolean editMode) {
        updateShowStatus(editMode);
    }

    public void loadReplyMessages() {
        reloadMessages();
    }

    public List<ReplyMessage> getReplyMessages() {
        return getMessageList();
    }
}
