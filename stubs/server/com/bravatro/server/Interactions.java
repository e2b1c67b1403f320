// Interaction popups of the server stand-in: the websocket "interaction" frames it pushes (an invite from another
// user, a private red packet he sends, the new-user gift) and the claim of the new-user gift; the "operation" frames
// that switch the app's log on and have it upload the log file (reported at /api/client_logs).
package com.bravatro.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravatro.server.StandInServer.Account;
import com.bravatro.server.StandInServer.ApiError;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Interactions {
    /** New-user gift: name, diamonds. */
    static final String[][] NEW_USER_REWARDS = {{"30钻石", "30"}, {"plus", "0"}, {"20钻石", "20"}};

    /** Accounts that were offered / have claimed the new-user gift. */
    public final Set<Integer> offered = ConcurrentHashMap.newKeySet(), claimed = ConcurrentHashMap.newKeySet();

    /** Client log files the apps reported (account -> uploaded URLs). */
    public final java.util.Map<Integer, java.util.List<String>> clientLogs = new ConcurrentHashMap<>();

    /** Vendor push channel keys the client config hands out, and the push token each account registered. */
    public final JSONObject pushContext = new JSONObject(true);
    public final java.util.Map<Integer, String> pushTokens = new ConcurrentHashMap<>();

    private final StandInServer server;

    public Interactions(StandInServer server) {
        this.server = server;
        server.route("/api/rewards/receive", true, (p, s) -> claim(s, p.get("type")));
        server.route("/api/client_logs", true, (p, s) -> logReport(s, p.get("url")));
        server.route("/api/users/push_token", true, (p, s) -> pushToken(s, p.get("token")));
        pushContext.put("app_id", "105000001");
        pushContext.put("app_key", "bravatro-push-key");
        pushContext.put("app_secret", "bravatro-push-secret");
    }

    static JSONObject button(String content, String type, String clientUrl) {
        JSONObject b = new JSONObject(true);
        b.put("content", content);
        b.put("type", type);
        b.put("client_url", clientUrl);
        return b;
    }

    /** "invite": {from} invites {to} to chat; the popup's button opens {from}'s profile. */
    public void invite(Account from, Account to) {
        JSONObject tip = new JSONObject(true);
        tip.put("title", "聊天邀请");
        tip.put("content", from.profile.getString("nickname") + "邀请你聊天");
        tip.put("show_close", true);
        JSONArray buttons = new JSONArray();
        buttons.add(button("忽略", "cancel", ""));
        buttons.add(button("去看看", "confirm", "app://users/profile?user_id=" + from.id));
        tip.put("buttons", buttons);
        JSONObject action = action("invite", from);
        action.put("tip_popup", tip);
        server.comet.push(to.id, "interaction", action);
    }

    /** "pending": {from} sends {to} a private red packet of {amount} diamonds (debited now; {to} opens it). */
    public int redPacket(Account from, Account to, int amount) throws ApiError {
        Groups.RedPacket packet = new Groups.RedPacket(server.groups.nextId.getAndIncrement(), -to.id, from.id);
        synchronized (server.wallet) {
            if (server.wallet.diamonds(from) < amount) throw new ApiError(-402, "钻石余额不足，请充值");
            from.profile.put("diamond", server.wallet.diamonds(from) - amount);
        }
        packet.shares.add(amount);
        server.groups.redPackets.put(packet.id, packet);
        JSONObject info = new JSONObject(true);
        info.put("red_packet_id", String.valueOf(packet.id));
        info.put("status", 0);
        JSONObject action = action("pending", from);
        action.put("red_packet", info);
        server.comet.push(to.id, "interaction", action);
        return packet.id;
    }

    /** "new_user": the new-user gift, offered once per account. */
    public void offerNewUserGift(Account to) {
        if (!offered.add(to.id)) return;
        JSONArray rewards = new JSONArray();
        for (String[] r : NEW_USER_REWARDS) {
            JSONObject item = new JSONObject(true);
            item.put("name", r[0]);
            item.put("icon_url", "");
            rewards.add(item);
        }
        JSONObject action = action("new_user", null);
        action.put("title", "新人礼包");
        action.put("rewards", rewards);
        server.comet.push(to.id, "interaction", action);
    }

    // POST /api/rewards/receive (type=new_user_reward): credits the gift's diamonds once
    JSONObject claim(Account a, String type) throws ApiError {
        if (!"new_user_reward".equals(type)) throw new ApiError(-1, "奖励不存在");
        if (!offered.contains(a.id)) throw new ApiError(-1, "没有可领取的奖励");
        if (!claimed.add(a.id)) throw new ApiError(-1, "奖励已领取");
        int diamonds = 0;
        for (String[] r : NEW_USER_REWARDS) diamonds += Integer.parseInt(r[1]);
        synchronized (server.wallet) {
            a.profile.put("diamond", server.wallet.diamonds(a) + diamonds);
        }
        return StandInServer.ok("领取成功，获得" + diamonds + "钻石");
    }

    /** "operation" frame: start_log, stop_log or report_log. */
    public void operation(Account to, String action) {
        JSONObject op = new JSONObject(true);
        op.put("action", action);
        server.comet.push(to.id, "operation", op);
    }

    // POST /api/client_logs (url): the uploaded log file of this account
    JSONObject logReport(Account a, String url) throws ApiError {
        if (url == null || !url.startsWith(server.baseUrl() + "/uploads/log/")) throw new ApiError(-1, "日志地址无效");
        clientLogs.computeIfAbsent(a.id, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(url);
        return StandInServer.ok("日志已收到");
    }

    // POST /api/users/push_token (token "huawei_..." / "vivo_..."): the channel token pushes reach this account by
    JSONObject pushToken(Account a, String token) throws ApiError {
        if (token == null || !token.matches("(huawei|vivo|xiaomi|oppo)_.+")) throw new ApiError(-1, "推送令牌无效");
        pushTokens.put(a.id, token);
        return StandInServer.ok("");
    }

    static JSONObject action(String name, Account from) {
        JSONObject action = new JSONObject(true);
        action.put("action", name);
        action.put("user_id", from == null ? 0 : from.id);
        action.put("users", new JSONArray());
        action.put("avatars", new JSONArray());
        action.put("rewards", new JSONArray());
        return action;
    }
}
