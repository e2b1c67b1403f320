package com.cyretor.editaccosstingreply;

import com.app.model.protocol.AccosstingP;
import com.app.model.protocol.ReplyMessage;

import java.util.List;

import app.reply.ReplyView;

/**
 * 搭讪回复语编辑页视图, 接在 app.reply.ReplyView 上
 */
public interface RalvavelReplyView extends ReplyView {

    void onReplyMessagesLoaded(List<ReplyMessage> msgList);

    void onReplyUpdated();

    void onReplyDeleted(int position);

    @Override
    default void showMessages(List<ReplyMessage> list, AccosstingP ralvavel) {
        onReplyMessagesLoaded(list);
    }

    @Override
    default void refreshList() {
        onReplyUpdated();
    }

    @Override
    default void onMessageDeleted(int position, AccosstingP data) {
        onReplyDeleted(position);
    }
}
