// Accost part of the server stand-in (消息管家): each account's accost greetings (搭讪语), auto-replies (自动回复),
// accost photos and the five quick-response slots (快速回复语), each text/voice/image with its review state. With
// the chat assistant on, an approved greeting goes with each chat-up the account sends, and an approved auto-reply
// answers the first message of someone the account never wrote to. State lives in memory.
package com.bravatro.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravatro.server.StandInServer.Account;
import com.bravatro.server.StandInServer.ApiError;

import java.time.LocalTime;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Accost {
    public static final int MAX_MESSAGES = 5, MAX_TEXT = 30, MAX_IMAGES = 8;
    /** Review states of greetings and replies (ReplyMessage.AUDIT...). */
    public static final int AUDIT = 0, PASSED = 1, REFUSED = 2;
    /** The quick-response slots: title and the type each starts with (the app asks for them in this order). */
    static final String[][] SLOTS = {{"打个招呼", "text"}, {"介绍一下自己", "text"}, {"发一张照片", "image"}, {"发一段语音", "audio"}, {"约TA聊天", "text"}};

    /** One account's accost material. */
    public static class Store {
        public final List<JSONObject> greetings = new CopyOnWriteArrayList<>();
        public final List<JSONObject> replies = new CopyOnWriteArrayList<>();
        public final List<String> images = new CopyOnWriteArrayList<>();
        /** Quick-response slots 1..5: type, content (the submitted text / file URL), status 0 empty, 1 in review, 2 passed. */
        public final JSONObject[] slots = new JSONObject[SLOTS.length];
        int greetingsSent;

        Store() {
            for (int i = 0; i < SLOTS.length; i++) {
                slots[i] = new JSONObject(true);
                slots[i].put("type", SLOTS[i][1]);
                slots[i].put("content", "");
                slots[i].put("status", 0);
            }
        }
    }

    public final Map<Integer, Store> stores = new ConcurrentHashMap<>();
    private final StandInServer server;
    private final AtomicInteger nextId = new AtomicInteger(1);

    public Accost(StandInServer server) {
        this.server = server;
        server.route("/api/accost_messages", true, (p, s) -> greetings(store(s)));
        server.route("/api/accost_messages/create", true, (p, s) -> create(store(s), p));
        server.route("/api/accost_messages/replies", true, (p, s) -> replies(store(s)));
        server.route("/api/accost_messages/replies/create", true, (p, s) -> createReply(store(s), p));
        server.route("/api/accost_messages/replies/update", true, (p, s) -> updateReply(store(s), p));
        server.route("/api/accost_messages/delete", true, (p, s) -> delete(store(s), Me.parse(p.get("id"), 0)));
        server.route("/api/accost_messages/images", true, (p, s) -> images(store(s)));
        server.route("/api/accost_messages/images/update", true, (p, s) -> saveImages(store(s), p.getOrDefault("images", "")));
        server.route("/api/respond_messages/update", true, (p, s) -> submitSlot(store(s), Me.parse(p.get("id"), 0), p.get("type"), p.get("content")));
        server.users.mineParts.add((a, r) -> r.put("respond_message", slots(store(a))));
    }

    public Store store(Account a) {
        return stores.computeIfAbsent(a.id, k -> new Store());
    }

    static String statusText(int status) {
        return status == AUDIT ? "审核中" : status == PASSED ? "已通过" : "审核未通过";
    }

    // a text or voice message as the app posts it: content_type (text | audio/...), content, file_oss_url, duration
    JSONObject message(Map<String, String> p) throws ApiError {
        JSONObject m = new JSONObject(true);
        String type = p.getOrDefault("content_type", "text");
        if (type.startsWith("audio")) {
            String url = p.getOrDefault("file_oss_url", "").trim();
            if (url.isEmpty()) throw new ApiError(-1, "语音上传失败，请重试");
            int duration = Me.parse(p.get("duration"), 0);
            if (duration < 1) throw new ApiError(-1, "录音时间太短");
            m.put("content_type", "audio");
            m.put("content", url);
            m.put("duration", String.valueOf(duration));
        } else if ("text".equals(type)) {
            String text = p.getOrDefault("content", "").trim();
            if (text.isEmpty()) throw new ApiError(-1, "内容不能为空");
            if (text.length() > MAX_TEXT) throw new ApiError(-1, "最多" + MAX_TEXT + "个字");
            m.put("content_type", "text");
            m.put("content", text);
            m.put("duration", "0");
        } else {
            throw new ApiError(-1, "不支持的类型");
        }
        m.put("status", AUDIT);
        m.put("status_text", statusText(AUDIT));
        return m;
    }

    JSONObject listReply(String key, List<JSONObject> list) {
        JSONObject r = StandInServer.ok("");
        r.put(key, new JSONArray(new java.util.ArrayList<>(list)));
        r.put("support_types", List.of("text", "audio"));
        r.put("max_message_num", MAX_MESSAGES);
        r.put("current_num", list.size());
        r.put("tip", "每条审核通过后才会使用");
        return r;
    }

    JSONObject greetings(Store st) {
        return listReply("ring_messages", st.greetings);
    }

    // POST /api/accost_messages/create: a new greeting, in review
    public JSONObject create(Store st, Map<String, String> p) throws ApiError {
        if (st.greetings.size() >= MAX_MESSAGES) throw new ApiError(-1, "搭讪语最多" + MAX_MESSAGES + "条");
        JSONObject m = message(p);
        m.put("id", nextId.getAndIncrement());
        LocalTime now = LocalTime.now();
        m.put("start_hour", now.getHour());
        m.put("hour_text", String.format("%02d:%02d", now.getHour(), now.getMinute()));
        st.greetings.add(m);
        return done("上传成功，正在审核中", m);
    }

    static JSONObject done(String reason, JSONObject m) {
        JSONObject r = StandInServer.ok(reason);
        r.put("id", m.getIntValue("id"));
        return r;
    }

    JSONObject replies(Store st) {
        return listReply("reply_messages", st.replies);
    }

    public JSONObject createReply(Store st, Map<String, String> p) throws ApiError {
        if (st.replies.size() >= MAX_MESSAGES) throw new ApiError(-1, "自动回复最多" + MAX_MESSAGES + "条");
        JSONObject m = message(p);
        m.put("id", nextId.getAndIncrement());
        st.replies.add(m);
        return done("上传成功，正在审核中", m);
    }

    // POST /api/accost_messages/replies/update: new text or voice for an existing reply, back in review
    JSONObject updateReply(Store st, Map<String, String> p) throws ApiError {
        JSONObject old = find(st.replies, Me.parse(p.get("id"), 0));
        if (old.getIntValue("status") == AUDIT) throw new ApiError(-1, "该条回复正在审核中");
        JSONObject m = message(p);
        old.putAll(m);
        return done("修改成功，正在审核中", old);
    }

    static JSONObject find(List<JSONObject> list, int id) throws ApiError {
        for (JSONObject m : list) if (m.getIntValue("id") == id) return m;
        throw new ApiError(-1, "该条内容不存在");
    }

    JSONObject delete(Store st, int id) throws ApiError {
        for (List<JSONObject> list : List.of(st.replies, st.greetings)) {
            for (JSONObject m : list) {
                if (m.getIntValue("id") != id) continue;
                list.remove(m);
                JSONObject r = listReply("reply_messages", st.replies);
                r.put("error_reason", "删除成功");
                return r;
            }
        }
        throw new ApiError(-1, "该条内容不存在");
    }

    JSONObject images(Store st) {
        JSONObject r = StandInServer.ok("");
        JSONArray photos = new JSONArray();
        for (String url : st.images) {
            JSONObject ph = new JSONObject(true);
            ph.put("content", url);
            ph.put("selected", false);
            photos.add(ph);
        }
        r.put("max_num", MAX_IMAGES);
        r.put("reply_messages", photos);
        return r;
    }

    // POST /api/accost_messages/images/update: the whole list of photo URLs (comma separated; stored uploads only)
    JSONObject saveImages(Store st, String images) throws ApiError {
        List<String> urls = new java.util.ArrayList<>();
        for (String u : images.split(",")) if (!u.trim().isEmpty()) urls.add(u.trim());
        if (urls.size() > MAX_IMAGES) throw new ApiError(-1, "最多" + MAX_IMAGES + "张照片");
        for (String u : urls) {
            if (!u.contains("/uploads/")) throw new ApiError(-1, "图片上传失败，请重试");
        }
        st.images.clear();
        st.images.addAll(urls);
        return StandInServer.ok("保存成功");
    }

    // the respond_message list of /api/users/mine: a slot may be edited once every slot before it was submitted
    JSONArray slots(Store st) {
        JSONArray list = new JSONArray();
        boolean open = true;
        for (int i = 0; i < SLOTS.length; i++) {
            JSONObject s = st.slots[i];
            JSONObject r = new JSONObject(true);
            String type = s.getString("type");
            r.put("type", type);
            r.put("content", SLOTS[i][0]);
            r.put("edit_content", s.getString("content"));
            r.put("url", "app://fast_messages/" + type + "?id=" + (i + 1));// a written slot changes type from its page (重新上传)
            r.put("status", s.getIntValue("status"));
            r.put("can_click", open ? 1 : 0);
            r.put("fixed_type", !SLOTS[i][1].equals("text"));
            JSONObject detail = new JSONObject(true);
            detail.put("content", s.getString("content"));
            detail.put("audio_duration", 0);
            r.put("detail", detail);
            list.add(r);
            open = open && s.getIntValue("status") != 0;
        }
        return list;
    }

    // POST /api/respond_messages/update: slot id (1..5), type, content -> in review
    JSONObject submitSlot(Store st, int id, String type, String content) throws ApiError {
        if (id < 1 || id > SLOTS.length) throw new ApiError(-1, "回复语不存在");
        for (int i = 0; i < id - 1; i++) {
            if (st.slots[i].getIntValue("status") == 0) throw new ApiError(-1, "请按照顺序编辑，请先编辑第" + (i + 1) + "条");
        }
        JSONObject s = st.slots[id - 1];
        if (s.getIntValue("status") == 1) throw new ApiError(-1, "该条常用回复语正在审核中，暂时无法重新上传");
        if (!List.of("text", "image", "audio").contains(type)) throw new ApiError(-1, "不支持的类型");
        if (content == null || content.trim().isEmpty()) throw new ApiError(-1, "内容不能为空");
        if ("text".equals(type) && content.trim().length() > 50) throw new ApiError(-1, "最多50个字");
        if (!"text".equals(type) && !content.contains("/uploads/")) throw new ApiError(-1, "文件上传失败，请重试");
        s.put("type", type);
        s.put("content", content.trim());
        s.put("status", 1);
        return StandInServer.ok("提交成功! 正在审核中");
    }

    /** The review of a greeting or reply (an operator's decision, as a test's own call). */
    public void review(Account a, int id, boolean passed) throws ApiError {
        Store st = store(a);
        JSONObject m;
        try {
            m = find(st.greetings, id);
        } catch (ApiError e) {
            m = find(st.replies, id);
        }
        m.put("status", passed ? PASSED : REFUSED);
        m.put("status_text", statusText(passed ? PASSED : REFUSED));
    }

    /** The review of a quick-response slot (1..5): passed, or refused (empty again). */
    public void reviewSlot(Account a, int id, boolean passed) {
        JSONObject s = store(a).slots[id - 1];
        s.put("status", passed ? 2 : 0);
        if (!passed) s.put("content", "");
    }

    static JSONObject approved(List<JSONObject> list, int turn) {
        List<JSONObject> ok = list.stream().filter(m -> m.getIntValue("status") == PASSED).toList();
        return ok.isEmpty() ? null : ok.get(turn % ok.size());
    }

    static boolean assistantOn(Account a) {
        return a.profile.getIntValue("chat_assistant") == 1;
    }

    // a stored greeting / reply as a chat message from one account to another
    void sendAs(Account from, Account to, JSONObject m) {
        JSONObject content = new JSONObject(true);
        if ("audio".equals(m.getString("content_type"))) {
            content.put("audio_url", m.getString("content"));
            content.put("file_oss_url", m.getString("content"));
            content.put("duration", Me.parse(m.getString("duration"), 0));
            server.chats.store(from, to, "audio/normal", content, null, null);
        } else {
            content.put("content", m.getString("content"));
            server.chats.store(from, to, "text/normal", content, null, null);
        }
    }

    /** A chat-up from one account to another: with the sender's assistant on, one of its approved greetings goes too. */
    public void onAccost(Account from, Account to) {
        if (!assistantOn(from)) return;
        Store st = store(from);
        JSONObject greeting = approved(st.greetings, st.greetingsSent);
        if (greeting == null) return;
        st.greetingsSent++;
        sendAs(from, to, greeting);
    }

    /** A message stored from one account to another: the first from someone the receiver never wrote to gets its auto-reply. */
    public void onMessage(Account from, Account to) {
        if (!assistantOn(to)) return;
        long sent = server.chats.chats.stream().filter(c -> c.getIntValue("sender_id") == to.id && c.getIntValue("receiver_id") == from.id).count();
        if (sent > 0) return;
        JSONObject reply = approved(store(to).replies, 0);
        if (reply != null) sendAs(to, from, reply);
    }
}
