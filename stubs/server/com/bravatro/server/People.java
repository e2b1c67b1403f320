// People part of the server stand-in: the home tab's user lists (recommended = the other sex, nearby = by distance),
// chat-ups (搭讪, one per pair until answered) and greetings. State lives in memory.
package com.bravatro.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravatro.server.StandInServer.Account;
import com.bravatro.server.StandInServer.ApiError;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public class People {
    public static final int PER_PAGE = 20;
    public static final double RADIUS_KM = 50;

    /** A chat-up or greeting one account sent another. */
    public static class Greeting {
        public final int from, to;
        public final String source;

        Greeting(int from, int to, String source) {
            this.from = from;
            this.to = to;
            this.source = source;
        }
    }

    public final List<Greeting> chatups = new CopyOnWriteArrayList<>();
    public final List<Greeting> greets = new CopyOnWriteArrayList<>();
    private final StandInServer server;

    public People(StandInServer server) {
        this.server = server;
        server.route("/api/users/recommend", true, (p, s) -> page(s, p, otherSex(s), "recommend"));
        server.route("/api/users/nearby", true, (p, s) -> page(s, p, nearby(s), "near"));
        server.route("/api/users/avatars", true, (p, s) -> {
            JSONObject r = StandInServer.ok("");
            r.put("avatar_urls", otherSex(s).stream().limit(3).map(a -> a.profile.getString("avatar_url")).collect(Collectors.toList()));
            return r;
        });
        server.route("/api/gifts/chatup", true, this::chatUp);
        server.route("/api/greets/create", true, this::greet);
    }

    /** A user with a complete profile, made through the account calls (as if they had signed up on their phone). */
    public Account createUser(String mobile, String nickname, int sex, int age, Double lat, Double lng) {
        Account a = server.users.findOrCreate("mobile:" + mobile, sex == 0 ? "0" : "1");
        a.profile.put("sex", sex);
        a.profile.put("mobile", mobile);
        a.profile.put("nickname", nickname);
        a.profile.put("age", age);
        a.profile.put("avatar_url", "/uploads/avatar" + a.id + ".jpg");
        a.profile.put("monologue", "你好，我是" + nickname);
        a.profile.put("online_status", 1);
        a.profile.put("is_profile_complete", true);
        if (lat != null) {
            a.profile.put("lat", lat);
            a.profile.put("lng", lng);
        }
        return a;
    }

    List<Account> listed(Account me) {
        return server.accounts.values().stream()
                .filter(a -> a != me && a.profile.getBooleanValue("is_profile_complete"))
                .sorted(Comparator.comparingInt((Account a) -> -a.id)).collect(Collectors.toList());
    }

    List<Account> otherSex(Account me) {
        int sex = me.profile.getIntValue("sex");
        return listed(me).stream().filter(a -> a.profile.getIntValue("sex") != sex).collect(Collectors.toList());
    }

    /** Accounts that share their location, nearest first, within RADIUS_KM of the caller's location when known. */
    List<Account> nearby(Account me) {
        return listed(me).stream().filter(a -> a.profile.containsKey("lat") && distance(me, a) <= RADIUS_KM)
                .sorted(Comparator.comparingDouble(a -> distance(me, a))).collect(Collectors.toList());
    }

    static double distance(Account me, Account a) {
        if (!me.profile.containsKey("lat")) return 0;
        double dLat = Math.toRadians(a.profile.getDoubleValue("lat") - me.profile.getDoubleValue("lat"));
        double dLng = Math.toRadians(a.profile.getDoubleValue("lng") - me.profile.getDoubleValue("lng"));
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(me.profile.getDoubleValue("lat")))
                * Math.cos(Math.toRadians(a.profile.getDoubleValue("lat"))) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    JSONObject page(Account me, Map<String, String> p, List<Account> all, String style) {
        int page = Math.max(1, parse(p.get("page"), 1));
        JSONObject r = StandInServer.ok("");
        JSONArray users = new JSONArray();
        for (Account a : all.subList(Math.min(all.size(), (page - 1) * PER_PAGE), Math.min(all.size(), page * PER_PAGE))) {
            JSONObject u = Accounts.user(a);
            u.remove("error_code");
            u.remove("error_reason");
            u.remove("mobile");
            u.remove("login_mobile");
            u.put("ring_status", chatUpOf(me.id, a.id) == null ? 0 : 1);
            if ("near".equals(style) && me.profile.containsKey("lat")) u.put("info_text", String.format("%.1fkm", distance(me, a)));
            users.add(u);
        }
        r.put("users", users);
        r.put("tabs", tabs(style));
        r.put("current_page", page);
        r.put("per_page", PER_PAGE);
        r.put("total_entries", all.size());
        r.put("total_page", Math.max(1, (all.size() + PER_PAGE - 1) / PER_PAGE));
        r.put("completed", me.profile.getBooleanValue("is_profile_complete"));
        r.put("avatar_urls", new JSONArray());
        if ("recommend".equals(style)) r.put("tasks_popup", me.profile.getIntValue("sex") == 0 && server.wallet.tasksLeft(me));
        return r;
    }

    /** The home tab's sub-tabs: recommended (selected) and nearby, each with the list url it loads. */
    static JSONArray tabs(String selected) {
        JSONArray tabs = new JSONArray();
        String[][] all = {{"recommend", "推荐", "/api/users/recommend"}, {"near", "附近的人", "/api/users/nearby"}};
        for (int i = 0; i < all.length; i++) {
            JSONObject t = new JSONObject(true);
            t.put("style", all[i][0]);
            t.put("code", all[i][0]);
            t.put("title", all[i][1]);
            t.put("url", all[i][2]);
            t.put("index", i);
            t.put("is_select", i == 0);
            tabs.add(t);
        }
        return tabs;
    }

    public Greeting chatUpOf(int from, int to) {
        return chatups.stream().filter(g -> g.from == from && g.to == to).findFirst().orElse(null);
    }

    public JSONObject chatUp(Map<String, String> p, Account me) throws ApiError {
        Account to = target(p, me);
        if (chatUpOf(me.id, to.id) != null) throw new ApiError(-1, "已经搭讪过了, 等TA回复吧");
        chatups.add(new Greeting(me.id, to.id, p.get("from")));
        server.comet.push(to.id, "chat", ring(me, to));
        server.accost.onAccost(me, to);// with the assistant on, an approved greeting goes along
        JSONObject r = StandInServer.ok("搭讪成功");
        JSONObject gift = new JSONObject(true);
        gift.put("image_url", "/uploads/gift_chatup.png");
        gift.put("svga_url", "");
        JSONObject receiver = new JSONObject(true);
        receiver.put("id", to.id);
        receiver.put("nickname", to.profile.getString("nickname"));
        receiver.put("avatar_url", to.profile.getString("avatar_url"));
        gift.put("receiver", receiver);
        r.put("gift_history", gift);
        return r;
    }

    // the chat-up as the receiver's app gets it: a chat message with action "ring" (ChatMsgDM.isRing)
    JSONObject ring(Account from, Account to) {
        JSONObject chat = new JSONObject(true);
        chat.put("id", "ring" + from.id + "_" + to.id);
        chat.put("sender_id", from.id);
        chat.put("receiver_id", to.id);
        chat.put("content_type", "text/normal");
        chat.put("content", "{\"content\":\"向你搭讪了\"}");
        chat.put("action", "ring");
        chat.put("created_at", System.currentTimeMillis() / 1000);
        chat.put("sender", Chats.brief(from));
        chat.put("receiver", Chats.brief(to));
        return chat;
    }

    JSONObject greet(Map<String, String> p, Account me) throws ApiError {
        Account to = target(p, me);
        greets.add(new Greeting(me.id, to.id, "greet"));
        return StandInServer.ok("招呼已发送");
    }

    Account target(Map<String, String> p, Account me) throws ApiError {
        Account to = server.accounts.get(parse(p.get("user_id"), -1));
        if (to == null) throw new ApiError(-1, "用户不存在");
        if (to == me) throw new ApiError(-1, "不能和自己打招呼");
        return to;
    }

    static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
