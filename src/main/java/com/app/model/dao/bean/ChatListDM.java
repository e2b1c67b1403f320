package com.app.model.dao.bean;

import com.app.model.dao.DaoManager;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import db.DbOperator;
import db.QueryCallback;

/**
 * One conversation of the chat list (greenDAO entity, table CHAT_LIST_DM), cached in memory by user id.
 */
public class ChatListDM {
    private static final Map<Integer, ChatListDM> cache = new ConcurrentHashMap<>();

    private Long id;
    private int userId;             // the other user of the conversation
    private String name;
    private String avatar_url;
    private int sex;
    private String remark;
    private String content;         // last message text
    private int unReadCount;
    private int status;
    private int top;                // 1: pinned
    private long updated_at;        // seconds

    public ChatListDM() {
    }

    public static DbOperator<ChatListDM> dbOperator() {
        return new DbOperator<>(DaoManager.instance().getDaoSession().getChatListDMDao());
    }

    // (re)reads the whole chat list into the memory cache
    public static void loadCache() {
        List<ChatListDM> list = dbOperator().findBy(null);
        cache.clear();
        for (ChatListDM item : list) cache.put(item.getUserId(), item);
    }

    public static ChatListDM findByUserId(int userId) {
        return cache.get(userId);
    }

    public static void deleteByUpdatedAt(final long time) {
        dbOperator().deleteBy(new QueryCallback() {
            @Override
            public void setWhereOrOrder(QueryBuilder builder) {
                builder.where(ChatListDMDao.Properties.Updated_at.lt(time));
            }
        });
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    // ---- 1:1 chat screen members ----
    private static int currentChatUserId;  // the user whose chat screen is open (0: none)

    public static int getCurrentChatUserId() {
        return currentChatUserId;
    }

    public static void setCurrentChatUserId(int userId) {
        currentChatUserId = userId;
    }

    // copies the chat partner's name/avatar into his chat list item
    public static void updateUserInfo(com.app.model.protocol.bean.User user) {
        ChatListDM item = user == null ? null : findByUserId(user.getId());
        if (item == null) return;
        item.setName(user.getNickname());
        item.setAvatar_url(user.getAvatar_url());
        item.setSex(user.getSex());
        item.update();
    }

    public void update() {
        if (id == null) dbOperator().dao.insert(this);
        else dbOperator().dao.update(this);
        cache.put(userId, this);
    }

    public void resetUnReadCount() {
        unReadCount = 0;
        update();
    }

    // status 1: pinned to the top of the chat list
    public void setTopChatListDM() {
        status = 1;
        top = 1;
        update();
    }

    public void cancelTopChatListDM() {
        status = 0;
        top = 0;
        update();
    }
}
