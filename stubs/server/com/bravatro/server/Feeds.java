// Dynamics (feeds) part of the server stand-in: posts with text and uploaded photos or a video, their likes and
// comments, the notices their authors get (likes/comments by others), paged lists (all, or one user's). In memory.
package com.bravatro.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravatro.server.StandInServer.Account;
import com.bravatro.server.StandInServer.ApiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public class Feeds {
    static final int PER_PAGE = 10;
    static final int MAX_IMAGES = 9;
    static final int MAX_CONTENT = 100;

    public static class Feed {
        public final int id, userId;
        public final String content, type, city;
        public final String[] fileUrls;
        public final long createdAt = System.currentTimeMillis();
        public final List<Integer> likes = new CopyOnWriteArrayList<>();// who liked, in order

        Feed(int id, int userId, String content, String type, String city, String[] fileUrls) {
            this.id = id;
            this.userId = userId;
            this.content = content;
            this.type = type;
            this.city = city;
            this.fileUrls = fileUrls;
        }
    }

    public static class Comment {
        public final int id, feedId, userId, replyUserId;
        public final String content;

        Comment(int id, int feedId, int userId, int replyUserId, String content) {
            this.id = id;
            this.feedId = feedId;
            this.userId = userId;
            this.replyUserId = replyUserId;
            this.content = content;
        }
    }

    /** A notice for the author of a feed: someone else liked ("like") or commented ("comment") it. */
    public static class Notice {
        public final int id, toUserId, fromUserId, feedId;
        public final String type, message;

        Notice(int id, int toUserId, int fromUserId, int feedId, String type, String message) {
            this.id = id;
            this.toUserId = toUserId;
            this.fromUserId = fromUserId;
            this.feedId = feedId;
            this.type = type;
            this.message = message;
        }
    }

    public final List<Feed> feeds = new CopyOnWriteArrayList<>();// oldest first
    public final List<Comment> comments = new CopyOnWriteArrayList<>();
    public final List<Notice> notices = new CopyOnWriteArrayList<>();
    private final StandInServer server;
    private int nextId = 1;

    public Feeds(StandInServer server) {
        this.server = server;
        server.route("/api/feeds", true, this::list);
        server.route("/api/feeds/detail", true, (p, s) -> detail(s, feed(p.containsKey("id") ? p.get("id") : p.get("feed_id"))));
        server.route("/api/feeds/config", true, (p, s) -> config());
        server.route("/api/feeds/create", true, this::create);
        server.route("/api/feeds/delete", true, this::delete);
        server.route("/api/feeds/like", true, this::like);
        server.route("/api/feed_comments", true, this::comments);
        server.route("/api/feed_comments/create", true, this::comment);
        server.route("/api/feed_comments/delete", true, this::deleteComment);
        server.route("/api/feed_notices", true, this::notices);
    }

    /** Posts a feed for the account, as its create screen would after uploading the files (a test's own call). */
    public synchronized Feed post(Account a, String content, String type, String... fileUrls) {
        Feed f = new Feed(nextId++, a.id, content, type, a.profile.getString("city_name"), fileUrls);
        feeds.add(f);
        return f;
    }

    public Feed find(int id) {
        for (Feed f : feeds) if (f.id == id) return f;
        return null;
    }

    Feed feed(String id) throws ApiError {
        Feed f = find(People.parse(id, -1));
        if (f == null) throw new ApiError(-1, "动态不存在或已删除");
        return f;
    }

    JSONObject config() {
        JSONObject r = StandInServer.ok("");
        r.put("max_image_num", MAX_IMAGES);
        r.put("max_video_duration", 60);
        r.put("min_video_duration", 3);
        r.put("min_audio_duration", 3);
        r.put("video_duration", 60);
        return r;
    }

    // content, city_name, lng, lat, file_urls (comma-separated uploaded URLs), type (1 image, 2 video: PictureMimeType)
    synchronized JSONObject create(Map<String, String> p, Account me) throws ApiError {
        String content = p.getOrDefault("content", "").trim();
        String files = p.getOrDefault("file_urls", "").trim();
        String[] urls = files.isEmpty() ? new String[0] : files.split(",");
        if (urls.length == 0) throw new ApiError(-1, "发动态需图片哦～");
        if (content.length() > MAX_CONTENT) throw new ApiError(-1, "内容不能超过" + MAX_CONTENT + "字");
        String type = "2".equals(p.get("type")) ? "video" : "image";
        if ("video".equals(type) && urls.length > 1) throw new ApiError(-1, "只能发布一个视频");
        if (urls.length > MAX_IMAGES) throw new ApiError(-1, "最多" + MAX_IMAGES + "张图片");
        for (String u : urls) {
            String name = u.contains("/uploads/") ? u.substring(u.indexOf("/uploads/") + 9) : u;
            if (!server.users.files.containsKey(name)) throw new ApiError(-1, "文件未上传");
        }
        Feed f = new Feed(nextId++, me.id, content, type, p.getOrDefault("city_name", ""), urls);
        feeds.add(f);
        JSONObject r = dynamic(me, f);
        r.put("error_reason", "发布成功");
        return r;
    }

    JSONObject delete(Map<String, String> p, Account me) throws ApiError {
        Feed f = feed(p.containsKey("dynamic_id") ? p.get("dynamic_id") : p.get("id"));
        if (f.userId != me.id) throw new ApiError(-1, "只能删除自己的动态");
        feeds.remove(f);
        comments.removeIf(c -> c.feedId == f.id);
        notices.removeIf(n -> n.feedId == f.id);
        return StandInServer.ok("删除成功");
    }

    JSONObject like(Map<String, String> p, Account me) throws ApiError {
        Feed f = feed(p.get("feed_id"));
        synchronized (f) {
            if (f.likes.contains(me.id)) throw new ApiError(-1, "已经赞过了");
            f.likes.add(me.id);
        }
        if (f.userId != me.id) notices.add(new Notice(newId(), f.userId, me.id, f.id, "like", "赞了你的动态"));
        JSONObject r = StandInServer.ok("点赞成功");
        r.put("like_num", String.valueOf(f.likes.size()));
        return r;
    }

    // feed_id, user_id (the sender), reply_user_id / reply_comment_id (a reply), content
    JSONObject comment(Map<String, String> p, Account me) throws ApiError {
        Feed f = feed(p.get("feed_id"));
        String content = p.getOrDefault("content", "").trim();
        if (content.isEmpty()) throw new ApiError(-1, "评论内容不能为空");
        if (content.length() > MAX_CONTENT) throw new ApiError(-1, "评论不能超过" + MAX_CONTENT + "字");
        int replyTo = People.parse(p.get("reply_user_id"), 0);
        if (replyTo != 0 && server.accounts.get(replyTo) == null) throw new ApiError(-1, "回复的用户不存在");
        Comment c = new Comment(newId(), f.id, me.id, replyTo, content);
        comments.add(c);
        if (f.userId != me.id) notices.add(new Notice(newId(), f.userId, me.id, f.id, "comment", content));
        if (replyTo != 0 && replyTo != me.id && replyTo != f.userId)
            notices.add(new Notice(newId(), replyTo, me.id, f.id, "comment", content));
        JSONObject r = comment(c);
        r.putAll(StandInServer.ok("评论成功"));
        r.put("num", String.valueOf(count(f)));
        return r;
    }

    JSONObject deleteComment(Map<String, String> p, Account me) throws ApiError {
        int id = People.parse(p.get("id"), -1);
        Comment c = null;
        for (Comment x : comments) if (x.id == id) c = x;
        if (c == null) throw new ApiError(-1, "评论不存在或已删除");
        Feed f = find(c.feedId);
        if (c.userId != me.id && (f == null || f.userId != me.id)) throw new ApiError(-1, "只能删除自己的评论");
        comments.remove(c);
        JSONObject r = StandInServer.ok("删除成功");
        r.put("num", String.valueOf(f == null ? 0 : count(f)));
        return r;
    }

    // GET /api/feeds: page; user_id (one user's feeds); category (a feed tab: "new" newest first, "hot" most liked first)
    JSONObject list(Map<String, String> p, Account me) {
        int userId = People.parse(p.get("user_id"), 0);
        Predicate<Feed> keep = userId > 0 ? f -> f.userId == userId : f -> true;
        List<Feed> newest = new ArrayList<>(feeds);
        java.util.Collections.reverse(newest);
        newest.removeIf(keep.negate());
        if ("hot".equals(p.get("category"))) newest.sort((x, y) -> y.likes.size() - x.likes.size());// most liked first, newest among equals
        JSONObject r = page(p, newest.size());
        JSONArray out = new JSONArray();
        for (int i = (r.getIntValue("current_page") - 1) * PER_PAGE; i < Math.min(newest.size(), r.getIntValue("current_page") * PER_PAGE); i++)
            out.add(dynamic(me, newest.get(i)));
        r.put("feeds", out);
        JSONArray tabs = new JSONArray();
        if (userId == 0) {// the feed tab's categories
            for (String[] t : new String[][]{{"new", "最新"}, {"hot", "热门"}}) {
                JSONObject tab = new JSONObject(true);
                tab.put("code", t[0]);
                tab.put("title", t[1]);
                tabs.add(tab);
            }
        }
        r.put("tabs", tabs);
        r.put("num", newest.size());
        return r;
    }

    JSONObject comments(Map<String, String> p, Account me) throws ApiError {
        Feed f = feed(p.get("feed_id"));
        List<Comment> of = new ArrayList<>();
        for (Comment c : comments) if (c.feedId == f.id) of.add(c);
        JSONObject r = page(p, of.size());
        JSONArray out = new JSONArray();
        for (int i = (r.getIntValue("current_page") - 1) * PER_PAGE; i < Math.min(of.size(), r.getIntValue("current_page") * PER_PAGE); i++)
            out.add(comment(of.get(i)));
        JSONArray likes = new JSONArray();
        for (int id : f.likes) {
            JSONObject l = person(id);
            l.put("type", "like");
            l.put("feed_id", String.valueOf(f.id));
            likes.add(l);
        }
        r.put("feed_comments", out);
        r.put("feed_likes", likes);
        r.put("num", of.size());
        return r;
    }

    JSONObject notices(Map<String, String> p, Account me) {
        List<Notice> mine = new ArrayList<>();
        for (Notice n : notices) if (n.toUserId == me.id) mine.add(0, n);
        JSONObject r = page(p, mine.size());
        JSONArray out = new JSONArray();
        for (int i = (r.getIntValue("current_page") - 1) * PER_PAGE; i < Math.min(mine.size(), r.getIntValue("current_page") * PER_PAGE); i++) {
            Notice n = mine.get(i);
            Feed f = find(n.feedId);
            JSONObject o = person(n.fromUserId);
            o.put("id", n.id);
            o.put("feed_id", String.valueOf(n.feedId));
            o.put("type", n.type);
            o.put("message", n.message);
            o.put("feed_type", f == null ? "" : f.type);
            o.put("image_url", f == null || f.fileUrls.length == 0 || "video".equals(f.type) ? "" : f.fileUrls[0]);
            out.add(o);
        }
        r.put("notices", out);
        r.put("num", mine.size());
        return r;
    }

    JSONObject detail(Account me, Feed f) {
        JSONObject r = dynamic(me, f);
        r.put("comment_length", MAX_CONTENT);
        return r;
    }

    /** A feed as the app's Dynamic reads it, seen by me. */
    JSONObject dynamic(Account me, Feed f) {
        JSONObject d = StandInServer.ok("");
        Account author = server.accounts.get(f.userId);
        d.put("id", String.valueOf(f.id));
        JSONObject user = Chats.brief(author);
        user.put("albums", new JSONArray());
        d.put("user", user);
        d.put("feed_type", f.type);
        d.put("content", f.content);
        d.put("file_urls", f.fileUrls);
        d.put("preview_urls", "video".equals(f.type) ? new String[0] : f.fileUrls);
        d.put("city_name", f.city == null ? "" : f.city);
        d.put("like_num", String.valueOf(f.likes.size()));
        d.put("comment_num", String.valueOf(count(f)));
        d.put("is_like", f.likes.contains(me.id));
        d.put("is_ringed", server.people.chatUpOf(me.id, f.userId) != null);
        d.put("show_at_text", ago(f.createdAt));
        return d;
    }

    JSONObject comment(Comment c) {
        JSONObject o = person(c.userId);
        o.put("id", c.id);
        o.put("feed_id", String.valueOf(c.feedId));
        Account to = c.replyUserId == 0 ? null : server.accounts.get(c.replyUserId);
        o.put("message", to == null ? c.content : "回复" + to.profile.getString("nickname") + ": " + c.content);
        o.put("type", "comment");
        Feed f = find(c.feedId);
        o.put("is_landlord", f != null && f.userId == c.userId);
        return o;
    }

    JSONObject person(int id) {
        Account a = server.accounts.get(id);
        JSONObject o = new JSONObject(true);
        o.put("user_id", id);
        o.put("nickname", a.profile.getString("nickname"));
        o.put("avatar_url", a.profile.getString("avatar_url"));
        o.put("sex", a.profile.getIntValue("sex"));
        o.put("age", a.profile.getString("age"));
        o.put("show_at_text", "刚刚");
        return o;
    }

    public int count(Feed f) {
        int n = 0;
        for (Comment c : comments) if (c.feedId == f.id) n++;
        return n;
    }

    static JSONObject page(Map<String, String> p, int total) {
        JSONObject r = StandInServer.ok("");
        int totalPage = Math.max(1, (total + PER_PAGE - 1) / PER_PAGE);
        r.put("current_page", Math.max(1, People.parse(p.get("page"), 1)));
        r.put("total_page", totalPage);
        r.put("per_page", PER_PAGE);
        r.put("total_entries", total);
        return r;
    }

    static String ago(long at) {
        long s = (System.currentTimeMillis() - at) / 1000;
        return s < 60 ? "刚刚" : s < 3600 ? s / 60 + "分钟前" : s < 86400 ? s / 3600 + "小时前" : s / 86400 + "天前";
    }

    private synchronized int newId() {
        return nextId++;
    }
}
