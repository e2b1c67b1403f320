// Profile-editing part of the server stand-in: the user's own profile fields (/api/users/update), the choices
// the edit pages offer (/api/users/options), the photo album, the cover video, the voice intro and the
// complete-profile reward steps. Uploaded files are stored by Accounts (/api/uploads) and named here by URL.
package com.bravatro.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravatro.server.StandInServer.Account;
import com.bravatro.server.StandInServer.ApiError;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Profile {
    /** Fields a user may set on his own profile, with the choices offered for the picked ones (null: free text). */
    public static final Map<String, List<String>> FIELDS = new LinkedHashMap<>();
    static final String[][] HOMETOWNS = {{"广东", "广州", "深圳", "珠海"}, {"浙江", "杭州", "宁波"}, {"四川", "成都", "绵阳"}};
    static final String[][] JOBS = {{"IT/互联网", "程序员", "产品经理", "设计师"}, {"教育", "教师", "培训师"}, {"医疗", "医生", "护士"}};
    public static final String[] AUDIO_TAGS = {"春眠不觉晓，处处闻啼鸟。", "床前明月光，疑是地上霜。", "白日依山尽，黄河入海流。"};
    /** Words a nickname may not hold (users may not pass for the app's staff). */
    static final String[] RESERVED = {"官方", "客服", "管理员"};
    static final int MAX_NICKNAME = 12, MAX_MONOLOGUE = 60, MAX_ALBUM = 8;

    static {
        FIELDS.put("nickname", null);
        FIELDS.put("monologue", null);
        FIELDS.put("occupation", null);
        FIELDS.put("age", range(18, 60, "岁"));
        FIELDS.put("constellation", Arrays.asList("白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"));
        FIELDS.put("height", range(150, 200, "cm"));
        FIELDS.put("weight", range(40, 100, "kg"));
        FIELDS.put("education", Arrays.asList("高中及以下", "大专", "本科", "硕士", "博士"));
        FIELDS.put("marriage", Arrays.asList("单身", "恋爱中", "已婚", "离异"));
        FIELDS.put("income", Arrays.asList("5万以下", "5-10万", "10-20万", "20-50万", "50万以上"));
    }

    private final StandInServer server;

    public Profile(StandInServer server) {
        this.server = server;
        server.route("/api/users/update", true, (p, s) -> update(s, p));
        server.route("/api/albums", true, (p, s) -> albums(p.get("user_id") == null ? s : server.accounts.get(Integer.parseInt(p.get("user_id")))));
        server.route("/api/albums/update", true, (p, s) -> saveAlbums(s, p.getOrDefault("file_urls", "")));
        server.route("/api/albums/delete", true, (p, s) -> deleteAlbum(s, p.get("id")));
        server.route("/api/users/cover_video", true, (p, s) -> coverVideo(s, p.get("photo_url")));
        server.route("/api/users/cover_video/delete", true, (p, s) -> {
            s.profile.remove("cover_video_url");
            s.profile.put("cover_video_status", 0);
            return StandInServer.ok("封面视频已删除");
        });
        server.route("/api/rewards", true, (p, s) -> rewards(s));
        // the me tab offers the reward steps while some are left
        server.users.mineParts.add((a, r) -> {
            JSONArray steps = rewards(a).getJSONArray("result");
            if (!steps.getJSONObject(steps.size() - 1).getBooleanValue("finished"))
                r.getJSONArray("menus").add(0, Accounts.menu("完善资料领奖励", "app://users/complete_reward"));
        });
    }

    static List<String> range(int from, int to, String unit) {
        String[] out = new String[to - from + 1];
        for (int i = from; i <= to; i++) out[i - from] = i + unit;
        return Arrays.asList(out);
    }

    /** Applies the fields the user changed; picked ones must be one of the offered choices. */
    JSONObject update(Account a, Map<String, String> p) throws ApiError {
        if (p.containsKey("name") && !p.containsKey("nickname")) p.put("nickname", p.get("name"));
        Map<String, Object> changes = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> f : FIELDS.entrySet()) {
            String v = p.get(f.getKey());
            if (v == null) continue;
            v = v.trim();
            if (f.getValue() != null && !f.getValue().contains(v)) throw new ApiError(-1, "请选择有效的" + f.getKey());
            changes.put(f.getKey(), v);
        }
        if ("".equals(changes.get("nickname"))) throw new ApiError(-1, "昵称不能为空");
        for (String word : RESERVED) if (((String) changes.getOrDefault("nickname", "")).contains(word)) throw new ApiError(-1, "昵称不能包含“" + word + "”");
        if (changes.containsKey("nickname") && ((String) changes.get("nickname")).length() > MAX_NICKNAME) throw new ApiError(-1, "昵称最多" + MAX_NICKNAME + "个字");
        if (changes.containsKey("monologue") && ((String) changes.get("monologue")).length() > MAX_MONOLOGUE) throw new ApiError(-1, "交友宣言最多" + MAX_MONOLOGUE + "个字");
        if (p.get("province_name") != null) {
            String[] town = Arrays.stream(HOMETOWNS).filter(t -> t[0].equals(p.get("province_name"))).findFirst().orElse(null);
            if (town == null || (p.get("city_name") != null && !Arrays.asList(town).subList(1, town.length).contains(p.get("city_name"))))
                throw new ApiError(-1, "请选择有效的所在地");
            changes.put("province_name", town[0]);
            changes.put("city_name", p.getOrDefault("city_name", ""));
        }
        String avatar = p.get("avatar_url");
        if (avatar != null && !stored(avatar)) throw new ApiError(-1, "请先上传头像");
        String audio = p.get("audio_oss_url");
        if ("audio".equals(p.get("key")) && (audio == null || !stored(audio))) throw new ApiError(-1, "语音上传失败，请重试");
        if (changes.isEmpty() && avatar == null && audio == null) throw new ApiError(-1, "没有要保存的资料");
        for (String k : new String[]{"age", "height", "weight"}) if (changes.containsKey(k)) changes.put(k + "_text", changes.get(k));
        a.profile.putAll(changes);
        if (avatar != null) {// a new avatar waits for review; the old one stays until then
            a.profile.put("pending_avatar_url", avatar);
            a.profile.put("avatar_status", 0);
            a.profile.put("avatar_status_text", "审核中");
        }
        if (audio != null) {
            a.profile.put("audio_url", audio);
            a.profile.put("audio_duration", p.getOrDefault("audio_duration", "0"));
            a.profile.put("audio_status", 0);
            a.profile.put("audio_status_text", "审核中");
        }
        JSONObject r = Accounts.user(a);
        r.put("error_reason", avatar != null || audio != null ? "上传成功审核中" : "保存成功");
        return r;
    }

    /** Whether a URL names a file uploaded to this server. */
    boolean stored(String url) {
        int i = url.indexOf("/uploads/");
        return i >= 0 && server.users.files.containsKey(url.substring(i + "/uploads/".length()));
    }

    /** The edit pages' choices, added to the reply of /api/users/options (Settings holds the route and the prices). */
    JSONObject options(Account a, String prefix, JSONObject r) {
        for (Map.Entry<String, List<String>> f : FIELDS.entrySet()) if (f.getValue() != null) r.put(f.getKey(), f.getValue());
        r.put("province_name", a.profile.getOrDefault("province_name", ""));
        r.put("city_name", a.profile.getOrDefault("city_name", ""));
        r.put("audio_status", a.profile.getIntValue("audio_status"));
        r.put("audio_status_text", a.profile.getOrDefault("audio_status_text", ""));
        r.put("min_duration", 3);
        r.put("max_duration", 30);
        r.put("audio_tag_options", Arrays.asList(AUDIO_TAGS));
        JSONArray jobs = new JSONArray();
        for (String[] j : JOBS) {
            JSONObject job = new JSONObject(true);
            job.put("job_title", j[0]);
            job.put("jobs", Arrays.asList(j).subList(1, j.length));
            jobs.add(job);
        }
        r.put("occupations", jobs);
        JSONArray towns = new JSONArray();
        if ("hometown".equals(prefix)) {
            for (String[] t : HOMETOWNS) {
                JSONObject province = new JSONObject(true);
                province.put("areaId", t[0]);
                province.put("areaName", t[0]);
                JSONArray cities = new JSONArray();
                for (int i = 1; i < t.length; i++) {
                    JSONObject city = new JSONObject(true);
                    city.put("areaId", t[i]);
                    city.put("areaName", t[i]);
                    city.put("provinceId", t[0]);
                    city.put("counties", new JSONArray());
                    cities.add(city);
                }
                province.put("cities", cities);
                towns.add(province);
            }
        }
        r.put("hometown", towns);
        return r;
    }

    JSONArray albumList(Account a) {
        JSONArray list = a.profile.getJSONArray("albums");
        if (list == null) {
            list = new JSONArray();
            a.profile.put("albums", list);
        }
        return list;
    }

    JSONObject albums(Account a) throws ApiError {
        if (a == null) throw new ApiError(-1, "用户不存在");
        JSONObject r = StandInServer.ok("");
        r.put("albums", albumList(a));
        return r;
    }

    /** Replaces the album with the given photos, in order; photos already in it keep their id and review status. */
    JSONObject saveAlbums(Account a, String fileUrls) throws ApiError {
        List<String> urls = fileUrls.isEmpty() ? List.of() : Arrays.asList(fileUrls.split(","));
        if (urls.size() > MAX_ALBUM) throw new ApiError(-1, "相册最多" + MAX_ALBUM + "张");
        for (String u : urls) if (!stored(u)) throw new ApiError(-1, "图片上传失败，请重试");
        synchronized (a) {
            JSONArray old = albumList(a), next = new JSONArray();
            for (String u : urls) {
                JSONObject photo = old.stream().map(o -> (JSONObject) o).filter(o -> u.equals(o.getString("file_url"))).findFirst().orElse(null);
                if (photo == null) {
                    photo = new JSONObject(true);
                    photo.put("id", Integer.toString(a.profile.getIntValue("next_album_id") + 1));
                    a.profile.put("next_album_id", photo.getIntValue("id"));
                    photo.put("file_url", u);
                    photo.put("image_url", u);
                    photo.put("preview_url", u);
                    photo.put("small_url", u);
                    photo.put("status", 0);// waiting for review
                }
                next.add(photo);
            }
            a.profile.put("albums", next);
        }
        return StandInServer.ok("保存成功");
    }

    JSONObject deleteAlbum(Account a, String id) throws ApiError {
        synchronized (a) {
            if (id == null || !albumList(a).removeIf(o -> id.equals(((JSONObject) o).getString("id")))) throw new ApiError(-1, "照片不存在");
        }
        return StandInServer.ok("删除成功");
    }

    JSONObject coverVideo(Account a, String url) throws ApiError {
        if (url == null || !stored(url)) throw new ApiError(-1, "视频上传失败，请重试");
        a.profile.put("cover_video_url", url);
        a.profile.put("cover_video_status", 0);
        a.profile.put("cover_video_status_text", "审核中");
        JSONObject r = StandInServer.ok("上传成功，等待审核");
        r.put("cover_video_url", url);
        r.put("cover_video_status", 0);
        r.put("cover_video_status_text", "审核中");
        r.put("cover_video_image_url", "");
        return r;
    }

    /** The complete-profile steps and whether this user has done each. */
    JSONObject rewards(Account a) {
        JSONObject r = StandInServer.ok("");
        r.put("title", "完善资料领奖励");
        r.put("sub_title", "完成以下任务可获得钻石奖励");
        boolean avatar = a.profile.containsKey("pending_avatar_url") || !a.profile.getString("avatar_url").isEmpty();
        boolean audio = a.profile.containsKey("audio_url");
        boolean album = !albumList(a).isEmpty();
        boolean info = !a.profile.getOrDefault("monologue", "").toString().isEmpty() && a.profile.containsKey("height");
        JSONArray steps = new JSONArray();// in the order of the app's pages: avatar, voice, album, info, reward
        steps.add(step("上传真实头像", "+10钻石", avatar));
        steps.add(step("录制语音签名", "+10钻石", audio));
        steps.add(step("上传相册照片", "+10钻石", album));
        steps.add(step("完善个人资料", "+5钻石", info));
        steps.add(step("领取奖励", "共35钻石", avatar && audio && album && info));
        r.put("result", steps);
        return r;
    }

    static JSONObject step(String title, String reward, boolean finished) {
        JSONObject s = new JSONObject(true);
        s.put("title", title);
        s.put("red_title", reward);
        s.put("description", finished ? "已完成" : "去完成");
        s.put("finished", finished);
        return s;
    }
}
