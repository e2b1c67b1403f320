// Settings part of the server stand-in: the settings page's menus (added to /api/users/mine), privacy, noble and
// notification switches, call/chat prices, the blacklist, reports (complaints) with their screenshots, feedback,
// the service channel, account cancellation and the update check with a newer version's package to download.
// State lives in memory.
package com.bravatro.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravatro.server.StandInServer.Account;
import com.bravatro.server.StandInServer.ApiError;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Settings {
    static final int PER_PAGE = 20;
    /** Switches any user may set (privacy, notifications): User field names, value 0 or 1. */
    static final Set<String> SWITCHES = Set.of("hidden_fraction", "hidden_gift", "hidden_my_guard", "close_cupid_red", "open_cupid",
            "backend_notify_status", "notify_vibration_status", "notify_sound_status", "chat_assistant");
    /** Switches only a noble (爵位) user may set. */
    static final Set<String> NOBLE_SWITCHES = Set.of("hidden_location", "hidden_visit", "close_chat_matching", "hidden_guard",
            "hidden_enter", "close_receive_ball");
    /** Price options per price key: the prices (diamonds) a user may ask. */
    static final Map<String, int[]> PRICES = Map.of("audio_price", new int[]{0, 20, 40, 60}, "video_price", new int[]{0, 50, 100, 150},
            "chat_price", new int[]{0, 5, 10, 20});
    static final Map<String, String> UNITS = Map.of("audio_price", "钻石/分钟", "video_price", "钻石/分钟", "chat_price", "钻石/条");

    /** One stored report (complaint) or feedback: who sent it and the fields it carried. */
    public static class Entry {
        public final int from;
        public final Map<String, String> fields;

        Entry(int from, Map<String, String> fields) {
            this.from = from;
            this.fields = fields;
        }
    }

    /** Who blocked whom: account id -> blocked ids, in the order blocked. */
    public final Map<Integer, Set<Integer>> blacks = new ConcurrentHashMap<>();
    public final List<Entry> reports = new CopyOnWriteArrayList<>();
    public final List<Entry> feedbacks = new CopyOnWriteArrayList<>();
    /** The newest version of the app the server offers: code, name, features, forced; its package in files. */
    public int latestCode = 2;
    public String latestName = "1.1.0";
    public String latestFeature = "修复已知问题，提升稳定性";
    public boolean forceUpdate = false;
    public byte[] latestPackage = "PK\u0003\u0004 stand-in apk of the newer version".getBytes();
    public String serviceMobile = "400-800-1234";

    private final StandInServer server;

    public Settings(StandInServer server) {
        this.server = server;
        server.users.mineParts.add(this::mine);
        server.route("/api/users/update_setting", true, (p, s) -> updateSetting(s, p.get("key"), p.get("value")));
        server.route("/api/users/options", true, (p, s) -> server.profile.options(s, p.getOrDefault("prefix", ""), options()));
        server.route("/api/blacks", true, (p, s) -> blacklist(s, Me.parse(p.get("page"), 1)));
        server.route("/api/blacks/delete", true, (p, s) -> unblock(s, Me.parse(p.get("user_id"), 0)));
        server.route("/api/complaints/create", true, this::report);
        server.route("/api/feedbacks/create", true, this::feedback);
        server.route("/api/product_channels", true, (p, s) -> channels());
        server.route("/api/users/cancel", true, (p, s) -> cancel(s));
        server.route("/api/soft_versions/upgrade", false, (p, s) -> upgrade(Me.parse(p.get("verc"), 0)));
        server.raw("/downloads/", this::downloadPackage);
        server.raw("/m/users/cancellation", this::cancellationPage);
    }

    public void block(Account a, Account other) {
        blacks.computeIfAbsent(a.id, k -> java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<>())).add(other.id);
    }

    // the settings page's menus in /api/users/mine (the price menu only for women, who are paid for calls)
    void mine(Account a, JSONObject r) {
        JSONArray menus = new JSONArray();
        menus.add(Accounts.menu("隐私设置", "app://users/privacy_settings"));
        if (a.profile.getBooleanValue("noble")) menus.add(Accounts.menu("爵位设置", "app://users/noble_setting"));
        menus.add(Accounts.menu("消息通知", "app://users/chat_settings"));
        if (a.profile.getIntValue("sex") == 0) menus.add(Accounts.menu("收费设置", "app://users/audio_price"));
        menus.add(Accounts.menu("黑名单", "app://blacks"));
        menus.add(Accounts.menu("意见反馈", "app://advises"));
        menus.add(Accounts.menu("关于我们", "app://about_us"));
        r.put("setting_menus", menus);
        JSONObject charm = new JSONObject(true);
        charm.put("level", charmLevel(a));
        r.put("charm_level_info", charm);
        for (String key : PRICES.keySet()) {
            r.put(key, a.profile.getIntValue(key));
            r.put(key + "_text", priceText(key, a.profile.getIntValue(key)));
        }
    }

    /** The charm level: 1 + received charm / 100; a price option's index is the level it needs. */
    static int charmLevel(Account a) {
        return 1 + a.profile.getIntValue("charm") / 100;
    }

    static String priceText(String key, int price) {
        return price == 0 ? "免费" : price + UNITS.get(key);
    }

    // POST /api/users/update_setting: key (a User field), value
    JSONObject updateSetting(Account a, String key, String value) throws ApiError {
        int v = Me.parse(value, -1);
        if (key == null || !(SWITCHES.contains(key) || NOBLE_SWITCHES.contains(key) || PRICES.containsKey(key)))
            throw new ApiError(-1, "不支持的设置");
        if (NOBLE_SWITCHES.contains(key) && !a.profile.getBooleanValue("noble")) throw new ApiError(-1, "开通爵位后才能设置");
        if (PRICES.containsKey(key)) {
            if (a.profile.getIntValue("sex") != 0) throw new ApiError(-1, "仅女用户可以设置收费");
            int level = java.util.Arrays.stream(PRICES.get(key)).boxed().toList().indexOf(v);
            if (level < 0) throw new ApiError(-1, "价格不在可选范围内");
            if (level > charmLevel(a)) throw new ApiError(-1, "魅力等级达到" + level + "级后可设置此资费");
        } else if (v != 0 && v != 1) {
            throw new ApiError(-1, "设置值错误");
        }
        a.profile.put(key, v);
        JSONObject r = StandInServer.ok("设置成功");
        for (String k : PRICES.keySet()) {
            r.put(k, a.profile.getIntValue(k));
            r.put(k + "_text", priceText(k, a.profile.getIntValue(k)));
        }
        return r;
    }

    // GET /api/users/options?prefix=price: the price choices
    JSONObject options() {
        JSONObject r = StandInServer.ok("");
        for (Map.Entry<String, int[]> e : PRICES.entrySet()) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < e.getValue().length; i++) {
                JSONObject price = new JSONObject(true);
                price.put("level", i);
                price.put("price", e.getValue()[i]);
                price.put("price_text", priceText(e.getKey(), e.getValue()[i]));
                list.add(price);
            }
            r.put(e.getKey() + "s", list);
        }
        r.put("audio_tag_options", new JSONArray());
        r.put("occupations", new JSONArray());
        r.put("hometown", new JSONArray());
        r.put("exceed_max_price_tip", "价格超出可选范围");
        return r;
    }

    // GET /api/blacks?page=: the users I blocked
    JSONObject blacklist(Account a, int page) {
        List<Integer> ids = new ArrayList<>(blacks.getOrDefault(a.id, Set.of()));
        JSONObject r = StandInServer.ok("");
        JSONArray users = new JSONArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(ids.size(), page * PER_PAGE); i++) {
            Account u = server.accounts.get(ids.get(i));
            if (u != null) users.add(Accounts.user(u));
        }
        r.put("users", users);
        r.put("current_page", page);
        r.put("total_page", Math.max(1, (ids.size() + PER_PAGE - 1) / PER_PAGE));
        r.put("per_page", PER_PAGE);
        r.put("total_entries", ids.size());
        return r;
    }

    // POST /api/blacks/delete: user_id
    JSONObject unblock(Account a, int userId) throws ApiError {
        Set<Integer> mine = blacks.get(a.id);
        if (mine == null || !mine.remove(userId)) throw new ApiError(-1, "该用户不在黑名单中");
        return StandInServer.ok("已移出黑名单");
    }

    // POST /api/complaints/create: user_id, type, target_id, target_type, image_urls, content (the report page);
    // user_id, type=chat (chat menu); user_id, content = the reason, next_message_id (profile's report dialog)
    JSONObject report(Map<String, String> p, Account a) throws ApiError {
        Account target = server.accounts.get(Me.parse(p.get("user_id"), 0));
        if (target == null) throw new ApiError(-1, "举报的用户不存在");
        if (target.id == a.id) throw new ApiError(-1, "不能举报自己");
        if (p.getOrDefault("type", "").isEmpty() && p.getOrDefault("content", "").isEmpty()) throw new ApiError(-1, "请选择举报原因");
        for (String url : p.getOrDefault("image_urls", "").split(",")) {
            if (!url.isEmpty() && !server.users.files.containsKey(url.replaceFirst("^.*?uploads/", "")))
                throw new ApiError(-1, "截图未上传");
        }
        reports.add(new Entry(a.id, new LinkedHashMap<>(p)));
        return StandInServer.ok("举报成功，我们会尽快处理");
    }

    // POST /api/feedbacks/create: title, image, type, content
    JSONObject feedback(Map<String, String> p, Account a) throws ApiError {
        if (p.get("content") == null || p.get("content").trim().isEmpty()) throw new ApiError(-1, "请填写反馈内容");
        feedbacks.add(new Entry(a.id, new LinkedHashMap<>(p)));
        return StandInServer.ok("感谢您的反馈");
    }

    JSONObject channels() {
        JSONObject r = StandInServer.ok("");
        r.put("service_mobile", serviceMobile);
        r.put("service_time", "工作日 9:00-18:00");
        return r;
    }

    // POST /api/users/cancel: the account is closed and every session of it ends
    JSONObject cancel(Account a) {
        a.profile.put("cancelled", true);
        server.sessions.values().removeIf(s -> s == a);
        return StandInServer.ok("账号已注销");
    }

    // POST /api/soft_versions/upgrade: verc = the app's version code; a newer version when the server has one
    JSONObject upgrade(int versionCode) {
        JSONObject r = StandInServer.ok("");
        boolean newer = latestCode > versionCode;
        r.put("has_new_version", newer);
        if (newer) {
            r.put("version_code", String.valueOf(latestCode));
            r.put("version_name", latestName);
            r.put("feature", latestFeature);
            r.put("force_update", forceUpdate ? 1 : 0);
            r.put("file_url", server.baseUrl() + "/downloads/app-" + latestName + ".apk");
            r.put("bytes", latestPackage.length);
            r.put("md5", md5(latestPackage));
            r.put("package_size_text", String.format("%.1fM", latestPackage.length / 1048576.0));
        } else {
            r.put("error_reason", "已是最新版本");
        }
        return r;
    }

    // GET /m/users/cancellation: what cancelling means, and the button that calls the app's cancellation
    void cancellationPage(HttpExchange ex) throws IOException {
        byte[] bytes = Pages.page("注销账号", "注销后，您的资料、聊天记录与钻石将被清除且无法恢复。",
                "<a href=\"app://users/cancellation\">确认注销</a>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("MD5").digest(bytes)) b.append(String.format("%02x", x));
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // GET /downloads/app-<name>.apk: the newer version's package
    void downloadPackage(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals("/downloads/app-" + latestName + ".apk")) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, latestPackage.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(latestPackage);
        }
    }
}
