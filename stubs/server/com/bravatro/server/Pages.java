// Web pages of the server stand-in: the user agreement and the privacy policy, plain HTML that the app's web page shows.
package com.bravatro.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class Pages {
    static final String AGREEMENT = "用户协议";
    static final String PRIVACY = "隐私政策";

    public Pages(StandInServer server) {
        server.raw("/m/agreements", this::agreements);
    }

    // GET /m/agreements: the user agreement; /m/agreements/privacy: the privacy policy; anything else under it: 404
    void agreements(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
        String html;
        if (path.equals("/m/agreements")) {
            html = page(AGREEMENT, "欢迎使用本应用。注册或登录即表示您同意本协议。",
                    "您应保证注册资料真实、合法，妥善保管账号与密码。",
                    "您不得发布违法、骚扰、欺诈或侵犯他人权益的内容，否则我们有权删除内容并限制账号。",
                    "虚拟礼物与钻石仅限本应用内使用，一经消费不予退还。");
        } else if (path.equals("/m/agreements/privacy")) {
            html = page(PRIVACY, "我们重视您的隐私，本政策说明我们收集哪些信息以及如何使用。",
                    "我们收集您提供的手机号、昵称、头像、性别与年龄，用于登录和展示资料。",
                    "经您授权后，我们使用位置、相机、麦克风与相册，用于附近的人、头像上传、语音与视频通话。",
                    "您可以在设置中修改资料或注销账号，注销后我们将删除您的个人信息。");
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static String page(String title, String... paragraphs) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>").append(title).append("</title></head><body><h1>").append(title).append("</h1>");
        for (String p : paragraphs) b.append("<p>").append(p).append("</p>");
        return b.append("</body></html>").toString();
    }
}
