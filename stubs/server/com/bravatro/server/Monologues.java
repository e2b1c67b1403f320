// Monologue entries of the server stand-in (/api/user_audios): a user's voice or text monologues, each
// created or replaced by id and kept in memory, waiting for review (status 0) after each change.
package com.bravatro.server;

import com.alibaba.fastjson.JSONObject;
import com.bravatro.server.StandInServer.Account;
import com.bravatro.server.StandInServer.ApiError;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Monologues {
    /** Entries per account id: id, content_type, content (text) or audio_url + duration, status. */
    public final Map<Integer, List<JSONObject>> entries = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final StandInServer server;

    public Monologues(StandInServer server) {
        this.server = server;
        server.route("/api/user_audios/create", true, (p, s) -> save(s, null, p));
        server.route("/api/user_audios/update", true, (p, s) -> save(s, p.get("id"), p));
    }

    JSONObject save(Account a, String id, Map<String, String> p) throws ApiError {
        List<JSONObject> mine = entries.computeIfAbsent(a.id, k -> new CopyOnWriteArrayList<>());
        JSONObject e = null;
        if (id != null) {
            for (JSONObject o : mine) if (id.equals(o.getString("id"))) e = o;
            if (e == null) throw new ApiError(-1, "内容不存在");
        }
        JSONObject v = new JSONObject(true);
        String type = p.getOrDefault("content_type", "");
        if (type.startsWith("text")) {
            String text = p.getOrDefault("content", "").trim();
            if (text.isEmpty()) throw new ApiError(-1, "请输入内容");
            if (text.length() > 30) throw new ApiError(-1, "最大限制为30");
            v.put("content", text);
        } else if (type.startsWith("audio")) {
            String url = p.getOrDefault("file_oss_url", "");
            int i = url.indexOf("/uploads/");
            if (i < 0 || !server.users.files.containsKey(url.substring(i + "/uploads/".length()))) throw new ApiError(-1, "语音上传失败，请重试");
            int duration = Integer.parseInt(p.getOrDefault("duration", "0"));
            if (duration <= 0) throw new ApiError(-1, "录音时间太短");
            v.put("audio_url", url);
            v.put("duration", duration);
        } else {
            throw new ApiError(-1, "不支持的类型");
        }
        if (e == null) {
            e = new JSONObject(true);
            e.put("id", String.valueOf(nextId.getAndIncrement()));
            mine.add(e);
        }
        e.put("content_type", type);
        e.putAll(v);
        e.put("status", 0);// waits for review
        JSONObject r = StandInServer.ok("上传成功！正在审核中");
        r.put("id", e.getIntValue("id"));
        r.put("content", e.getString("content"));
        return r;
    }
}
