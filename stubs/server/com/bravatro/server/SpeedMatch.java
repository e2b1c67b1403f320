// The "online speed match" (planet page) of the server stand-in: the users shown on the planet and in the barrage, and
// the match itself on the speed queues of Calls: a waiting account of the other sex is paired with the one who asks
// (the asker then calls them through /api/dialogs/create); with no one waiting the asker waits in the queue.
package com.bravatro.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravatro.server.StandInServer.Account;
import com.bravatro.server.StandInServer.ApiError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpeedMatch {
    private final StandInServer server;

    public SpeedMatch(StandInServer server) {
        this.server = server;
        server.route("/api/speed_dating/users", true, (p, s) -> users(s));
        server.route("/api/speed_dating/match", true, (p, s) -> match(s, p.get("type")));
    }

    // GET: users of the other sex not in a call (planet, 20 at most), those of them waiting in a queue (barrage)
    JSONObject users(Account s) {
        JSONArray users = new JSONArray();
        JSONArray floating = new JSONArray();
        for (Account a : server.people.otherSex(s)) {
            if (server.calls.liveOf(a) != null) continue;
            if (users.size() < 20) users.add(Accounts.user(a));
            for (List<Account> q : server.calls.queues.values()) {
                if (q.contains(a)) {
                    floating.add(Accounts.user(a));
                    break;
                }
            }
        }
        JSONObject r = StandInServer.ok("");
        r.put("users", users);
        r.put("floating_users", floating);
        r.put("free_fast_text", floating.isEmpty() ? "开始速配" : "开始速配<br>" + floating.size() + "人正在等你");
        return r;
    }

    // POST type: pairs with the first one of the other sex waiting in that queue; the reply names both sides (a call
    // not yet made), with the recharge offer when the asker cannot pay a minute of the other's price
    JSONObject match(Account s, String type) throws ApiError {
        if (!"audio".equals(type) && !"video".equals(type)) throw new ApiError(-1, "速配类型错误");
        if (server.calls.liveOf(s) != null) throw new ApiError(-1, "你正在通话中");
        Account other = null;
        synchronized (server.calls) {
            for (List<Account> q : server.calls.queues.values()) q.remove(s);
            List<Account> queue = server.calls.queues.computeIfAbsent(type, k -> new CopyOnWriteArrayList<>());
            for (Account a : queue) {
                if (a.profile.getIntValue("sex") != s.profile.getIntValue("sex") && server.calls.liveOf(a) == null) {
                    other = a;
                    break;
                }
            }
            if (other == null) {
                queue.add(s);
                return StandInServer.ok("正在匹配");
            }
            queue.remove(other);
        }
        JSONObject r = StandInServer.ok("");
        r.put("type", type);
        r.put("fr", "speed_dating");
        r.put("action", "call");
        r.put("sender", Accounts.user(s));
        r.put("receiver", Accounts.user(other));
        int price = other.profile.getIntValue(type + "_price");
        r.put("per_minute_price", price);
        if (price > s.profile.getIntValue("diamond")) r.put("recharge", server.wallet.diamondRecharge(s, "dialog"));
        return r;
    }
}
