/*
 * Chat holds one chat message with its sender, receiver, group or family ids and pinning and lock
 * state. The message body stays as the raw content string. The typed getters (audio, image, video,
 * gift, red packet, game, mention, recall, online status) parse that string on each call and
 * return a fresh object; nothing is cached. The caller picks the getter that matches content_type,
 * which the isX checks test, or action, which marks control messages such as recall, top,
 * remove_top, mention and room_notify.
 */
package com.app.model.protocol.bean;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.protocol.BaseProtocol;

import json.JsonUtil;

/**
 * 聊天信息对象
 */
public class Chat extends BaseProtocol {
    private String  id;           // 标识
    private int     status = 0;
    /**
     * Defaults to false, so a message whose unlock was never set reports isIs_lock() as true.
     */
    private boolean unlock;
    private String     content_type; //消息类型
    private String     content; //消息内容，对应消息类型的内容
    /**
     * canRecall subtracts this from System.currentTimeMillis(), so that check treats it as epoch
     * milliseconds.
     */
    private long       created_at;   //消息创建时间
    private String     description;
    private String     action;
    private String     action_chat_id;
    private boolean    noble;
    private String     noble_icon_url;
    private String     noble_text;
    private User       sender;
    private long       top_expired_at;
    private int        top = 0;
    private User       receiver;
    private int        group_id;
    private int        family_id;
    private String     client_seq;
    /**
     * Plain string copied as received; isAtOwn does not read it but parses its own id array out of
     * content.
     */
    private String     mention_ids;
    private int        diamond;
    private Family     family;
    private int        is_payment;
    private boolean    is_guide;

    /**
     * True while fewer than 120000 ms have passed since created_at: a message created 90 s ago
     * gives 90000 < 120000 and can be recalled, while one exactly 120 s old cannot. A created_at
     * in the future gives a negative difference and counts as recallable.
     */
    public boolean    canRecall() {
        return System.currentTimeMillis() - created_at < 2 * 60 * 1000;
    }

    public String     getAction() {
        return action;
    }

    public String     getAction_chat_id() {
        return action_chat_id;
    }

    public Audio      getAudio() {
        // Null or empty content returns null without calling the parser; the other typed getters
        // except getRecall follow the same rule.
        if (TextUtils.isEmpty(this.content)) return null;

        return JsonUtil.parseObject(this.content, Audio.class);
    }

    public String     getClient_seq() {
        return client_seq;
    }

    public String     getContent() {
        return content;
    }

    public ContentMention getContentMention() {
        if (TextUtils.isEmpty(this.content)) return null;
        return JsonUtil.parseObject(this.content, ContentMention.class);
    }

    public Content    getContentObject() {
        if (TextUtils.isEmpty(this.content)) return null;
        return JsonUtil.parseObject(this.content, Content.class);
    }

    public String      getContent_type() {
        return content_type;
    }

    public long       getCreated_at() {
        return created_at;
    }

    public String     getDescription() {
        return description;
    }

    public int        getDiamond() {
        return diamond;
    }

    public Family     getFamily() {
        return family;
    }

    public int        getFamily_id() {
        return family_id;
    }

    public Game       getGame() {
        if (TextUtils.isEmpty(this.content)) return null;
        return JsonUtil.parseObject(this.content, Game.class);
    }

    public Gift       getGift() {
        if (TextUtils.isEmpty(this.content)) return null;
        // Parses the gift, then attaches this chat's sender to it, so callers get the sender
        // together with the gift.
        Gift gift = JsonUtil.parseObject(this.content, Gift.class);
        gift.setSender(getSender());
        return gift;
    }

    public int        getGroup_id() {
        return group_id;
    }

    public String     getId() {
        return id;
    }

    public Image      getImage() {
        if (TextUtils.isEmpty(this.content)) return null;
        return JsonUtil.parseObject(this.content, Image.class);
    }

    public int        getIs_payment() {
        return is_payment;
    }

    public String     getMention_ids() {
        return mention_ids;
    }

    public String     getNoble_icon_url() {
        return noble_icon_url;
    }

    public String     getNoble_text() {
        return noble_text;
    }

    public Recall     getRecall() {
        // Unlike the other typed getters, this parses content with no empty check first.
        return JsonUtil.parseObject(this.content, Recall.class);
    }

    /**
     * Builds recall JSON by hand: a fixed notice under "content" and the previous content under
     * "old_content". toJSONString turns that content into a quoted, escaped JSON string, so the
     * old body is kept as text and not as a nested object.
     */
    public String     getRecallJson() {
        return "{\n" +
               "        \"content\": \"您撤回了一条消息\",\n" +
               "        \"old_content\": " + JsonUtil.toJSONString(content) + "\n" +
               "    }";
    }

    public User       getReceiver() {
        return receiver;
    }

    public RedBao     getRedBao() {
        if (TextUtils.isEmpty(this.content)) return null;

        return JsonUtil.parseObject(this.content, RedBao.class);
    }

    public User       getSender() {
        return sender;
    }

    public String     getSize() {
        return size;
    }

    public int        getStatus() {
        return status;
    }

    public int        getTop() {
        return top;
    }

    public long       getTop_expired_at() {
        return top_expired_at;
    }

