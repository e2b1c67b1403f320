// The rest of the 1:1 chat in the server stand-in: read receipts, typing status, recall, the batch send of pending messages,
// paid chat (the receiver's chat_price, paid in diamonds), a user's chat abilities, the CP gift offer, WeChat/location
// exchanges, unlocking a chat, and each user's common words (fast words). Messages themselves live in Chats.chats.
package com.bravatro.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravatro.server.StandInServer.Account;
import com.bravatro.server.StandInServer.ApiError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Conversations {
    /** Common words every user has (not deletable). */
    static final String[] SYSTEM_WORDS = {"你好呀，很高兴认识你", "在干嘛呢？"};
    static final int PAGE = 20;

    /** Each user's own common words, in order: {id, content, is_system}. */
    public final Map<Integer, List<JSONObject>> words = new ConcurrentHashMap<>();
    /** Accounts that unlocked their chat with another: "me:other". */
    public final Set<String> unlocked = ConcurrentHashMap.newKeySet();
    /** Typing status each account last sent, by receiver: "from:to" -> status. */
    public final Map<String, String> typing = new ConcurrentHashMap<>();

    private final StandInServer server;
    private final AtomicInteger nextWordId = new AtomicInteger(1);

    public Conversations(StandInServer server) {
        this.server = server;
        String[][] official = {{"1", "系统通知"}, {"2", "官方客服"}};// the app opens these two in its system chat (it lets you write to 2)
        for (String[] o : official) {
            Account a = new Account(Integer.parseInt(o[0]));
            a.profile.put("id", a.id);
            a.profile.put("nickname", o[1]);
            a.profile.put("avatar_url", "");
            a.profile.put("sex", 0);
            a.profile.put("age", 0);
            server.accounts.putIfAbsent(a.id, a);
        }
        server.route("/api/chats/read_receipt", true, (p, s) -> read(s, p.getOrDefault("ids", "")));
        server.route("/api/chats/input_status", true, (p, s) -> inputStatus(s, other(p.get("user_id"), s), p.get("status"), p.get("type")));
        server.route("/api/chats/recall", true, (p, s) -> recall(s, p.get("id")));
        server.route("/api/chats/batch_create", true, (p, s) -> batch(s, p.get("chats")));
        server.route("/api/chats/unlock", true, (p, s) -> unlock(s, other(p.get("user_id"), s)));
        server.route("/api/users/abilities", true, (p, s) -> abilities(other(p.get("user_id"), s)));
        server.route("/api/gifts/lovers", true, (p, s) -> lovers(other(p.get("user_id"), s)));
        server.route("/api/exchanges/create", true, (p, s) -> exchange(s, other(p.get("user_id"), s), p));
        server.route("/api/exchanges/reply", true, (p, s) -> reply(s, other(p.get("user_id"), s), p));
        server.route("/api/fast_words", true, (p, s) -> p.get("content") != null ? addWord(s, p.get("content")) : wordPage(s, Chats.parse(p.getOrDefault("page", "1"))));
        server.route("/api/fast_words/system", true, (p, s) -> wordPage(s, 1));// the chat's topic list: every word of the user
        server.route("/api/fast_words/create", true, (p, s) -> addWord(s, p.get("content")));
        server.route("/api/fast_words/delete", true, (p, s) -> deleteWord(s, Chats.parse(p.get("id"))));
    }

    Account other(String id, Account me) throws ApiError {
        Account a = server.accounts.get(Chats.parse(id));
        if (a == null) throw new ApiError(-1, "用户不存在");
        if (a == me) throw new ApiError(-1, "不能对自己操作");
        return a;
    }

    /** A message to an official account gets the service's answer (a message back from it). */
    public void answer(Account from, Account to) {
        if (to.id != 2) return;
        JSONObject content = new JSONObject(true);
        content.put("content", "您好，客服已收到您的消息，会尽快为您处理");
        server.chats.store(to, from, "text/normal", content, null, null);
    }

    /** The refusal when the receiver blocked the sender, -402 when the receiver's chat price can't be paid; else debits it, null. */
    public JSONObject charge(Account from, String toId) {
        Account to = server.accounts.get(Chats.parse(toId));
        if (to != null && server.settings.blacks.getOrDefault(to.id, Set.of()).contains(from.id)) return Accounts.error(-1, "你已被对方拉黑，无法发送消息");
        int price = to == null ? 0 : to.profile.getIntValue("chat_price");
        if (price <= 0 || unlocked.contains(from.id + ":" + to.id)) return null;
        synchronized (from) {
            int balance = server.wallet.diamonds(from);
            if (balance < price) {
                JSONObject r = Accounts.error(-402, "钻石余额不足，请充值");
                r.put("recharge", server.wallet.diamondRecharge(from, "chat"));
                return r;
            }
            from.profile.put("diamond", balance - price);
        }
        return null;
    }

    // the receiver read messages up to these ids: each sender gets a read receipt ("chat" frame, status 3) for its thread
    JSONObject read(Account me, String ids) throws ApiError {
        Map<Integer, String> lastBySender = new HashMap<>();
        for (String id : ids.split(",")) {
            JSONObject c = find(id.trim());
            if (c == null || c.getIntValue("receiver_id") != me.id) continue;
            for (JSONObject older : server.chats.chats) {
                if (older.getIntValue("receiver_id") == me.id && older.getIntValue("sender_id") == c.getIntValue("sender_id")
                        && Chats.parse(older.getString("id")) <= Chats.parse(c.getString("id"))) older.put("read_status", 3);
            }
            lastBySender.put(c.getIntValue("sender_id"), c.getString("id"));
        }
        if (lastBySender.isEmpty()) throw new ApiError(-1, "消息不存在");
        for (Map.Entry<Integer, String> e : lastBySender.entrySet()) {
            JSONObject receipt = new JSONObject(true);
            receipt.put("id", e.getValue());
            receipt.put("sender_id", me.id);
            receipt.put("receiver_id", e.getKey());
            receipt.put("group_id", -me.id);// the sender's thread with the reader
            receipt.put("content_type", "text/normal");
            receipt.put("status", 3);
            receipt.put("sender", Chats.brief(me));
            server.comet.push(e.getKey(), "chat", receipt);
        }
        return StandInServer.ok("");
    }

    // typing (status 1) or stopped (0): the other user's chat shows "对方正在输入..." for a few seconds
    JSONObject inputStatus(Account me, Account to, String status, String type) {
        typing.put(me.id + ":" + to.id, String.valueOf(status));
        JSONObject i = new JSONObject(true);
        i.put("action", "input_status");
        i.put("user_id", me.id);
        i.put("status", "1".equals(status) ? 1 : 0);
        i.put("content", "audio".equals(type) ? "对方正在讲话..." : "对方正在输入...");
        i.put("duration", 5);
        server.comet.push(to.id, "interaction", i);
        return StandInServer.ok("");
    }

    // the sender takes a message back within 2 minutes; the other user gets it as a recall
    JSONObject recall(Account me, String id) throws ApiError {
        JSONObject c = find(id);
        if (c == null || c.getIntValue("sender_id") != me.id) throw new ApiError(-1, "消息不存在");
        if ("recall".equals(c.getString("action"))) throw new ApiError(-1, "消息已撤回");
        if (System.currentTimeMillis() / 1000 - c.getLongValue("created_at") > 120) throw new ApiError(-1, "超过2分钟的消息不能撤回");
        JSONObject recalled = new JSONObject(true);
        recalled.put("content", "对方撤回了一条消息");
        recalled.put("old_content", c.getString("content"));
        c.put("action", "recall");
        c.put("content", recalled.toJSONString());
        JSONObject push = new JSONObject(true);
        push.putAll(c);
        push.remove("local_id");
        server.comet.push(c.getIntValue("receiver_id"), "chat", push);
        JSONObject r = StandInServer.ok("");
        r.put("id", id);
        r.put("action", "recall");
        r.put("content", "你撤回了一条消息");
        r.put("created_at", c.getLongValue("created_at"));
        return r;
    }

    // pending messages sent at once (after a reconnect or a quick-reply batch), answered in the same order
    JSONObject batch(Account me, String json) throws ApiError {
        JSONArray items = json == null ? null : JSON.parseArray(json);
        if (items == null || items.isEmpty()) throw new ApiError(-1, "没有要发送的消息");
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            Map<String, String> p = new HashMap<>();
            for (String k : item.keySet()) if (item.get(k) != null) p.put(k, item.getString(k));
            JSONObject charge = charge(me, p.get("user_id"));
            if (charge != null) return charge;
            out.add(server.chats.send(me, p));
        }
        JSONObject r = StandInServer.ok("");
        r.put("chats", out);
        return r;
    }

    JSONObject unlock(Account me, Account other) throws ApiError {
        int price = other.profile.getIntValue("chat_price");
        if (price <= 0) throw new ApiError(-1, "TA的聊天免费，无需解锁");
        if (!unlocked.add(me.id + ":" + other.id)) throw new ApiError(-1, "已解锁");
        JSONObject charge = charge(me, String.valueOf(other.id));
        if (charge == null) {// a chat is unlocked for ten messages' price
            int balance = server.wallet.diamonds(me);
            if (balance >= price * 9) {
                me.profile.put("diamond", balance - price * 9);
                return StandInServer.ok("解锁成功");
            }
            me.profile.put("diamond", balance + price);
        }
        unlocked.remove(me.id + ":" + other.id);
        JSONObject r = Accounts.error(-402, "钻石余额不足，请充值");
        r.put("recharge", server.wallet.diamondRecharge(me, "chat"));
        return r;
    }

    // the calls the chat offers with this user (the call dialog reads them)
    JSONObject abilities(Account other) {
        JSONArray list = new JSONArray();
        for (String type : new String[]{"dialog/audio", "dialog/video"}) {
            JSONObject a = new JSONObject(true);
            a.put("type", type);
            String key = type.endsWith("audio") ? "audio_price" : "video_price";
            a.put("price", other.profile.getIntValue(key));
            a.put("price_text", Settings.priceText(key, other.profile.getIntValue(key)));
            list.add(a);
        }
        JSONObject r = StandInServer.ok("");
        r.put("abilities", list);
        return r;
    }

    // the CP gift the chat suggests: the cheapest gifts first
    JSONObject lovers(Account other) {
        JSONArray gifts = new JSONArray();
        for (String[] g : Wallet.GIFTS) if (Integer.parseInt(g[2]) <= 52) gifts.add(Wallet.gift(g));
        JSONObject r = StandInServer.ok("");
        r.put("recommend_gifts", gifts);
        return r;
    }

    // asks the other user to exchange WeChat ids (content: my WeChat id) or shares my location (address)
    public JSONObject exchange(Account me, Account to, Map<String, String> p) throws ApiError {
        String type = p.get("type");
        JSONObject content = new JSONObject(true);
        if ("weixin".equals(type)) {
            String wx = p.get("content") == null ? "" : p.get("content").trim();
            if (wx.isEmpty()) throw new ApiError(-1, "请输入微信号");
            me.profile.put("weixin_no", wx);
            content.put("title", "想和你交换微信");
            content.put("content", Chats.brief(me).getString("nickname") + "想和你交换微信");
            content.put("status", 0);
            server.chats.store(me, to, "exchange/wechat", content, "request", null);
            return StandInServer.ok("已发送交换微信请求");
        }
        if ("location".equals(type)) {
            String address = p.get("address") == null ? "" : p.get("address").trim();
            if (address.isEmpty()) throw new ApiError(-1, "没有获取到你的位置");
            content.put("title", "我的位置");
            content.put("content", address);
            content.put("status", 0);
            server.chats.store(me, to, "exchange/location", content, null, null);
            return StandInServer.ok("位置已发送");
        }
        throw new ApiError(-1, "不支持的交换类型");
    }

    // agrees to a request (chat_id): a WeChat request answers with the requester's id; a location request with mine
    public JSONObject reply(Account me, Account requester, Map<String, String> p) throws ApiError {
        JSONObject request = find(p.get("chat_id"));
        if (request == null || request.getIntValue("sender_id") != requester.id || request.getIntValue("receiver_id") != me.id)
            throw new ApiError(-1, "请求不存在");
        JSONObject old = JSON.parseObject(request.getString("content"));
        if (old.getIntValue("status") == 1) throw new ApiError(-1, "已交换过了");
        old.put("status", 1);
        request.put("content", old.toJSONString());
        JSONObject content = new JSONObject(true);
        if ("weixin".equals(p.get("type"))) {
            String wx = p.get("state") == null ? "" : p.get("state").trim();
            if (wx.isEmpty()) throw new ApiError(-1, "请输入微信号");
            me.profile.put("weixin_no", wx);
            content.put("title", "交换成功");
            content.put("content", "对方的微信号");
            content.put("weixin_no", wx);
            content.put("tip", "添加时请注明来意");
            content.put("status", 1);
            server.chats.store(me, requester, "exchange/wechat", content, "agree", null);
            return StandInServer.ok("交换成功");
        }
        content.put("content", p.getOrDefault("state", ""));
        content.put("image_url", "");
        server.chats.store(me, requester, "exchange/location_map", content, null, null);
        return StandInServer.ok("已同意");
    }

    // the chat's user card (type chat_card): what the user is here for, what TA accepts, where TA lives, a one-line summary
    JSONObject card(Account viewer, JSONObject detail, String type) {
        if (!"chat_card".equals(type)) return detail;
        JSONObject p = server.accounts.get(detail.getIntValue("id")).profile;
        detail.put("dating_purpose", p.getString("dating_purpose") == null ? "交朋友" : p.getString("dating_purpose"));
        detail.put("dating", p.getString("dating") == null ? "" : p.getString("dating"));
        detail.put("cohabitation", p.getString("cohabitation") == null ? "" : p.getString("cohabitation"));
        detail.put("degree", p.getString("degree") == null ? "" : p.getString("degree"));
        detail.put("location_description", p.getString("city") == null ? "" : p.getString("city"));
        detail.put("info_text", p.getIntValue("age") + "岁" + (p.getString("city") == null ? "" : " · " + p.getString("city")));
        detail.put("chat_notice", p.getIntValue("chat_price") > 0 ? "TA设置了私信收费：" + p.getIntValue("chat_price") + "钻石/条" : "");
        detail.put("guide_follow", !server.relations.following(viewer, server.accounts.get(detail.getIntValue("id"))));
        detail.put("hidden_card", false);
        return detail;
    }

    JSONObject find(String id) {
        if (id == null) return null;
        for (JSONObject c : server.chats.chats) if (id.equals(c.getString("id"))) return c;
        return null;
    }

    // common words: the system ones, then the user's own, newest first, a page of 20
    JSONObject wordPage(Account me, int page) {
        JSONArray all = new JSONArray();
        for (int i = 0; i < SYSTEM_WORDS.length; i++) all.add(word(-1 - i, SYSTEM_WORDS[i], true));
        List<JSONObject> own = words.getOrDefault(me.id, List.of());
        for (int i = own.size() - 1; i >= 0; i--) all.add(own.get(i));
        page = Math.max(page, 1);
        JSONArray slice = new JSONArray();
        for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) slice.add(all.get(i));
        JSONObject r = StandInServer.ok("");
        r.put("fast_words", slice);
        r.put("current_page", page);
        r.put("total_page", Math.max(1, (all.size() + PAGE - 1) / PAGE));
        r.put("total_entries", all.size());
        r.put("per_page", PAGE);
        return r;
    }

    JSONObject addWord(Account me, String content) throws ApiError {
        String text = content == null ? "" : content.trim();
        if (text.isEmpty()) throw new ApiError(-1, "请输入常用语");
        if (text.length() > 50) throw new ApiError(-1, "常用语不能超过50个字");
        List<JSONObject> own = words.computeIfAbsent(me.id, k -> new CopyOnWriteArrayList<>());
        for (JSONObject w : own) if (text.equals(w.getString("content"))) throw new ApiError(-1, "该常用语已存在");
        JSONObject w = word(nextWordId.getAndIncrement(), text, false);
        own.add(w);
        JSONObject r = StandInServer.ok("添加成功");
        JSONArray list = new JSONArray();
        list.add(w);
        r.put("fast_words", list);
        return r;
    }

    JSONObject deleteWord(Account me, int id) throws ApiError {
        List<JSONObject> own = words.getOrDefault(me.id, List.of());
        for (JSONObject w : own) {
            if (w.getIntValue("id") == id) {
                own.remove(w);
                return StandInServer.ok("已删除");
            }
        }
        throw new ApiError(-1, id < 0 ? "系统常用语不能删除" : "常用语不存在");
    }

    static JSONObject word(int id, String content, boolean system) {
        JSONObject w = new JSONObject(true);
        w.put("id", id);
        w.put("content", content);
        w.put("is_system", system);
        return w;
    }
}
