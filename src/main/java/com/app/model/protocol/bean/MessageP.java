/*
 * Holds one message payload in which the string model field names which of the many payload fields
 * carries the data. Each is* method compares model with one fixed literal. getMessages runs those
 * checks and returns the matching field as an Object, so a caller usually tests an is* method
 * first and then casts the result or uses the typed getter. getDialog reads the first entry of the
 * dialogs list. Nothing here checks that the field chosen by model is actually non-null.
 */
package com.app.model.protocol.bean;

import android.text.TextUtils;

import com.app.model.dao.bean.ChatMsgDM;

import java.util.List;

public class MessageP {


    /**
     * Used when model is chat_dialog. It is kept apart from chats, which getMessages returns when
     * model is chat.
     */
    private List<ChatMsgDM> chat_dialog;
    private List<ChatMsgDM> chats;
    /**
     * Shared by three model values: dialog, reverse_dialog and fast_match all make getMessages
     * return this list.
     */
    private List<AgoraDialog> dialogs;
    /**
     * Read only through its getter; getMessages ignores it whatever model holds.
     */
    private int error_code;
    private MemberGroup family;
    private List<Chat> family_chats;
    private Gift gift;
    private MemberGroup group;
    private List<Chat> group_chats;
    private List<Headline> headlines;
    private InterAction interaction;
    /**
     * Selector for getMessages and every is* method. A null or unknown value makes all is* checks
     * false and makes getMessages return null.
     */
    private String model;
    private long now_at;
    private Operation operation;
    private RechargeOrder order;
    private Popup popup;
    private RedPacket red;
    private String report_url;
    private Room room;
    private List<RoomChat> room_chats;
    private RoomRank room_rank;
    private SystemNotify system_notify;

    public List<ChatMsgDM> getChat_dialog() {
        return this.chat_dialog;
    }

    public List<ChatMsgDM> getChats() {
        return this.chats;
    }

    /**
     * Returns the first dialog, or null when dialogs is null or empty. For example, a list of two
     * dialogs yields the one at index 0, and the second is not reachable through this method.
     */
    public AgoraDialog getDialog() {
        if (this.dialogs != null && this.dialogs.size() > 0) {
            return this.dialogs.get(0);
        }
        return null;
    }

    public List<AgoraDialog> getDialogs() {
        return this.dialogs;
    }

    public int getError_code() {
        return this.error_code;
    }

    public MemberGroup getFamily() {
        return this.family;
    }

    public List<Chat> getFamily_chats() {
        return this.family_chats;
    }

    public Gift getGift() {
        return this.gift;
    }

    public MemberGroup getGroup() {
        return this.group;
    }

    public List<Chat> getGroup_chats() {
        return this.group_chats;
    }

    public List<Headline> getHeadlines() {
        return this.headlines;
    }

    public InterAction getInteraction() {
        return this.interaction;
    }

    /**
     * Picks the payload field named by model. Each check compares against a different literal, so
     * at most one can match, and the order of the checks only sets how many comparisons run, not
     * the result. For model room_rank the first two checks fail and room_rank is returned. The
     * matched field may itself be null, and an unmatched or null model gives null, so callers must
     * check both before casting.
     */
    public Object getMessages() {
        if (isChat()) {
            return this.chats;
        }
        if (isRoomChats()) {
            return this.room_chats;
        }
        if (isRoomRank()) {
            return this.room_rank;
        }
        if (isRoom()) {
            return this.room;
        }
        if (isInterAction()) {
            return this.interaction;
        }
        if (isGift()) {
            return this.gift;
        }
        // Three model values share one list, so a caller that needs to tell them apart must call
        // isDialog, isReverseDialog or isFastMatch itself.
        if (isDialog() || isReverseDialog() || isFastMatch()) {
            return this.dialogs;
        }
        if (isGroupChats()) {
            return this.group_chats;
        }
        if (isFamilyChats()) {
            return this.family_chats;
        }
        if (isGroup()) {
            return this.group;
        }
        if (isPopup()) {
            return this.popup;
        }
        if (isRedPacket()) {
            return this.red;
        }
        if (isOrder()) {
            return this.order;
        }
        if (isSystemNotify()) {
            return this.system_notify;
        }
        if (isOperation()) {
            return this.operation;
        }
        if (isFamily()) {
            return this.family;
        }
        // chat_dialog is a separate model from chat: the first returns the chat_dialog list, the
        // second the chats list.
        if (isChatDialog()) {
            return this.chat_dialog;
        }
        // The method name differs from its literal: it matches model headlines.
        if (isRadioHeadLinss()) {
            return this.headlines;
        }
        return null;
    }

