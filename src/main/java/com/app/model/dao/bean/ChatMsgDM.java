package com.app.model.dao.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.model.dao.DaoManager;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.User;

import org.greenrobot.greendao.converter.PropertyConverter;

import db.DbOperator;
import db.QueryCallback;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * A chat message kept in the local db (greenDAO entity, table CHAT_MSG_DM).
 */
public class ChatMsgDM {
    private Long localId;           // local primary key
    private String id;              // server id
    private int sender_id;
    private int receiver_id;
    private int groupId;            // the conversation the message belongs to
    private int type;
    private String content_type;    // text/normal, audio/normal, image/normal ...
    private String content;         // json of the content type
    private String action;          // recall ...
    private int status;
    private int read_status;
    private long created_at;        // seconds
    private User sender;            // stored as json
    private User receiver;          // stored as json

    public ChatMsgDM() {
    }

    public static DbOperator<ChatMsgDM> dbOperator() {
        return new DbOperator<>(DaoManager.instance().getDaoSession().getChatMsgDMDao());
    }

    // messages are read from the db when shown; nothing is kept in memory
    public static void loadCache() {
    }

    public static void deleteByUpdatedAt(final long time) {
        dbOperator().deleteBy(new QueryCallback() {
            @Override
            public void setWhereOrOrder(QueryBuilder builder) {
                builder.where(ChatMsgDMDao.Properties.Created_at.lt(time));
            }
        });
    }

    public boolean isText() {
        return TextUtils.equals(content_type, "text/normal");
    }

    public boolean isAudio() {
        return TextUtils.equals(content_type, "audio/normal");
    }

    public boolean isImage() {
        return TextUtils.equals(content_type, "image/normal");
    }

    public boolean isRecall() {
        return TextUtils.equals(action, "recall");
    }

    public String getTextContent() {
        if (TextUtils.isEmpty(content)) return "";
        JSONObject json = JSON.parseObject(content);
        return json == null ? "" : json.getString("content");
    }

    public Audio getAudio() {
        return TextUtils.isEmpty(content) ? null : JSON.parseObject(content, Audio.class);
    }

    public Image getImage() {
        return TextUtils.isEmpty(content) ? null : JSON.parseObject(content, Image.class);
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSender_id() {
        return sender_id;
    }

    public void setSender_id(int sender_id) {
        this.sender_id = sender_id;
    }

    public int getReceiver_id() {
        return receiver_id;
    }

    public void setReceiver_id(int receiver_id) {
        this.receiver_id = receiver_id;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRead_status() {
        return read_status;
    }

    public void setRead_status(int read_status) {
        this.read_status = read_status;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public User getReceiver() {
        return receiver;
    }

    public void setReceiver(User receiver) {
        this.receiver = receiver;
    }

    // User column <-> json text
    public static class UserConverter implements PropertyConverter<User, String> {
        @Override
        public User convertToEntityProperty(String databaseValue) {
            return TextUtils.isEmpty(databaseValue) ? null : JSON.parseObject(databaseValue, User.class);
        }

        @Override
        public String convertToDatabaseValue(User entityProperty) {
            return entityProperty == null ? null : JSON.toJSONString(entityProperty);
        }
    }
}
