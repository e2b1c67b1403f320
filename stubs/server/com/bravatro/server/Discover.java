// Discover part of the server stand-in: the short-video home (users with a cover video, paged) and the want-chat
// page's "light me up for all of them" (batch ring: a chat-up to each listed user, then a cool-down). State lives in memory.
package com.bravatro.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravatro.server.StandInServer.Account;
import com.bravatro.server.StandInServer.ApiError;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class Discover {
    public static final int VIDEOS_PER_PAGE = 10;
    public static final int RING_SECONDS = 30 * 60;

    /** Batch rings: account id -> when its cool-down ends (ms). */
    public final Map<Integer, Long> ringUntil = new ConcurrentHashMap<>();
    private final StandInServer server;

    public Discover(StandInServer server) {
        this.server = server;
        server.route("/api/users/videos", true, this::videos);
        server.route("/api/users/batch_ring", true, this::batchRing);
    }

    /** Stores an uploaded cover video for the account, as its upload on the cover-video screen would (a test's own call). */
    public String coverVideo(Account a, byte[] mp4) {
        String name = "video/" + UUID.randomUUID().toString().replace("-", "") + ".mp4";
        server.users.files.put(name, mp4);
        a.profile.put("cover_video_url", server.baseUrl() + "/uploads/" + name);
        a.profile.put("cover_video_status", 1);
        return a.profile.getString("cover_video_url");
    }

    // GET /api/users/videos?page=n: other users with a complete profile and a cover video, newest account first
    JSONObject videos(Map<String, String> p, Account me) {
        List<Account> all = server.accounts.values().stream()
                .filter(a -> a != me && a.profile.getBooleanValue("is_profile_complete"))
                .filter(a -> a.profile.getString("cover_video_url") != null && !a.profile.getString("cover_video_url").isEmpty()
                        && a.profile.getIntValue("cover_video_status") == 1)// only reviewed videos are shown
                .sorted(Comparator.comparingInt((Account a) -> -a.id)).collect(Collectors.toList());
        int page = Math.max(1, People.parse(p.get("page"), 1));
        JSONArray users = new JSONArray();
        for (Account a : all.subList(Math.min(all.size(), (page - 1) * VIDEOS_PER_PAGE), Math.min(all.size(), page * VIDEOS_PER_PAGE))) {
            JSONObject u = listed(a);
            u.put("age_text", a.profile.getString("age") + "岁");
            u.put("height_text", a.profile.containsKey("height") ? a.profile.getString("height") + "cm" : "");
            users.add(u);
        }
        JSONObject r = StandInServer.ok("");
        r.put("users", users);
        r.put("current_page", page);
        r.put("per_page", VIDEOS_PER_PAGE);
        r.put("total_entries", all.size());
        r.put("total_page", Math.max(1, (all.size() + VIDEOS_PER_PAGE - 1) / VIDEOS_PER_PAGE));
        return r;
    }

    // POST /api/users/batch_ring: function = the listed users' ids (comma-separated), address = the page ("golden")
    JSONObject batchRing(Map<String, String> p, Account me) throws ApiError {
        long left = ringUntil.getOrDefault(me.id, 0L) - System.currentTimeMillis();
        if (left > 0) throw new ApiError(-1, "已点亮, " + (left / 60000 + 1) + "分钟后可再次点亮");
        List<Integer> ids = new ArrayList<>();
        for (String id : (p.get("function") == null ? "" : p.get("function")).split(",")) {
            Account to = server.accounts.get(People.parse(id.trim(), -1));
            if (to != null && to != me && !ids.contains(to.id)) ids.add(to.id);
        }
        if (ids.isEmpty()) throw new ApiError(-1, "暂无可点亮的用户");
        for (int id : ids) {// each lit user gets a chat-up from the caller, as one tap on them would give
            if (server.people.chatUpOf(me.id, id) == null) server.people.chatups.add(new People.Greeting(me.id, id, "batch_ring"));
        }
        ringUntil.put(me.id, System.currentTimeMillis() + RING_SECONDS * 1000L);
        JSONObject r = StandInServer.ok("点亮成功, " + ids.size() + "位用户会看到你");
        r.put("batch_ring", false);
        r.put("countdown", RING_SECONDS);
        return r;
    }

    static JSONObject listed(Account a) {
        JSONObject u = Accounts.user(a);
        u.remove("error_code");
        u.remove("error_reason");
        u.remove("mobile");
        u.remove("login_mobile");
        return u;
    }
}
