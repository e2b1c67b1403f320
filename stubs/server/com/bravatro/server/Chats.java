// 1:1 chat part of the server stand-in: a message from one account to another is stored and pushed to the receiver
// over the websocket (frame type "chat"); the messages tab's menu is computed from these chats. State lives in memory.
package com.bravatro.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravatro.server.StandInServer.Account;
import com.bravatro.server.StandInServer.ApiError;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Chats {
    /** Every 1:1 message, in order (the Chat JSON as pushed, plus local_id when the sender gave one). */
    public final List<JSONObject> chats = new CopyOnWriteArrayList<>();

    private final StandInServer server;
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final java.util.Random random = new java.util.Random();

    public Chats(StandInServer server) {
        this.server = server;
        server.route("/api/chats/create", true, (p, s) -> {
            JSONObject charge = server.conversations.charge(s, p.get("user_id"));// -402 when the receiver's chat price can't be paid
            if (charge != null) return charge;
            JSONObject r = StandInServer.ok("");
            r.putAll(send(s, p));
            return r;
        });
        server.route("/api/chats/menu", true, (p, s) -> menu(s));
    }

    /** Records a message from an account (fields as the app posts them: user_id, content_type, content...) and pushes it. */
    public JSONObject send(Account from, Map<String, String> p) throws ApiError {
        Account to = server.accounts.get(parse(p.get("user_id")));
        if (to == null) throw new ApiError(-1, "用户不存在");
        if (to == from) throw new ApiError(-1, "不能给自己发消息");
        String type = p.getOrDefault("content_type", "text/normal");
        JSONObject content = new JSONObject(true);
        if ("text/normal".equals(type)) {
            String text = p.get("content") == null ? "" : p.get("content").trim();
            if (text.isEmpty()) throw new ApiError(-1, "消息不能为空");
            content.put("content", text);
        } else if (p.get("file_oss_url") != null) {
            String url = p.get("file_oss_url").startsWith("http") ? p.get("file_oss_url") : server.baseUrl() + "/" + p.get("file_oss_url");
            content.put(type.startsWith("audio") ? "audio_url" : "big_url", url);
            content.put("file_oss_url", p.get("file_oss_url"));
            if (p.get("duration") != null) content.put("duration", parse(p.get("duration")));
            if (p.get("size") != null) content.put("size", p.get("size"));
        } else if ("game/dice".equals(type) || "game/finger".equals(type)) {// the server throws the dice / plays the finger game
            content.put("content", "game/dice".equals(type) ? "骰子" : "猜拳");
            content.put("result", 1 + random.nextInt("game/dice".equals(type) ? 6 : 3));
            content.put("status", 0);
        } else {
            throw new ApiError(-1, "不支持的消息类型");
        }
        return store(from, to, type, content, null, p.get("local_id"));
    }

    /** Stores a message of any type with its content and pushes it to the receiver (one message per sender's local_id). */
    public JSONObject store(Account from, Account to, String type, JSONObject content, String action, String localId) {
        for (JSONObject old : chats) {// the app may send the same message twice (a resend): one message per local_id
            if (localId != null && localId.equals(old.getString("local_id")) && old.getIntValue("sender_id") == from.id) return old;
        }
        JSONObject chat = new JSONObject(true);
        chat.put("id", String.valueOf(nextId.getAndIncrement()));
        chat.put("sender_id", from.id);
        chat.put("receiver_id", to.id);
        chat.put("group_id", 0);
        chat.put("content_type", type);
        chat.put("content", content.toJSONString());
        chat.put("created_at", System.currentTimeMillis() / 1000);
        chat.put("status", 1);
        if (action != null) chat.put("action", action);
        chat.put("prompts", true);// the receiver's app shows it as a top banner when not in this chat
        chat.put("sender", brief(from));
        chat.put("receiver", brief(to));
        server.comet.push(to.id, "chat", chat);
        JSONObject stored = new JSONObject(true);
        stored.putAll(chat);
        if (localId != null) stored.put("local_id", localId);
        chats.add(stored);
        if (server.accost != null) server.accost.onMessage(from, to);// the receiver's assistant answers
        server.conversations.answer(from, to);// the official accounts answer
        return stored;
    }

    /** A text message from one account to another (a test's own call, as if the other user typed it on his phone). */
    public JSONObject sendText(Account from, Account to, String text) throws ApiError {
        return send(from, Map.of("user_id", String.valueOf(to.id), "content_type", "text/normal", "content", text));
    }

    // the messages tab's menu: greetings from people the user never answered, and the group chats entry
    JSONObject menu(Account me) {
        JSONArray senders = new JSONArray();
        String last = "";
        for (JSONObject c : chats) {
            int sender = c.getIntValue("sender_id");
            if (c.getIntValue("receiver_id") != me.id || senders.contains(sender) || answered(me.id, sender)) continue;
            senders.add(sender);
            last = c.getJSONObject("sender").getString("nickname") + " 给你发来了消息";
        }
        JSONArray menus = new JSONArray();
        menus.add(item("fans", "新的招呼", senders.isEmpty() ? "还没有人和你打招呼" : last, senders.size(), ""));
        menus.add(item("group", "群聊", "和大家一起聊天", 0, "app://groups/list"));
        JSONObject r = StandInServer.ok("");
        r.put("menus", menus);
        return r;
    }

    boolean answered(int me, int other) {
        return chats.stream().anyMatch(c -> c.getIntValue("sender_id") == me && c.getIntValue("receiver_id") == other);
    }

    static JSONObject item(String type, String title, String subTitle, int tipNum, String clickUrl) {
        JSONObject m = new JSONObject(true);
        m.put("type", type);
        m.put("title", title);
        m.put("sub_title", subTitle);
        m.put("icon_url", "");
        m.put("click_url", clickUrl);
        m.put("tip_num", tipNum);
        return m;
    }

    static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static JSONObject brief(Account a) {
        JSONObject u = new JSONObject(true);
        for (String k : new String[]{"id", "nickname", "avatar_url", "sex", "age"}) u.put(k, a.profile.get(k));
        return u;
    }
}
