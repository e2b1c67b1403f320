/*
 * Pairs a list of photo reply messages with a max_num count. Nothing here compares the list size
 * with max_num.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class ReplyImageListP extends BaseProtocol {
    private int max_num;
    private List<Photo> reply_messages;

    public int getMax_num() {
        return this.max_num;
    }

    public List<Photo> getReply_messages() {
        return this.reply_messages;
    }

    public void setMax_num(int max_num) {
        this.max_num = max_num;
    }

    public void setReply_messages(List<Photo> reply_messages) {
        this.reply_messages = reply_messages;
    }
}
