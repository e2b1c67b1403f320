// Web part of the server stand-in: the help centre page (questions with "helpful" votes through api:// links, the
// online service, toast and back commands) and the notice popup pages shown in the app's web dialog (popup://).
package com.bravatro.server;

import com.alibaba.fastjson.JSONObject;
import com.bravatro.server.StandInServer.Account;
import com.bravatro.server.StandInServer.ApiError;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Web {
    static final String[][] QUESTIONS = {
            {"如何修改头像和昵称？", "在「我的」页点击头像进入编辑资料，修改后保存即可。"},
            {"如何进行真人认证？", "在「我的」-「认证中心」点击真人认证，按提示拍摄本人照片。"},
            {"钻石可以退款吗？", "虚拟商品一经消费不予退还，未消费的钻石请联系在线客服。"}};

    /** "Helpful" votes per question index. */
    public final Map<Integer, Set<Integer>> helpful = new ConcurrentHashMap<>();
    /** Notices the server shows as popups (popup://m/popups/notice?id=N): id -> {title, content}. */
    public final List<String[]> notices = new CopyOnWriteArrayList<>();

    private final StandInServer server;

    public Web(StandInServer server) {
        this.server = server;
        server.users.mineParts.add((a, r) -> r.getJSONArray("menus").add(Accounts.menu("帮助与客服", "url://m/help")));
        server.route("/api/help/helpful", true, (p, s) -> vote(s, Me.parse(p.get("question"), -1)));
        server.raw("/m/help", this::helpPage);
        server.raw("/m/popups/notice", this::noticePage);
        server.raw("/apps/", this::appPackage);
    }

    /** The partner app the help page recommends (an apk:// link) and how often it was downloaded. */
    public byte[] partnerApk = "PK\u0003\u0004 stand-in apk of the partner app".getBytes();
    public final java.util.concurrent.atomic.AtomicInteger partnerDownloads = new java.util.concurrent.atomic.AtomicInteger();

    /** Adds a notice; returns the popup:// URL that shows it. */
    public String notice(String title, String content) {
        notices.add(new String[]{title, content});
        return "popup://m/popups/notice?id=" + notices.size();
    }

    // GET /api/help/helpful?question=N (an api:// link of the help page): one vote per user and question
    JSONObject vote(Account a, int question) throws ApiError {
        if (question < 0 || question >= QUESTIONS.length) throw new ApiError(-1, "问题不存在");
        Set<Integer> voters = helpful.computeIfAbsent(question, k -> ConcurrentHashMap.newKeySet());
        if (!voters.add(a.id)) throw new ApiError(-1, "您已经评价过这个问题");
        return StandInServer.ok("感谢您的反馈，已有" + voters.size() + "人觉得有用");
    }

    // GET /m/help?sid=...: the questions, each with its vote count and link, and the service links
    void helpPage(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        Account a = q.get("sid") == null ? null : server.sessions.get(q.get("sid"));
        if (a == null) {
            html(ex, 401, Pages.page("帮助与客服", "请先登录"));
            return;
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < QUESTIONS.length; i++) {
            int votes = helpful.getOrDefault(i, Set.of()).size();
            b.append("<h3>").append(QUESTIONS[i][0]).append("</h3><p>").append(QUESTIONS[i][1]).append("</p><p><a href=\"api://api/help/helpful?question=")
                    .append(i).append("\">有用(").append(votes).append(")</a></p>");
        }
        b.append("<p><a href=\"app://online_service\">联系在线客服</a></p>")
                .append("<p><a href=\"app://toast?content=").append(java.net.URLEncoder.encode("问题已解决", StandardCharsets.UTF_8))
                .append("&close_popup=2\">问题已解决</a></p><p><a href=\"app://go_back\">返回</a></p>")
                .append("<p><a href=\"").append(server.baseUrl().replace("http://", "apk://")).append("/apps/partner.apk\">下载推荐应用</a></p>");
        html(ex, 200, Pages.page("帮助与客服", "您好，" + a.profile.getString("nickname") + "，常见问题如下：").replace("</body>", b + "</body>"));
    }

    // GET /m/popups/notice?id=N: a notice with its close link (app://popup/close)
    void noticePage(HttpExchange ex) throws IOException {
        int id = Me.parse(query(ex).get("id"), 0);
        if (id < 1 || id > notices.size()) {
            html(ex, 404, Pages.page("公告", "公告不存在"));
            return;
        }
        String[] n = notices.get(id - 1);
        html(ex, 200, Pages.page(n[0], n[1]).replace("</body>", "<p><a href=\"app://popup/close\">我知道了</a></p></body>"));
    }

    // GET /apps/partner.apk: the recommended app's package (apk:// links are downloaded over http)
    void appPackage(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals("/apps/partner.apk")) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        partnerDownloads.incrementAndGet();
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, partnerApk.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(partnerApk);
        }
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static void html(HttpExchange ex, int status, String html) throws IOException {
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
