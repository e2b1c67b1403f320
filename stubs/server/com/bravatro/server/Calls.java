// Calls and speed dating of the server stand-in: a call (dialog) from one account to another is created, pushed to the
// callee over the websocket (frame "dialog"), answered or rejected, kept alive by heartbeats, closed and charged
// (diamonds per started minute at the callee's "<type>_price"), and kept as a call record. Speed dating keeps a queue
// per type (audio/video): two accounts of opposite sex in the same queue are matched, the newcomer calls the
// one who waited. State lives in memory.
package com.bravatro.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravatro.server.StandInServer.Account;
import com.bravatro.server.StandInServer.ApiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Calls {
    public static class Dialog {
        public String id;
        public Account sender;
        public Account receiver;
        public String type;
        public String fr;
        /** call (ringing), accept (connected), reject, cancel, timeout, close */
        public volatile String action = "call";
        public long createdAt = System.currentTimeMillis();
        public long acceptedAt;
        public long closedAt;
        public int price;
        public int charged;
        public int heartbeats;
        /** Channel states the app reported (in, leave, log), in order. */
        public final List<String> channel = new CopyOnWriteArrayList<>();

        public boolean live() {
            return "call".equals(action) || "accept".equals(action);
        }

        public int seconds() {
            return acceptedAt == 0 ? 0 : (int) (((closedAt == 0 ? System.currentTimeMillis() : closedAt) - acceptedAt) / 1000);
        }
    }

    /** Every call, oldest first. */
    public final List<Dialog> dialogs = new CopyOnWriteArrayList<>();
    /** Accounts waiting for a speed match, by type. */
    public final Map<String, List<Account>> queues = new ConcurrentHashMap<>();

    private final StandInServer server;
    private final AtomicInteger nextId = new AtomicInteger(1);

    public Calls(StandInServer server) {
        this.server = server;
        server.route("/api/dialogs/create", true, (p, s) -> {
            try {
                return json(create(s, receiverId(p), p.get("type"), p.getOrDefault("fr", "single")), s);
            } catch (ApiError e) {
                if (e.code != -402) throw e;
                JSONObject r = Accounts.error(e.code, e.getMessage());// short of diamonds: the recharge offer
                r.put("recharge", server.wallet.diamondRecharge(s, "dialog"));
                return r;
            }
        });
        server.route("/api/dialogs/respond", true, this::respond);
        server.route("/api/dialogs/close", true, (p, s) -> close(s, find(p.get("id"), s), p.get("reason")));
        server.route("/api/dialogs/heartbeat", true, this::heartbeat);
        server.route("/api/dialogs/channel_status", true, (p, s) -> {
            find(p.get("id"), s).channel.add(p.get("action"));
            return StandInServer.ok("");
        });
        server.route("/api/dialogs/detail", true, (p, s) -> json(find(p.get("id"), s), s));
        server.route("/api/dialogs", true, (p, s) -> records(s, p, null));
        server.route("/api/speed_dating", true, (p, s) -> speedDating(s, p.get("type")));
        server.route("/api/speed_dating/action", true, (p, s) -> {
            if ("close".equals(p.get("action"))) leaveQueues(s);
            return StandInServer.ok("");
        });
        server.route("/api/speed_dating/histories", true, (p, s) -> records(s, p, "speed_dating"));
    }

    // the app posts the AgoraDialog's fields: receiver is the callee's User JSON
    static int receiverId(Map<String, String> p) {
        try {
            return JSON.parseObject(p.get("receiver")).getIntValue("id");
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Starts a call from an account (the app's user, or a test acting as another user) and rings the callee. */
    public synchronized Dialog create(Account from, int toId, String type, String fr) throws ApiError {
        Account to = server.accounts.get(toId);
        if (to == null) throw new ApiError(-1, "用户不存在");
        if (to == from) throw new ApiError(-1, "不能和自己通话");
        if (!"audio".equals(type) && !"video".equals(type)) throw new ApiError(-1, "通话类型错误");
        if (liveOf(from) != null) throw new ApiError(-1, "你正在通话中");
        if (liveOf(to) != null) throw new ApiError(-1, "对方正在通话中，请稍后再试");
        int price = to.profile.getIntValue(type + "_price");
        if (price > from.profile.getIntValue("diamond")) throw new ApiError(-402, "钻石余额不足，请充值");
        Dialog d = new Dialog();
        d.id = String.valueOf(nextId.getAndIncrement());
        d.sender = from;
        d.receiver = to;
        d.type = type;
        d.fr = fr;
        d.price = price;
        dialogs.add(d);
        server.comet.push(to.id, "dialog", json(d, to));
        return d;
    }

    /** The callee answers: accept or reject (the app's tv_accept / hang up; a test answers for the other user). */
    public synchronized JSONObject respond(Map<String, String> p, Account s) throws ApiError {
        Dialog d = find(p.get("id"), s);
        if (d.receiver != s) throw new ApiError(-1, "只有被叫方可以接听");
        if (!"call".equals(d.action)) throw new ApiError(-1, "通话已结束");
        if ("accept".equals(p.get("action"))) {
            d.action = "accept";
            d.acceptedAt = System.currentTimeMillis();
            server.comet.push(d.sender.id, "dialog", json(d, d.sender));
            JSONObject r = json(d, s);
            r.put("action", "call");// the call goes on: the app joins it (a closed one would be cancelled)
            return r;
        }
        if (!"reject".equals(p.get("action"))) throw new ApiError(-1, "参数错误");
        end(d, "reject", "对方拒绝了你的通话", s);
        return StandInServer.ok("已拒绝");
    }

    /** Hangs up: before an answer the caller cancels (or it times out); after it, either side closes and the caller pays. */
    public synchronized JSONObject close(Account s, Dialog d, String reason) {
        if (!d.live()) return StandInServer.ok("");
        if ("call".equals(d.action)) {
            boolean timeout = "timeout".equals(reason);
            end(d, timeout ? "timeout" : d.sender == s ? "cancel" : "reject", timeout ? "对方无应答" : d.sender == s ? "对方已取消" : "对方拒绝了你的通话", s);
        } else {
            d.closedAt = System.currentTimeMillis();
            int minutes = (d.seconds() + 59) / 60;
            int balance = d.sender.profile.getIntValue("diamond");
            d.charged = Math.min(balance, minutes * d.price);
            d.sender.profile.put("diamond", balance - d.charged);
            end(d, "close", "通话结束，时长" + duration(d.seconds()), s);
        }
        JSONObject r = StandInServer.ok("");
        r.put("duration", d.seconds());
        return r;
    }

    private void end(Dialog d, String action, String body, Account by) {
        d.action = action;
        if (d.closedAt == 0) d.closedAt = System.currentTimeMillis();
        JSONObject pushed = json(d, null);
        pushed.put("body", body);
        // the other side hears of it
        if (d.sender != by) server.comet.push(d.sender.id, "dialog", pushed);
        if (d.receiver != by) server.comet.push(d.receiver.id, "dialog", pushed);
    }

    // POST /api/dialogs/heartbeat: an ended call answers -1 (the app stops and closes); a connected one whose caller
    // cannot pay the next minute gets a reminder
    JSONObject heartbeat(Map<String, String> p, Account s) throws ApiError {
        Dialog d = find(p.get("id"), s);
        if (!d.live()) throw new ApiError(-1, "通话已结束");
        d.heartbeats++;
        JSONObject r = StandInServer.ok("");
        int next = ((d.seconds() + 59) / 60 + 1) * d.price;
        r.put("remind", d.price > 0 && s == d.sender && d.sender.profile.getIntValue("diamond") < next ? "余额不足一分钟，请及时充值" : "");
        return r;
    }

    // GET /api/speed_dating?type: joins the type's queue (or calls at once one who waits)
    JSONObject speedDating(Account s, String type) throws ApiError {
        if (!"audio".equals(type) && !"video".equals(type)) throw new ApiError(-1, "速配类型错误");
        if (liveOf(s) != null) throw new ApiError(-1, "你正在通话中");
        List<Account> waiting = joinQueue(s, type);
        JSONObject r = StandInServer.ok("");
        r.put("title", "正在为你匹配" + ("video".equals(type) ? "视频" : "语音") + "速配");
        r.put("sub_title", waiting.size() + "人正在等待");
        r.put("bg_url", "");
        r.put("backend_wait", s.profile.getIntValue("sex") == 0 ? 1 : 0);
        r.put("backend_wait_tip", "后台等待");
        JSONArray contents = new JSONArray();
        for (Dialog d : dialogs) {
            if ("speed_dating".equals(d.fr) && type.equals(d.type)) contents.add(d.receiver.profile.getString("nickname") + " 速配成功");
        }
        if (contents.isEmpty()) contents.add("快来开始速配吧");
        r.put("contents", contents);
        return r;
    }

    /** An account enters the speed queue and calls one of the opposite sex already waiting, if any. Returns who still waits. */
    public synchronized List<Account> joinQueue(Account s, String type) throws ApiError {
        List<Account> queue = queues.computeIfAbsent(type, k -> new CopyOnWriteArrayList<>());
        queue.remove(s);
        for (Account other : queue) {
            if (other.profile.getIntValue("sex") != s.profile.getIntValue("sex") && liveOf(other) == null) {
                queue.remove(other);
                create(s, other.id, type, "speed_dating");
                return queue;
            }
        }
        queue.add(s);
        return queue;
    }

    void leaveQueues(Account s) {
        for (List<Account> q : queues.values()) q.remove(s);
    }

    // GET call records of the session's account, newest first, 20 a page; fr "speed_dating" for the speed history
    JSONObject records(Account s, Map<String, String> p, String fr) {
        int otherId = Chats.parse(p.get("user_id"));
        String type = p.get("type");
        List<JSONObject> mine = new ArrayList<>();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (d.sender != s && d.receiver != s) continue;
            if (fr != null && (!fr.equals(d.fr) || (type != null && !type.isEmpty() && !type.equals(d.type)))) continue;
            if (otherId > 0 && d.sender.id != otherId && d.receiver.id != otherId) continue;
            mine.add(record(d));
        }
        int page = Math.max(1, Chats.parse(p.getOrDefault("page", "1")));
        JSONObject r = StandInServer.ok("");
        r.put("histories", new JSONArray(new ArrayList<>(mine.subList(Math.min(mine.size(), (page - 1) * 20), Math.min(mine.size(), page * 20)))));
        r.put("current_page", page);
        r.put("total_page", Math.max(1, (mine.size() + 19) / 20));
        r.put("per_page", 20);
        r.put("total_entries", mine.size());
        return r;
    }

    // a call record: status 3 connected (status_text: duration), 2 not answered (description), 4 cancelled, 5 rejected
    static JSONObject record(Dialog d) {
        JSONObject r = new JSONObject(true);
        r.put("type", d.type);
        int status = "close".equals(d.action) || "accept".equals(d.action) ? 3 : "cancel".equals(d.action) ? 4 : "reject".equals(d.action) ? 5 : 2;
        r.put("status", status);
        r.put("status_text", status == 3 ? "通话时长 " + duration(d.seconds()) : status == 4 ? "已取消" : status == 5 ? "已拒绝" : "未接通");
        r.put("description", "call".equals(d.action) ? "呼叫中" : "未接通");
        r.put("created_at", d.createdAt / 1000);
        r.put("sender", Accounts.user(d.sender));
        r.put("receiver", Accounts.user(d.receiver));
        return r;
    }

    static String duration(int s) {
        return String.format("%02d:%02d", s / 60, s % 60);
    }

    /** The call of that id, when the account is one of its two sides. */
    public Dialog find(String id, Account s) throws ApiError {
        for (Dialog d : dialogs) {
            if (d.id.equals(id) && (s == null || d.sender == s || d.receiver == s)) return d;
        }
        throw new ApiError(-1, "通话不存在");
    }

    /** The ringing or connected call of an account, or null. */
    public Dialog liveOf(Account a) {
        for (Dialog d : dialogs) {
            if (d.live() && (d.sender == a || d.receiver == a)) return d;
        }
        return null;
    }

    /** The AgoraDialog JSON as the given side sees it. */
    JSONObject json(Dialog d, Account viewer) {
        JSONObject r = StandInServer.ok("");
        r.put("id", d.id);
        r.put("action", d.action);
        r.put("type", d.type);
        r.put("fr", d.fr);
        r.put("channel_no", "ch" + d.id);
        r.put("token", "t" + d.id + "_" + (viewer == null ? 0 : viewer.id));
        r.put("timeout", 60);
        r.put("per_minute_price", d.price);
        r.put("per_minute_price_text", d.price > 0 ? d.price + "钻石/分钟" : "免费");
        r.put("sender", Accounts.user(d.sender));
        r.put("receiver", Accounts.user(d.receiver));
        r.put("guide_lists", new JSONArray());
        r.put("flying_tips", new JSONArray());
        return r;
    }
}
