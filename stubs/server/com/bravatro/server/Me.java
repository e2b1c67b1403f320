// "Me" part of the server stand-in: the 我的 tab's summary (added to /api/users/mine: counts, level, menus, banner,
// visitors), the daily sign-in (7-day cycle, rewards in diamonds, once a day) and who viewed me (recorded when one
// user opens another's profile; names hidden from non-VIP users). State lives in memory.
package com.bravatro.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravatro.server.StandInServer.Account;
import com.bravatro.server.StandInServer.ApiError;

import java.time.Clock;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Me {
    static final int[] REWARDS = {10, 20, 30, 40, 50, 60, 100};
    static final int PER_PAGE = 20;

    /** Sign-in state of one account: days signed in the current streak, the last day signed. */
    public static class SignState {
        public int days;
        public LocalDate last;
    }

    public final Map<Integer, SignState> signIns = new ConcurrentHashMap<>();
    /** Viewed account id -> viewer id -> time of the last visit (ms), newest last. */
    public final Map<Integer, LinkedHashMap<Integer, Long>> visits = new ConcurrentHashMap<>();
    /** Who follows whom: follower id -> followed ids. */
    public final Map<Integer, Set<Integer>> follows = new ConcurrentHashMap<>();
    /** The server's clock (its days decide the sign-in). */
    public Clock clock = Clock.systemDefaultZone();

    private final StandInServer server;

    public Me(StandInServer server) {
        this.server = server;
        server.users.mineParts.add(this::mine);
        server.route("/api/sign_ins", true, (p, s) -> signInList(s));
        server.route("/api/sign_ins/create", true, (p, s) -> signIn(s));
        server.route("/api/users/visitors", true, (p, s) -> visitors(s, parse(p.get("page"), 1)));
        server.route("/api/users/detail", true, (p, s) -> server.conversations.card(s, detail(s, parse(p.get("user_id"), 0)), p.get("type")));
        server.route("/api/vip/offer", true, (p, s) -> {
            JSONObject r = Accounts.error(-402, "开通会员，畅享特权");// the app answers -402 with its recharge popup
            r.put("recharge", vipRecharge("vip"));
            return r;
        });
        server.users.files.put("banner/vip.png", png(670, 150, 0xFFFF5C8A));
    }

    /** Makes the account a member (annual: a yearly one), as a paid order would. */
    public void makeVip(Account a, boolean annual) {
        a.profile.put("vip", true);
        a.profile.put("annual_vip", annual);
        if (annual) {
            a.profile.put("annual_vip_text", "年度会员");
            a.profile.put("annual_vip_desc", "签到奖励三倍");
        }
    }

    /** Records that viewer opened viewed's profile. */
    public void visit(Account viewer, Account viewed) {
        if (viewer.id == viewed.id) return;
        LinkedHashMap<Integer, Long> list = visits.computeIfAbsent(viewed.id, k -> new LinkedHashMap<>());
        synchronized (list) {
            list.remove(viewer.id);
            list.put(viewer.id, clock.millis());
        }
    }

    public void follow(Account from, Account to) {
        follows.computeIfAbsent(from.id, k -> ConcurrentHashMap.newKeySet()).add(to.id);
    }

    // the 我的 tab's parts of /api/users/mine
    void mine(Account a, JSONObject r) {
        Set<Integer> mine = follows.getOrDefault(a.id, Set.of());
        int fans = 0, friends = 0;
        for (Map.Entry<Integer, Set<Integer>> f : follows.entrySet()) {
            if (f.getValue().contains(a.id)) {
                fans++;
                if (mine.contains(f.getKey())) friends++;
            }
        }
        r.put("following_num", mine.size());
        r.put("fan_num", fans);
        r.put("friend_num", String.valueOf(friends));
        r.put("visitor_num", String.valueOf(visits.getOrDefault(a.id, new LinkedHashMap<>()).size()));
        int diamond = a.profile.getIntValue("diamond");
        JSONObject level = new JSONObject(true);
        level.put("level", 1 + diamond / 100);
        r.put(a.profile.getIntValue("sex") == 1 ? "fortune_level_info" : "growth_level_info", level);
        r.put("vip_url", "api://api/vip/offer");
        JSONArray top = new JSONArray();
        top.add(Accounts.menu("谁看过我", "app://users/visitors"));
        top.add(Accounts.menu("每日签到", "app://daily_bonus"));
        r.put("top_menus", top);
        if (!a.profile.getBooleanValue("vip")) {
            JSONObject banner = new JSONObject(true);
            banner.put("id", "vip");
            banner.put("image_url", server.baseUrl() + "/uploads/banner/vip.png");
            banner.put("redirect_url", "app://users/visitors");
            JSONArray banners = new JSONArray();
            banners.add(banner);
            r.put("banners", banners);
        }
    }

    // GET /api/sign_ins: the 7 days of the cycle, today's state, the button
    JSONObject signInList(Account a) {
        LocalDate today = LocalDate.now(clock);
        int streak = streak(a, today);
        boolean done = signedToday(a, today);
        JSONObject r = StandInServer.ok("");
        JSONArray days = new JSONArray();
        for (int i = 0; i < REWARDS.length; i++) {
            JSONObject day = day(a, i);
            day.put("status", i < streak ? 1 : i == streak && !done ? 0 : 2);
            days.add(day);
        }
        r.put("daily_bonus", days);
        r.put("num", streak);
        r.put("is_complete", done);
        r.put("today_bonus", day(a, done ? streak - 1 : streak));
        r.put("top_title", "已连续签到<font color='#FF5C8A'>" + streak + "</font>天");
        r.put("title", "连续签到7天，最高可得" + REWARDS[REWARDS.length - 1] * multiplier(a) + "钻石");
        r.put("device_title", "");
        boolean real = a.profile.getIntValue("real_person_status") == 1;
        r.put("is_real_person_reward", real);
        r.put("real_person_reward_text", real ? "真人认证用户签到奖励翻倍" : "");
        r.put("real_person_reward_expired_at_text", real ? "认证有效期内有效" : "");
        JSONObject button = new JSONObject(true);
        button.put("type", done ? "close" : "submit");
        button.put("content", done ? "今日已签到" : "立即签到");
        button.put("client_url", "");
        JSONArray buttons = new JSONArray();
        buttons.add(button);
        r.put("buttons", buttons);
        r.put("recharge", vipRecharge("daily_bonus"));
        return r;
    }

    // POST /api/sign_ins/create: once a day; the reward of the streak's next day goes to the account's diamonds
    public synchronized JSONObject signIn(Account a) throws ApiError {
        LocalDate today = LocalDate.now(clock);
        if (signedToday(a, today)) throw new ApiError(-1, "今天已经签到过了，明天再来吧");
        int streak = streak(a, today);
        SignState st = signIns.computeIfAbsent(a.id, k -> new SignState());
        st.days = streak + 1;
        st.last = today;
        JSONObject r = StandInServer.ok("签到成功");
        r.putAll(day(a, streak));
        a.profile.put("diamond", a.profile.getIntValue("diamond") + r.getIntValue("amount"));
        r.put("title", "签到成功，获得<font color='#FF5C8A'>" + r.getString("amount_text") + "</font>");
        r.put("status", 1);
        return r;
    }

    boolean signedToday(Account a, LocalDate today) {
        SignState st = signIns.get(a.id);
        return st != null && today.equals(st.last);
    }

    // days signed in the running streak: kept while the last sign-in was today or yesterday, restarted after 7
    int streak(Account a, LocalDate today) {
        SignState st = signIns.get(a.id);
        if (st == null || st.last == null) return 0;
        if (st.last.equals(today)) return st.days;
        if (st.last.equals(today.minusDays(1)) && st.days < REWARDS.length) return st.days;
        return 0;
    }

    int multiplier(Account a) {
        if (a.profile.getBooleanValue("annual_vip")) return 3;
        return a.profile.getBooleanValue("vip") || a.profile.getIntValue("real_person_status") == 1 ? 2 : 1;
    }

    JSONObject day(Account a, int i) {
        int amount = REWARDS[Math.max(0, Math.min(i, REWARDS.length - 1))] * multiplier(a);
        JSONObject d = new JSONObject(true);
        d.put("num", i + 1);
        d.put("day_text", "第" + (i + 1) + "天");
        d.put("amount", amount);
        d.put("amount_text", amount + "钻石");
        d.put("name", amount + "钻石");
        d.put("icon_url", "");
        d.put("active_icon_url", "");
        return d;
    }

    // GET /api/users/visitors?page: newest first; a non-VIP user gets them with the names hidden, and the VIP offer
    JSONObject visitors(Account a, int page) {
        List<Integer> ids;
        Map<Integer, Long> times;
        LinkedHashMap<Integer, Long> list = visits.getOrDefault(a.id, new LinkedHashMap<>());
        synchronized (list) {
            ids = new ArrayList<>(list.keySet());
            times = new LinkedHashMap<>(list);
        }
        java.util.Collections.reverse(ids);
        boolean vip = a.profile.getBooleanValue("vip");
        JSONArray users = new JSONArray();
        for (int i = (page - 1) * PER_PAGE; i >= 0 && i < ids.size() && i < page * PER_PAGE; i++) {
            JSONObject p = server.accounts.get(ids.get(i)).profile;
            JSONObject u = new JSONObject(true);
            u.put("id", p.get("id"));
            u.put("nickname", vip ? p.getString("nickname") : "神秘访客");
            u.put("avatar_url", p.getString("avatar_url"));
            u.put("sex", p.get("sex"));
            u.put("age", p.getString("age"));
            long minutes = (clock.millis() - times.get(ids.get(i))) / 60000;
            u.put("visit_at_text", minutes < 1 ? "刚刚" : minutes < 60 ? minutes + "分钟前" : minutes / 60 + "小时前");
            users.add(u);
        }
        JSONObject r = StandInServer.ok("");
        r.put("users", users);
        r.put("current_page", page);
        r.put("per_page", PER_PAGE);
        r.put("total_entries", ids.size());
        r.put("total_page", Math.max(1, (ids.size() + PER_PAGE - 1) / PER_PAGE));
        r.put("visitor_num", ids.size());
        r.put("vip", vip);
        r.put("tabs", new JSONArray());
        if (!vip) r.put("recharge", vipRecharge("visitors"));
        return r;
    }

    // GET /api/users/detail?user_id: another user's profile; opening it counts as a visit
    JSONObject detail(Account viewer, int userId) throws ApiError {
        Account viewed = server.accounts.get(userId);
        if (viewed == null) throw new ApiError(-1, "用户不存在");
        visit(viewer, viewed);
        JSONObject r = Accounts.user(viewed);
        r.remove("mobile");
        r.remove("login_mobile");
        // the profile screen reads both levels and the guard (nobody guards her yet: guard_status 0, no images)
        r.put("fortune_level_info", level(1 + viewed.profile.getIntValue("diamond") / 100));
        r.put("charm_level_info", level(1 + viewed.profile.getIntValue("charm") / 100));
        JSONObject guard = new JSONObject(true);
        guard.put("guard_status", 0);
        guard.put("avatar_url", "");
        guard.put("title_url", "");
        r.put("guard_info", guard);
        server.relations.decorate(viewer, viewed, r);// follow, block, remark, gifts, levels, guard
        return r;
    }

    static JSONObject level(int level) {
        JSONObject r = new JSONObject(true);
        r.put("level", level);
        return r;
    }

    /** The VIP offer the app shows in its recharge popup (products and pay channels). */
    static JSONObject vipRecharge(String from) {
        JSONObject r = new JSONObject(true);
        r.put("type", "android");
        r.put("product_type", "vip");
        r.put("title", "开通会员");
        r.put("fee_fr", from);
        r.put("banner_first_selected", -1);
        JSONArray products = new JSONArray();
        String[][] offers = {{"vip_month", "30", "1个月"}, {"vip_quarter", "78", "3个月"}, {"vip_year", "268", "12个月"}};
        for (String[] o : offers) {
            JSONObject p = new JSONObject(true);
            p.put("id", o[0]);
            p.put("amount", o[1]);
            p.put("num", o[2]);
            p.put("is_selected", o[0].equals("vip_quarter"));
            products.add(p);
        }
        r.put("products", products);
        JSONArray channels = new JSONArray();
        for (String[] c : new String[][]{{"weixin_sdk", "微信支付"}, {"alipay_sdk", "支付宝"}}) {
            JSONObject ch = new JSONObject(true);
            ch.put("id", c[0]);
            ch.put("name", c[1]);
            channels.add(ch);
        }
        r.put("payment_channels", channels);
        JSONObject banner = new JSONObject(true);
        banner.put("description", "查看谁看过我");
        JSONArray banners = new JSONArray();
        banners.add(banner);
        r.put("banners", banners);
        r.put("buttons", new JSONArray());
        return r;
    }

    static byte[] png(int w, int h, int argb) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) img.setRGB(x, y, argb);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static int parse(String s, int dflt) {
        try {
            return s == null || s.isEmpty() ? dflt : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
