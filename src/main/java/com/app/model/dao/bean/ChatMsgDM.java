package com.app.model.dao.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.model.dao.DaoManager;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.User;
import com.app.model.BaseRuntimeData;
import com.alibaba.fastjson.JSONArray;
import com.app.model.protocol.bean.ChatSimpleDialog;
import com.app.model.protocol.bean.Content;
import com.app.model.protocol.bean.ExchangeInfo;
import com.app.model.protocol.bean.ExchangeLocationInfo;
import com.app.model.protocol.bean.Game;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.Recall;
import com.app.model.protocol.bean.TipContent;
import com.app.model.protocol.bean.UserCard;
import com.app.model.protocol.bean.UserDynamic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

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
        if (TextUtils.isEmpty(content_type) || type == 1) content_type = contentTypeOf(type);// 1: turned into a tip (recall)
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

    // ---- chat screen members (1:1 chat) ----
    private transient boolean re_send;  // not stored: message is being sent again

    // type codes the chat screen passes to setType(), as content types
    public static String contentTypeOf(int type) {
        switch (type) {
            case 0: return "text/normal";
            case 1: return "tip/normal";
            case 2: return "image/normal";
            case 4: return "audio/normal";
            case 15: return "game/finger";
            case 16: return "game/dice";
            case 22: return "user/card";
            default: return null;
        }
    }

    public boolean isRe_send() {
        return re_send;
    }

    public void setRe_send(boolean re_send) {
        this.re_send = re_send;
    }

    public boolean isSelfSend() {
        User self = BaseRuntimeData.getInstance().getUser();
        return self != null && sender_id == self.getId();
    }

    // status 3: read by the receiver (reported)
    public boolean isRead() {
        return status == 3;
    }

    public boolean stateIsRead() {
        return status == 3 || read_status == 3;
    }

    // a message sent by me within the last 2 minutes can be recalled
    public boolean canRecall() {
        long at = created_at > 100000000000L ? created_at : created_at * 1000;
        return isSelfSend() && !TextUtils.isEmpty(id) && System.currentTimeMillis() - at < 120000;
    }

    private boolean isContentType(String t) {
        return TextUtils.equals(content_type, t);
    }

    private boolean isAction(String a) {
        return TextUtils.equals(action, a);
    }

    public boolean isTextGift() { return isContentType("text/gift"); }
    public boolean isGift() { return isContentType("gift/normal"); }
    public boolean isGameFinger() { return isContentType("game/finger"); }
    public boolean isGameDice() { return isContentType("game/dice"); }
    public boolean isTip() { return isContentType("tip/normal"); }
    public boolean isTipContent() { return isContentType("tip/content"); }
    public boolean isDynamic() { return isContentType("dynamic/normal"); }
    public boolean isCall() { return isContentType("call/normal"); }
    public boolean isDialogVideo() { return isContentType("dialog/video"); }
    public boolean isDialogAudio() { return isContentType("dialog/audio"); }
    public boolean isExchangeWechat() { return isContentType("exchange/wechat"); }
    public boolean isExchangeLocation() { return isContentType("exchange/location"); }
    public boolean isExchangeLocationMap() { return isContentType("exchange/location_map"); }
    public boolean isUsercard() { return isContentType("user/card"); }
    public boolean isSee() { return isAction("see"); }
    public boolean isUpdateDesc() { return isAction("update_desc"); }
    public boolean isCupid() { return isAction("cupid"); }
    public boolean isRing() { return isAction("ring"); }

    private <T> T parse(Class<T> cls) {
        return TextUtils.isEmpty(content) ? null : JSON.parseObject(content, cls);
    }

    private JSONObject json() {
        return TextUtils.isEmpty(content) ? new JSONObject() : JSON.parseObject(content);
    }

    public String getDescription() { return json().getString("description"); }
    public Content getText() { return parse(Content.class); }

    private boolean prompts;  // not stored: the server asks to show this message as a top tip

    public boolean isPrompts() {
        return prompts;
    }

    public void setPrompts(boolean prompts) {
        this.prompts = prompts;
    }

    // the other user of the 1:1 chat this message belongs to
    public int getChatUserId() {
        return isSelfSend() ? receiver_id : sender_id;
    }

    // one-line summary shown in the chat list and the top tip
    public String chatListContent() {
        if (isRecall()) return "[消息已撤回]";
        if (isText() || isTextGift()) return getTextContent();
        if (isImage()) return "[图片]";
        if (isAudio()) return "[语音]";
        if (isGift()) return "[礼物]";
        if (isGameFinger() || isGameDice()) return "[游戏]";
        if (isCall()) return "[通话]";
        if (isDynamic()) return "[动态]";
        if (isUsercard()) return "[名片]";
        if (isExchangeWechat()) return "[交换微信]";
        if (isExchangeLocation() || isExchangeLocationMap()) return "[位置]";
        String description = getDescription();
        return TextUtils.isEmpty(description) ? getTextContent() : description;
    }
    public Gift getGift() { return parse(Gift.class); }
    public Game getGame() { return parse(Game.class); }
    public Recall getRecall() { return parse(Recall.class); }
    public UserCard getUserCard() { return parse(UserCard.class); }
    public UserDynamic getDynamic() { return parse(UserDynamic.class); }
    public TipContent getTipContent() { return parse(TipContent.class); }
    public ChatSimpleDialog getSimpleDialog() { return parse(ChatSimpleDialog.class); }
    public ExchangeInfo getExchangeInfo() { return parse(ExchangeInfo.class); }
    public ExchangeLocationInfo getExchangeLocationInfo() { return parse(ExchangeLocationInfo.class); }

    public List<Gift> getReceiver_recommend_gifts() {
        JSONArray gifts = json().getJSONArray("receiver_recommend_gifts");
        return gifts == null ? new ArrayList<Gift>() : gifts.toJavaList(Gift.class);
    }

    public void create() {
        if (TextUtils.isEmpty(content_type)) content_type = contentTypeOf(type);
        dbOperator().dao.insert(this);
    }

    public void update() {
        update(true);
    }

    // notify: tell the open chat screens (EventBus) that this message changed
    public void update(boolean notify) {
        if (localId == null) create();
        else dbOperator().dao.update(this);
        if (notify) EventBus.getDefault().post(this);
    }

    // the latest 20 messages of the 1:1 chat with userId before the first `offset` ones, oldest first
    public static List<ChatMsgDM> getUserMessages(final int userId, final int offset) {
        List<ChatMsgDM> list = new ArrayList<>(dbOperator().dao.queryBuilder()
                .where(ChatMsgDMDao.Properties.GroupId.eq(-userId))
                .orderDesc(ChatMsgDMDao.Properties.Created_at)
                .offset(offset).limit(20).list());
        Collections.reverse(list);
        return list;
    }

    public static List<ChatMsgDM> getAllImageMessagesByUserId(final int userId) {
        return dbOperator().dao.queryBuilder()
                .where(ChatMsgDMDao.Properties.GroupId.eq(-userId),
                        ChatMsgDMDao.Properties.Content_type.eq("image/normal"))
                .orderAsc(ChatMsgDMDao.Properties.Created_at).list();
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