    public String getModel() {
        return this.model;
    }

    public long getNow_at() {
        return this.now_at;
    }

    public Operation getOperation() {
        return this.operation;
    }

    public RechargeOrder getOrder() {
        return this.order;
    }

    public Popup getPopup() {
        return this.popup;
    }

    public RedPacket getRed() {
        return this.red;
    }

    public String getReport_url() {
        return this.report_url;
    }

    public Room getRoom() {
        return this.room;
    }

    public List<RoomChat> getRoom_chats() {
        return this.room_chats;
    }

    public RoomRank getRoom_rank() {
        return this.room_rank;
    }

    public SystemNotify getSystem_notify() {
        return this.system_notify;
    }

    public boolean isChat() {
        // TextUtils.equals is null-safe, so a null model gives false here and in every other is*
        // method instead of throwing.
        return TextUtils.equals("chat", this.model);
    }

    public boolean isChatDialog() {
        return TextUtils.equals("chat_dialog", this.model);
    }

    public boolean isDialog() {
        return TextUtils.equals("dialog", this.model);
    }

    public boolean isFamily() {
        return TextUtils.equals("family", this.model);
    }

    public boolean isFamilyChats() {
        return TextUtils.equals("family_chats", this.model);
    }

    public boolean isFastMatch() {
        return TextUtils.equals("fast_match", this.model);
    }

    public boolean isGift() {
        return TextUtils.equals("gift", this.model);
    }

    public boolean isGroup() {
        return TextUtils.equals("group", this.model);
    }

    public boolean isGroupChats() {
        return TextUtils.equals("group_chats", this.model);
    }

    public boolean isInterAction() {
        return TextUtils.equals("interaction", this.model);
    }

    public boolean isOperation() {
        return TextUtils.equals("operation", this.model);
    }

    public boolean isOrder() {
        return TextUtils.equals("order", this.model);
    }

    public boolean isPopup() {
        return TextUtils.equals("popup", this.model);
    }

    public boolean isRadioHeadLinss() {
        return TextUtils.equals("headlines", this.model);
    }

    public boolean isRedPacket() {
        // Matches the literal red, which getMessages maps to the red packet field.
        return TextUtils.equals("red", this.model);
    }

    public boolean isReverseDialog() {
        return TextUtils.equals("reverse_dialog", this.model);
    }

    public boolean isRoom() {
        return TextUtils.equals("room", this.model);
    }

    public boolean isRoomChats() {
        return TextUtils.equals("room_chats", this.model);
    }

    public boolean isRoomRank() {
        return TextUtils.equals("room_rank", this.model);
    }

    public boolean isSystemNotify() {
        return TextUtils.equals("system_notify", this.model);
    }

    public void setChat_dialog(List<ChatMsgDM> chat_dialog) {
        this.chat_dialog = chat_dialog;
    }

    public void setChats(List<ChatMsgDM> chats) {
        this.chats = chats;
    }

    public void setDialogs(List<AgoraDialog> dialogs) {
        this.dialogs = dialogs;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setFamily(MemberGroup family) {
        this.family = family;
    }

    public void setFamily_chats(List<Chat> family_chats) {
        this.family_chats = family_chats;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public void setGroup(MemberGroup group) {
        this.group = group;
    }

    public void setGroup_chats(List<Chat> group_chats) {
        this.group_chats = group_chats;
    }

    public void setHeadlines(List<Headline> headlines) {
        this.headlines = headlines;
    }

    public void setInteraction(InterAction interaction) {
        this.interaction = interaction;
    }

    /**
     * Changing model changes which field getMessages returns and which is* method answers true;
     * the payload fields themselves keep whatever was set.
     */
    public void setModel(String model) {
        this.model = model;
    }

    public void setNow_at(long now_at) {
        this.now_at = now_at;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public void setOrder(RechargeOrder order) {
        this.order = order;
    }

    public void setPopup(Popup popup) {
        this.popup = popup;
    }

    public void setRed(RedPacket red) {
        this.red = red;
    }

    public void setReport_url(String report_url) {
        this.report_url = report_url;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public void setRoom_chats(List<RoomChat> room_chats) {
        this.room_chats = room_chats;
    }

    public void setRoom_rank(RoomRank room_rank) {
        this.room_rank = room_rank;
    }

    public void setSystem_notify(SystemNotify system_notify) {
        this.system_notify = system_notify;
    }
}
