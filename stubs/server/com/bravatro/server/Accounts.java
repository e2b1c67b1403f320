// Account part of the server stand-in: SMS codes, logins (phone + code, carrier one-click token, WeChat),
// profile completion, random nicknames, the current user, logout, uploads. State lives in memory.
package com.bravatro.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravatro.server.StandInServer.Account;
import com.bravatro.server.StandInServer.ApiError;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Accounts {
    public static final String COMPLETE_PROFILE = "app://users/complete_profile";
    static final String[] LIST_FIELDS = {"feeds", "info_list", "albums", "fast_messages", "menus", "top_menus", "setting_menus",
            "respond_message", "banners", "headlines", "audios", "greet", "user_gifts", "fast_users"};
    static final String[] WORDS1 = {"快乐的", "安静的", "勇敢的", "温柔的", "爱笑的", "淡定的", "机智的", "浪漫的"};
    static final String[] WORDS2 = {"小鹿", "星星", "海风", "月亮", "橘子", "云朵", "向日葵", "白鸽"};

    /** The last code "sent" by SMS to each mobile (what the user would read on the phone). */
    public final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    /** Carrier one-click tokens the carrier's gateway would resolve: token -> mobile (filled by carrierToken). */
    public final Map<String, String> carrierTokens = new ConcurrentHashMap<>();
    /** WeChat authorization codes WeChat's server would resolve: code -> openid (filled by wechatCode). */
    public final Map<String, String> wechatCodes = new ConcurrentHashMap<>();
    /** Uploaded files by stored name. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Other parts' additions to /api/users/mine (the me tab's counts, menus...): called with the account and the reply. */
    public final java.util.List<java.util.function.BiConsumer<Account, JSONObject>> mineParts = new java.util.concurrent.CopyOnWriteArrayList<>();

    private final StandInServer server;
    private final Map<String, Account> byLogin = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public Accounts(StandInServer server) {
        this.server = server;
        server.route("/api/users/send_code", false, (p, s) -> sendCode(p.containsKey("phone") ? p.get("phone") : p.get("mobile")));
        server.route("/api/users/login", false, (p, s) -> loginByCode(p.get("phone"), p.get("password"), p.get("uid")));
        server.route("/api/users/third_login", false, (p, s) -> thirdLogin(p.get("third_name"), p.get("access_token"), p.get("sex")));
        server.route("/api/users/token_login", false, (p, s) -> thirdLogin("aliyun", p.get("token"), p.get("sex")));
        server.route("/api/users/complete_profile", true, (p, s) -> completeProfile(s, p));
        server.route("/api/users/random_nickname", false, (p, s) -> {
            JSONObject r = StandInServer.ok("");
            r.put("nickname", randomNickname());
            return r;
        });
        server.route("/api/users/mine", true, (p, s) -> mine(s));
        server.route("/api/users/logout", true, (p, s) -> {
            server.sessions.remove(p.get("sid"));
            return StandInServer.ok("已退出登录");
        });
        server.route("/api/users/comet_url", true, (p, s) -> {
            JSONObject r = StandInServer.ok("");
            r.put("ws_client_url", server.comet.url(p.get("sid")));
            return r;
        });
        server.raw("/api/uploads", this::upload);
        server.raw("/uploads/", this::download);
    }

    /** A token the carrier would hand back for this mobile (a test's own call). */
    public String carrierToken(String mobile) {
        String token = UUID.randomUUID().toString();
        carrierTokens.put(token, mobile);
        return token;
    }

    /** A WeChat authorization code for this WeChat user (a test's own call). */
    public String wechatCode(String openid) {
        String code = UUID.randomUUID().toString().replace("-", "");
        wechatCodes.put(code, openid);
        return code;
    }

    JSONObject sendCode(String mobile) throws ApiError {
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new ApiError(-1, "请输入正确的手机号");
        sentCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return StandInServer.ok("验证码已发送");
    }

    JSONObject loginByCode(String mobile, String code, String sex) throws ApiError {
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new ApiError(-1, "请输入正确的手机号");
        if (code == null || !code.equals(sentCodes.get(mobile))) throw new ApiError(-1, "验证码错误");
        sentCodes.remove(mobile);
        Account a = findOrCreate("mobile:" + mobile, sex);
        a.profile.put("mobile", mobile);
        a.profile.put("login_mobile", mobile);
        a.profile.put("is_bind_mobile", true);
        a.profile.put("mobile_auth", 1);
        return login(a);
    }

    JSONObject thirdLogin(String thirdName, String token, String sex) throws ApiError {
        if ("aliyun".equals(thirdName)) {
            String mobile = token == null ? null : carrierTokens.remove(token);
            if (mobile == null) throw new ApiError(-1, "一键登录失败，请使用其他方式登录");
            Account a = findOrCreate("mobile:" + mobile, sex);
            a.profile.put("mobile", mobile);
            a.profile.put("login_mobile", mobile);
            a.profile.put("is_bind_mobile", true);
            a.profile.put("mobile_auth", 1);
            return login(a);
        }
        if ("weixin".equals(thirdName) || "wechat".equals(thirdName)) {
            String openid = token == null ? null : wechatCodes.remove(token);
            if (openid == null) throw new ApiError(-1, "微信授权失败");
            Account a = findOrCreate("weixin:" + openid, sex);
            a.profile.put("is_bind_weixin", true);
            return login(a);
        }
        throw new ApiError(-1, "不支持的登录方式");
    }

    /** The account that logs in as login ("mobile:<number>" or "weixin:<openid>"), created on first use. */
    public Account findOrCreate(String login, String sex) {
        return byLogin.computeIfAbsent(login, k -> {
            Account a = server.createAccount();
            a.profile.put("id", a.id);
            a.profile.put("sex", "0".equals(sex) || "2".equals(sex) ? 0 : 1);
            a.profile.put("nickname", "用户" + a.id);
            a.profile.put("avatar_url", "");
            a.profile.put("age", "");
            a.profile.put("audio_status", -1);// no voice intro recorded yet
            a.profile.put("is_profile_complete", false);
            a.profile.putAll(JSON.parseObject("{mobile_auth:-1,real_person_status:-1,idcard_auth:-1,alipay_auth:0}"));// not verified
            // the code others type to name this account as their recruiter (User.invitation_code is the one typed)
            a.profile.put("my_invitation_code", Integer.toString(a.id * 7 + 100000, 36).toUpperCase());
            return a;
        });
    }

    JSONObject login(Account a) {
        JSONObject r = user(a);
        r.put("sid", server.newSession(a));
        if (!a.profile.getBooleanValue("is_profile_complete")) r.put("redirect_url", COMPLETE_PROFILE);
        return r;
    }

    JSONObject completeProfile(Account a, Map<String, String> p) throws ApiError {
        String nickname = p.get("nickname") == null ? "" : p.get("nickname").trim();
        if (nickname.isEmpty()) throw new ApiError(-1, "昵称不能为空");
        String invitation = p.get("invitation_code");
        if (invitation != null && !invitation.isEmpty()) {
            Account recruiter = server.accounts.values().stream()
                    .filter(o -> o != a && invitation.equalsIgnoreCase(o.profile.getString("my_invitation_code"))).findFirst().orElse(null);
            if (recruiter == null) throw new ApiError(-1, "邀请码不存在");
            a.profile.put("recruiter_id", recruiter.id);
            a.profile.put("invitation_code", invitation);
        }
        a.profile.put("nickname", nickname);
        if (p.get("avatar_url") != null) a.profile.put("avatar_url", p.get("avatar_url"));
        if (p.get("age") != null) a.profile.put("age", p.get("age"));
        a.profile.put("is_profile_complete", true);
        JSONObject r = user(a);
        r.put("error_reason", "资料已保存");
        return r;
    }

    String randomNickname() {
        return WORDS1[random.nextInt(WORDS1.length)] + WORDS2[random.nextInt(WORDS2.length)] + (100 + random.nextInt(900));
    }

    JSONObject mine(Account a) {
        JSONObject r = user(a);
        r.put("vip_text", r.getBooleanValue("vip") ? "会员有效" : "开通会员，畅享特权");
        JSONArray menus = new JSONArray();
        menus.add(menu("设置", "app://users/setting"));
        menus.add(menu("关于我们", "app://about_us"));
        r.put("menus", menus);
        for (java.util.function.BiConsumer<Account, JSONObject> part : mineParts) part.accept(a, r);
        return r;
    }

    static JSONObject menu(String title, String url) {
        JSONObject m = new JSONObject(true);
        m.put("title", title);
        m.put("url", url);
        m.put("show_bottom_line", 1);
        return m;
    }

    /** The User JSON of an account: the envelope, its profile, [] for every list field. */
    static JSONObject user(Account a) {
        JSONObject r = StandInServer.ok("");
        for (String f : LIST_FIELDS) r.put(f, new JSONArray());
        r.putAll(a.profile);
        return r;
    }

    // POST /api/uploads, multipart/form-data: upload_file (the file), type, and the common fields (sid...)
    void upload(HttpExchange ex) throws IOException {
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        JSONObject r;
        if (!"POST".equals(ex.getRequestMethod()) || contentType == null || !contentType.contains("boundary=")) {
            r = error(-1, "上传格式错误");
        } else {
            Map<String, String> fields = new LinkedHashMap<>();
            Map<String, byte[]> parts = new LinkedHashMap<>();
            String[] names = new String[1];
            multipart(body, contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""), fields, parts, names);
            if (fields.get("sid") == null || server.sessions.get(fields.get("sid")) == null) {
                r = error(-100, "登录已过期，请重新登录");
            } else if (parts.get("upload_file") == null || parts.get("upload_file").length == 0) {
                r = error(-1, "文件不能为空");
            } else {
                String ext = names[0] != null && names[0].contains(".") ? names[0].substring(names[0].lastIndexOf('.')) : "";
                String type = fields.getOrDefault("type", "file").replaceAll("[^a-zA-Z0-9_]", "");
                String name = type + "/" + UUID.randomUUID().toString().replace("-", "") + ext;
                files.put(name, parts.get("upload_file"));
                r = StandInServer.ok("");
                r.put("file_oss_url", "uploads/" + name);
                r.put("url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/uploads/" + name);
            }
        }
        StandInServer.reply(ex, 200, JSON.toJSONString(r));
    }

    // GET /uploads/<name>: the stored bytes
    void download(HttpExchange ex) throws IOException {
        byte[] bytes = files.get(ex.getRequestURI().getPath().substring("/uploads/".length()));
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String path = ex.getRequestURI().getPath();
        ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png"
                : path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static JSONObject error(int code, String reason) {
        JSONObject r = new JSONObject(true);
        r.put("error_code", code);
        r.put("error_reason", reason);
        return r;
    }

    // Splits a multipart body: text parts into fields, file parts (with a filename) into parts; names[0] = last file name.
    static void multipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> parts, String[] names) {
        String all = new String(body, StandardCharsets.ISO_8859_1);// one char per byte
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attribute(head, "name");
            if (name == null) continue;
            String filename = attribute(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (filename != null) {
                parts.put(name, bytes);
                names[0] = filename;
            } else {
                fields.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    static String attribute(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