    public UserOnline getUserOnline() {
        if (TextUtils.isEmpty(this.content)) return null;
        return JsonUtil.parseObject(this.content, UserOnline.class);
    }

    public Video      getVideo() {
        if (TextUtils.isEmpty(this.content)) return null;

        return JsonUtil.parseObject(this.content, Video.class);
    }

    /**
     * Compares each mentioned id with userId as a decimal string, so 42 matches "42" but not "042"
     * or " 42". Returns false when content is empty or the id array is null or empty.
     */
    public boolean    isAtOwn(int userId) {
        ContentMention mention = getContentMention();
        if (mention != null && mention.getMention_ids() != null && mention.getMention_ids().length > 0) {
            String[] split = mention.getMention_ids();
            for (String idStr : split) {
                if (TextUtils.equals(idStr, userId + "")) return true;
            }
        }
        return false;
    }

    /**
     * The content-type checks compare exact strings, so a null or differently cased content_type
     * makes every one of them false.
     */
    public boolean    isAudio() {
        return TextUtils.equals(content_type, "audio/normal");
    }

    public boolean    isGameDice() {
        return TextUtils.equals(content_type, "game/dice");
    }

    public boolean    isGameFinger() {
        return TextUtils.equals(content_type, "game/finger");
    }

    public boolean    isGift() {
        return TextUtils.equals(content_type, "gift/normal");
    }

    public boolean    isImage() {
        return TextUtils.equals(content_type, "image/normal");
    }

    public boolean    isIs_guide() {
        return is_guide;
    }

    /**
     * Always the negation of unlock; the class has no separate lock field.
     */
    public boolean    isIs_lock() {
        return !unlock;
    }

    public boolean    isNoble() {
        return noble;
    }

    /**
     * The action checks read action, not content_type, so a message can pass both kinds of check
     * at once.
     */
    public boolean    isOpenVip() {
        return TextUtils.equals(action, "open_vip");
    }

    public boolean    isRecall() {
        return TextUtils.equals(action, "recall");
    }

    public boolean    isRedBao() {
        return TextUtils.equals(content_type, "red/normal");
    }

    public boolean    isRoomNotify() {
        return TextUtils.equals(action, "room_notify");
    }

    /**
     * Needs a non-null sender and a stored user id that Integer.valueOf can parse. Otherwise this
     * throws a NullPointerException or NumberFormatException instead of returning false.
     */
    public boolean    isSelfSend() {
        return getSender().getId() == Integer.valueOf(RuntimeData.getInstance().getUserId());
    }

    public boolean    isText() {
        return TextUtils.equals(content_type, "text/normal");
    }

    public boolean    isTextMention() {
        return TextUtils.equals(action, "mention");
    }

    public boolean    isTip() {
        return TextUtils.equals(content_type, "tip/normal");
    }

    /**
     * Matches only the "top" action; it reads neither the top flag nor top_expired_at.
     */
    public boolean    isTop() {
        return TextUtils.equals(action, "top");
    }

    /**
     * Matches the "remove_top" action; like isTop, it is independent of the stored top fields.
     */
    public boolean    isTopPast() {
        return TextUtils.equals(action, "remove_top");
    }

    public boolean    isUnlock() {
        return unlock;
    }

    public void       setAction(String action) {
        this.action = action;
    }

    public void       setAction_chat_id(String action_chat_id) {
        this.action_chat_id = action_chat_id;
    }

    public void       setClient_seq(String client_seq) {
        this.client_seq = client_seq;
    }

    /**
     * Replacing content changes what every typed getter returns on its next call, since they
     * re-parse it each time.
     */
    public void       setContent(String content) {
        this.content = content;
    }

    public void       setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public void       setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public void       setDescription(String description) {
        this.description = description;
    }

    public void       setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void       setFamily(Family family) {
        this.family = family;
    }

    public void       setFamily_id(int family_id) {
        this.family_id = family_id;
    }

    public void       setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void       setId(String id) {
        this.id = id;
    }

    public void       setIs_guide(boolean isGuide) {
        is_guide = isGuide;
    }

    public void       setIs_payment(int is_payment) {
        this.is_payment = is_payment;
    }

    public void       setMention_ids(String mention_ids) {
        this.mention_ids = mention_ids;
    }

    public void       setNoble(boolean noble) {
        this.noble = noble;
    }

    public void       setNoble_icon_url(String noble_icon_url) {
        this.noble_icon_url = noble_icon_url;
    }

    public void       setNoble_text(String noble_text) {
        this.noble_text = noble_text;
    }

    public void       setReceiver(User receiver) {
        this.receiver = receiver;
    }

    public void       setSender(User sender) {
        this.sender = sender;
    }

    /**
     * size is declared at the end of the class and has no other use here than this setter and
     * getSize.
     */
    public void       setSize(String size) {
        this.size = size;
    }

    public void       setStatus(int status) {
        this.status = status;
    }

    public void       setTop(int top) {
        this.top = top;
    }

    /**
     * Stores the value unchanged; nothing in this class compares it with the current time.
     */
    public void       setTop_expired_at(long topExpiredAt) {
        top_expired_at = topExpiredAt;
    }

    /**
     * Setting true makes isIs_lock() return false, and the reverse.
     */
    public void       setUnlock(boolean unlock) {
        this.unlock = unlock;
    }

    private String size;
}
