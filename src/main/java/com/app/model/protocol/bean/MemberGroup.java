/*
 * Represents one family group message: an id, an action string, content, the sender, the family
 * id, manager user ids, a click URL and a file URL. The is* predicates compare action against
 * fixed strings such as "enter", "join", "kick" or "disband" using TextUtils.equals. Each string
 * is distinct, so at most one predicate is true for a given action. toString lists every field.
 */
package com.app.model.protocol.bean;

import android.text.TextUtils;

import com.app.model.protocol.BaseProtocol;

/**
 * Description ：家族群消息
 */
public class MemberGroup extends BaseProtocol {
    private String id;
    /**
     * May be null. TextUtils.equals treats null against a non-null string as unequal, and every
     * predicate compares against a non-null literal, so a null action makes every predicate false.
     */
    private String action;
    private String content;
    private String action_chat_id;
    /**
     * Held as a single String, not a list; no method here splits or parses it.
     */
    private String manager_user_ids;
    private User sender;
    private int family_id;
    private String click_url;//	进入默认家族时用的链接
    private String file_url;

    public String getId() {
        return id;
    }

    public boolean isEnter() {
        return TextUtils.equals(action, "enter");
    }

    public boolean isJoin() {
        return TextUtils.equals(action, "join");
    }

    public boolean isSetElder() {
        return TextUtils.equals(action, "set_elder");
    }

    public boolean isCancelElder() {
        return TextUtils.equals(action, "cancel_elder");
    }

    public boolean isDisband() {
        return TextUtils.equals(action, "disband");
    }

    public boolean isKick() {
        return TextUtils.equals(action, "kick");
    }

    public boolean isAuthRemind() {
        return TextUtils.equals(action, "auth_remind");
    }
    public boolean isUpdateName() {
        return TextUtils.equals(action, "update_name");
    }

    public boolean isUpdateRankAvatar() {
        // The method name differs from the string it checks: it is true only when action is
        // exactly "contribute_avatar".
        return TextUtils.equals(action, "contribute_avatar");
    }
    public String getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }

    public String getAction_chat_id() {
        return action_chat_id;
    }

    public String getManager_user_ids() {
        return manager_user_ids;
    }

    public User getSender() {
        return sender;
    }

    public int getFamily_id() {
        return family_id;
    }

    public String getClick_url() {
        return click_url;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAction_chat_id(String action_chat_id) {
        this.action_chat_id = action_chat_id;
    }

    public void setManager_user_ids(String manager_user_ids) {
        this.manager_user_ids = manager_user_ids;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public void setFamily_id(int family_id) {
        this.family_id = family_id;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    @Override
    public String toString() {
        // String concatenation prints a null sender or null string field as "null" rather than
        // throwing. sender is rendered through its own toString.
        return "MemberGroup{" +
                "id='" + id + '\'' +
                ", action='" + action + '\'' +
                ", content='" + content + '\'' +
                ", action_chat_id='" + action_chat_id + '\'' +
                ", manager_user_ids='" + manager_user_ids + '\'' +
                ", sender=" + sender +
                ", family_id=" + family_id +
                ", click_url='" + click_url + '\'' +
                ", file_url='" + file_url + '\'' +
                '}';
    }
}
