// Relations part of the server stand-in: follows (kept in Me.follows), blocks (kept in Settings.blacks), remarks,
// the lists of followings / followers / friends (mutual follows), guards (bought with diamonds, 30 days), the gift
// wall (from the gifts sent through Wallet), charm/fortune level tables and the intimacy of two users (chat messages
// + gift diamonds). It also adds the viewer's relation to a profile (/api/users/detail). State lives in memory.
package com.bravatro.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravatro.server.StandInServer.Account;
import com.bravatro.server.StandInServer.ApiError;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public class Relations {
    public static final int GUARD_PRICE = 520;
    public static final int GUARD_DAYS = 30;
    static final long DAY_MS = 24L * 3600 * 1000;
    /** Intimacy stages: title, from, to (degrees). */
    static final Object[][] STAGES = {{"初识", 0, 10}, {"好友", 10, 100}, {"知己", 100, 1000}, {"挚爱", 1000, 100000}};
    /** Level tables: diamonds (fortune, spent) or charm points (received) needed per level. */
    static final int[] LEVEL_STEPS = {0, 100, 500, 2000, 10000};

    /** A guard: guardian protects user until the given time (ms). */
    public static class Guard {
        public final int guardian, user;
        public volatile long until;

        Guard(int guardian, int user, long until) {
            this.guardian = guardian;
            this.user = user;
            this.until = until;
        }
    }

    /** Remarks: owner id -> other id -> remark. */
    public final Map<Integer, Map<Integer, String>> remarks = new ConcurrentHashMap<>();
    public final List<Guard> guards = new CopyOnWriteArrayList<>();
    private final StandInServer server;

    public Relations(StandInServer server) {
        this.server = server;
        server.route("/api/followings/create", true, (p, s) -> follow(s, other(p, s)));
        server.route("/api/followings/delete", true, (p, s) -> {
            Account o = other(p, s);
            if (!following(s, o)) throw new ApiError(-1, "还没有关注TA");
            server.me.follows.get(s.id).remove(o.id);
            return StandInServer.ok("已取消关注");
        });
        server.route("/api/followings", true, (p, s) -> list(s, p.get("type"), Me.parse(p.get("page"), 1)));
        server.route("/api/blacks/create", true, (p, s) -> block(s, other(p, s)));
        server.route("/api/users/remark", true, (p, s) -> remark(s, other(p, s), p.get("content")));
        server.route("/api/gifts/wall", true, (p, s) -> giftWall(account(p.get("user_id"))));
        server.route("/api/levels", true, (p, s) -> levels(p.get("type")));
        server.route("/api/guards", true, (p, s) -> guardList(s, p.get("keyword")));
        server.route("/api/guards/popup", true, (p, s) -> guardPopup(s, other(p, s)));
        server.route("/api/guards/create", true, (p, s) -> buyGuard(s, other(p, s)));
        server.route("/api/intimacies", true, (p, s) -> intimacy(s, other(p, s)));
    }

    Account account(String id) throws ApiError {
        Account a = server.accounts.get(Me.parse(id, -1));
        if (a == null) throw new ApiError(-1, "用户不存在");
        return a;
    }

    Account other(Map<String, String> p, Account me) throws ApiError {
        Account a = account(p.get("user_id"));
        if (a == me) throw new ApiError(-1, "不能对自己操作");
        return a;
    }

    public boolean following(Account a, Account b) {
        return server.me.follows.getOrDefault(a.id, Set.of()).contains(b.id);
    }

    public boolean blocked(Account a, Account b) {
        return server.settings.blacks.getOrDefault(a.id, Set.of()).contains(b.id);
    }

    JSONObject follow(Account me, Account o) throws ApiError {
        if (blocked(me, o)) throw new ApiError(-1, "你已经拉黑了TA");
        if (blocked(o, me)) throw new ApiError(-1, "对方已将你拉黑，无法关注");
        if (following(me, o)) throw new ApiError(-1, "已经关注过了");
        server.me.follow(me, o);
        return StandInServer.ok("关注成功");
    }

    // blocking also ends my follow of them
    JSONObject block(Account me, Account o) throws ApiError {
        if (blocked(me, o)) throw new ApiError(-1, "已经拉黑过了");
        server.settings.block(me, o);
        server.me.follows.getOrDefault(me.id, ConcurrentHashMap.newKeySet()).remove(o.id);
        return StandInServer.ok("已拉黑");
    }

    JSONObject remark(Account me, Account o, String content) throws ApiError {
        String text = content == null ? "" : content.trim();
        if (text.isEmpty()) throw new ApiError(-1, "备注不能为空");
        if (text.length() > 12) throw new ApiError(-1, "备注最多12个字");
        remarks.computeIfAbsent(me.id, k -> new ConcurrentHashMap<>()).put(o.id, text);
        JSONObject r = StandInServer.ok("备注成功");
        r.put("nickname", text);
        return r;
    }

    public String remarkOf(Account me, Account o) {
        return remarks.getOrDefault(me.id, Map.of()).getOrDefault(o.id, "");
    }

    // GET /api/followings: type following (mine), follower (fans), friend (both ways)
    JSONObject list(Account me, String type, int page) throws ApiError {
        List<Account> all;
        if ("follower".equals(type)) all = accounts(a -> following(a, me));
        else if ("friend".equals(type)) all = accounts(a -> following(a, me) && following(me, a));
        else if (type == null || type.isEmpty() || "following".equals(type)) all = accounts(a -> following(me, a));
        else throw new ApiError(-1, "列表类型错误");
        int per = People.PER_PAGE;
        JSONArray users = new JSONArray();
        for (Account a : all.subList(Math.min(all.size(), (page - 1) * per), Math.min(all.size(), page * per))) {
            JSONObject u = card(me, a);
            u.put("following", following(me, a));
            u.put("intimacy", degrees(me, a));
            users.add(u);
        }
        JSONObject r = StandInServer.ok("");
        r.put("users", users);
        r.put("current_page", page);
        r.put("per_page", per);
        r.put("total_entries", all.size());
        r.put("total_page", Math.max(1, (all.size() + per - 1) / per));
        return r;
    }

    List<Account> accounts(java.util.function.Predicate<Account> keep) {
        return server.accounts.values().stream().filter(keep)
                .sorted(Comparator.comparingInt((Account a) -> -a.id)).collect(Collectors.toList());
    }

    // a user as a list row: profile without the private fields, the viewer's remark as nickname
    JSONObject card(Account me, Account a) {
        JSONObject u = Accounts.user(a);
        for (String k : new String[]{"error_code", "error_reason", "mobile", "login_mobile"}) u.remove(k);
        String remark = remarkOf(me, a);
        if (!remark.isEmpty()) u.put("nickname", remark);
        u.put("remark", remark);
        return u;
    }

    /** The viewer's relation to the viewed user, added to /api/users/detail. */
    public void decorate(Account viewer, Account viewed, JSONObject r) {
        r.put("following", following(viewer, viewed));
        r.put("blacking", blocked(viewer, viewed));
        String remark = remarkOf(viewer, viewed);
        r.put("remark", remark);
        if (!remark.isEmpty()) r.put("nickname", remark);
        JSONArray gifts = new JSONArray();
        for (Object g : giftWall(viewed).getJSONArray("gifts")) if (((JSONObject) g).getBooleanValue("lightup")) gifts.add(g);
        r.put("user_gifts", gifts);
        r.put("fortune_level_info", level("fortune", spent(viewed), viewed));
        r.put("charm_level_info", level("charm", viewed.profile.getIntValue("charm"), viewed));
        Guard g = guardOf(viewed);
        JSONObject guard = new JSONObject(true);
        guard.put("guard_status", g == null ? 0 : 1);
        guard.put("guardian", g != null && g.guardian == viewer.id ? 1 : 0);
        Account guardian = g == null ? null : server.accounts.get(g.guardian);
        guard.put("avatar_url", guardian == null ? "" : guardian.profile.getString("avatar_url"));
        guard.put("nickname", guardian == null ? "" : guardian.profile.getString("nickname"));
        guard.put("title_url", "");
        r.put("guard_info", guard);
    }

    // ---- gift wall: every catalogue gift, lit when the user has received it

    JSONObject giftWall(Account user) {
        Map<String, Integer> received = new java.util.HashMap<>();
        for (JSONObject g : server.wallet.sent) {
            if (g.getJSONObject("receiver").getIntValue("id") == user.id) received.merge(g.getString("id"), g.getIntValue("num"), Integer::sum);
        }
        JSONArray gifts = new JSONArray();
        for (String[] c : Wallet.GIFTS) {
            JSONObject g = Wallet.gift(c);
            g.put("num", received.getOrDefault(c[0], 0));
            g.put("lightup", received.containsKey(c[0]));
            gifts.add(g);
        }
        JSONObject r = StandInServer.ok("");
        r.put("gifts", gifts);
        r.put("gift_total_num", Wallet.GIFTS.length);
        r.put("user_gift_num", received.size());
        return r;
    }

    // diamonds the user spent on gifts (fortune)
    int spent(Account a) {
        int sum = 0;
        for (JSONObject g : server.wallet.sent) {
            if (g.getJSONObject("sender").getIntValue("id") == a.id) sum += g.getIntValue("price") * g.getIntValue("num");
        }
        return sum;
    }

    static int levelOf(int points) {
        int level = 0;
        while (level < LEVEL_STEPS.length && points >= LEVEL_STEPS[level]) level++;
        return level;
    }

    JSONObject level(String type, int points, Account a) {
        JSONObject l = new JSONObject(true);
        int level = levelOf(points);
        l.put("level", level);
        l.put("describe", ("charm".equals(type) ? "魅力值 " : "财富值 ") + points
                + (level < LEVEL_STEPS.length ? "，距下一级还差 " + (LEVEL_STEPS[level] - points) : "，已满级"));
        l.put("avatar", a.profile.getString("avatar_url"));
        l.put("level_icon_url", "/uploads/level_" + level + ".png");
        return l;
    }

    // GET /api/levels?type=charm|fortune: what each level needs and gives
    JSONObject levels(String type) throws ApiError {
        boolean charm = "charm".equals(type);
        if (!charm && !"fortune".equals(type)) throw new ApiError(-1, "等级类型错误");
        JSONArray levels = new JSONArray();
        for (int i = 0; i < LEVEL_STEPS.length; i++) {
            JSONObject l = new JSONObject(true);
            l.put("level", i + 1);
            l.put("describe", (charm ? "收到礼物魅力值达到 " : "送出礼物消费钻石达到 ") + LEVEL_STEPS[i]);
            l.put("icon_url", "/uploads/level_" + (i + 1) + ".png");
            levels.add(l);
        }
        JSONObject r = StandInServer.ok("");
        r.put("levels", levels);
        return r;
    }

    // ---- guards

    /** The guard currently protecting the user (the newest still running), or null. */
    public Guard guardOf(Account user) {
        long now = server.me.clock.millis();
        Guard found = null;
        for (Guard g : guards) if (g.user == user.id && g.until > now) found = g;
        return found;
    }

    JSONObject guardPopup(Account me, Account o) {
        Guard g = guardOf(o);
        JSONObject info = new JSONObject(true);
        info.put("id", o.id);
        info.put("avatar_url", o.profile.getString("avatar_url"));
        info.put("nickname", o.profile.getString("nickname"));
        info.put("title", "守护" + o.profile.getString("nickname"));
        info.put("description", GUARD_PRICE + "钻石守护TA" + GUARD_DAYS + "天"
                + (g == null ? "，成为TA的唯一守护" : "，当前守护: " + server.accounts.get(g.guardian).profile.getString("nickname")));
        info.put("guardian", g != null && g.guardian == me.id ? 1 : 0);
        info.put("guard_status", g == null ? 0 : 1);
        info.put("click_url", "api://api/guards/create?user_id=" + o.id);
        info.put("buttons", new JSONArray());
        JSONObject r = StandInServer.ok("");
        r.put("guard_info", info);
        return r;
    }

    // buys (or extends) a guard: GUARD_PRICE diamonds for GUARD_DAYS days; -402 with the recharge offer when short
    JSONObject buyGuard(Account me, Account o) {
        synchronized (server.wallet) {
            if (server.wallet.diamonds(me) < GUARD_PRICE) {
                JSONObject r = Accounts.error(-402, "钻石余额不足，请充值");
                r.put("recharge", server.wallet.diamondRecharge(me, "guard"));
                return r;
            }
            me.profile.put("diamond", server.wallet.diamonds(me) - GUARD_PRICE);
        }
        long now = server.me.clock.millis();
        Guard current = guardOf(o);
        if (current != null && current.guardian == me.id) current.until += GUARD_DAYS * DAY_MS;
        else guards.add(new Guard(me.id, o.id, now + GUARD_DAYS * DAY_MS));
        return StandInServer.ok("守护成功");
    }

    // GET /api/guards?keyword=guard_me (who guards me) | my_guard (whom I guard): current and lost guards
    JSONObject guardList(Account me, String keyword) throws ApiError {
        boolean guardMe = "guard_me".equals(keyword);
        if (!guardMe && !"my_guard".equals(keyword)) throw new ApiError(-1, "列表类型错误");
        long now = server.me.clock.millis();
        JSONArray current = new JSONArray(), lost = new JSONArray();
        List<Guard> mine = new ArrayList<>();
        for (Guard g : guards) if ((guardMe ? g.user : g.guardian) == me.id) mine.add(g);
        for (Guard g : mine) {
            Account other = server.accounts.get(guardMe ? g.guardian : g.user);
            JSONObject u = card(me, other);
            boolean running = g.until > now && guardOf(server.accounts.get(g.user)) == g;
            u.put("guard_status", running ? 1 : 0);
            u.put("intimacy", degrees(me, other));
            u.put("surpassed_intimacy", degrees(me, other));
            u.put("guard_days", running ? "剩余" + ((g.until - now + DAY_MS - 1) / DAY_MS) + "天" : "");
            (running ? current : lost).add(u);
        }
        JSONObject r = StandInServer.ok("");
        r.put("users", new JSONArray());
        r.put("current_guard_list", current);
        r.put("lost_guard_list", lost);
        r.put("current_guard_list_text", guardMe ? "正在守护我的" : "我正在守护的");
        r.put("lost_guard_list_text", guardMe ? "曾经守护我的" : "我曾守护的");
        return r;
    }

    // ---- intimacy: one degree per chat message between the two, one per 10 diamonds of gifts between them

    public int degrees(Account a, Account b) {
        int d = 0;
        for (JSONObject c : server.chats.chats) {
            int from = c.getIntValue("sender_id"), to = c.getIntValue("receiver_id");
            if ((from == a.id && to == b.id) || (from == b.id && to == a.id)) d++;
        }
        for (JSONObject g : server.wallet.sent) {
            int from = g.getJSONObject("sender").getIntValue("id"), to = g.getJSONObject("receiver").getIntValue("id");
            if ((from == a.id && to == b.id) || (from == b.id && to == a.id)) d += g.getIntValue("price") * g.getIntValue("num") / 10;
        }
        return d;
    }

    JSONObject intimacy(Account me, Account o) {
        int d = degrees(me, o);
        JSONArray stages = new JSONArray();
        int level = 0;
        for (int i = 0; i < STAGES.length; i++) {
            int down = (Integer) STAGES[i][1], up = (Integer) STAGES[i][2];
            if (d >= down) level = i + 1;
            JSONObject s = new JSONObject(true);
            s.put("title", STAGES[i][0]);
            s.put("spot_down", down);
            s.put("spot_up", up);
            s.put("stage_status", d >= up ? 2 : d >= down ? 1 : 0);
            s.put("icon_url", "/uploads/intimacy_" + (i + 1) + ".png");
            JSONArray texts = new JSONArray();
            texts.add("亲密度达到" + down + "°C");
            s.put("list_text", texts);
            stages.add(s);
        }
        JSONObject r = StandInServer.ok("");
        r.put("intimacy", d);
        r.put("level", level);
        r.put("label", STAGES[level - 1][0]);
        r.put("intimacies", stages);
        return r;
    }
}
