// Verification part of the server stand-in: binding a mobile by SMS code, the real-person check (the selfie is compared
// with the avatar), ID-card real-name submissions, and Alipay face verification (Alipay is an outside service: a
// certification passes only when a test's own call says the face matched). State lives in memory.
package com.bravatro.server;

import com.alibaba.fastjson.JSONObject;
import com.bravatro.server.StandInServer.Account;
import com.bravatro.server.StandInServer.ApiError;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Verification {
    /** Alipay certifications started: certify_id -> account id. */
    public final Map<String, Integer> alipayCertifications = new ConcurrentHashMap<>();
    /** Certifications whose face Alipay matched (only a test's own call adds one). */
    public final Map<String, Boolean> alipayPassed = new ConcurrentHashMap<>();

    private final StandInServer server;

    public Verification(StandInServer server) {
        this.server = server;
        // the SMS code comes as "password" (the common field "code" is the app's own)
        server.route("/api/users/bind_mobile", true, (p, s) -> bindMobile(s, p.get("mobile"), p.get("password")));
        server.route("/api/users/real_person_auth", true, (p, s) -> p.containsKey("content") ? realPerson(s, p.get("content")) : realPersonState(s));
        server.route("/api/users/idcard_auth", true, (p, s) -> idCard(s, p.get("name"), p.get("id_card"), p.get("hold_image"), p.get("front_image")));
        server.route("/api/users/alipay_verify", true, (p, s) -> alipayStart(s, p.get("name"), p.get("id_card")));
        server.users.mineParts.add((a, r) -> r.getJSONArray("menus").add(0, Accounts.menu("认证中心", "app://users/auth_info")));
        server.route("/api/users/alipay_verify_result", true, (p, s) -> alipayResult(s, p.get("certify_id")));
    }

    /** Alipay's answer for a certification: the person's face matched (a test's own call). */
    public void alipayFaceMatched(String certifyId) {
        alipayPassed.put(certifyId, true);
    }

    JSONObject bindMobile(Account a, String mobile, String code) throws ApiError {
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new ApiError(-1, "请输入正确的手机号");
        if (code == null || !code.equals(server.users.sentCodes.get(mobile))) throw new ApiError(-1, "验证码错误");
        for (Account o : server.accounts.values()) {
            if (o != a && mobile.equals(o.profile.getString("mobile"))) throw new ApiError(-1, "该手机号已绑定其他账号");
        }
        server.users.sentCodes.remove(mobile);
        a.profile.put("mobile", mobile);
        a.profile.put("mobile_auth", 1);
        a.profile.put("is_bind_mobile", true);
        return StandInServer.ok("手机号绑定成功");
    }

    JSONObject realPersonState(Account a) {
        JSONObject r = StandInServer.ok("");
        r.put("real_person_status", a.profile.getIntValue("real_person_status"));
        r.put("avatar", a.profile.getString("avatar_url"));
        r.put("real_person_image", a.profile.getString("real_person_image"));
        return r;
    }

    // The selfie must show the face of the avatar: both are stored uploads, compared as small grey thumbnails.
    JSONObject realPerson(Account a, String selfieUrl) throws ApiError {
        byte[] selfie = stored(selfieUrl);
        if (selfie == null) throw new ApiError(-1, "认证照片不存在，请重新拍摄");
        byte[] avatar = stored(a.profile.getString("avatar_url"));
        JSONObject r = StandInServer.ok("");
        int status;
        if (avatar == null) {
            status = 3;
            r.put("auth_reason", "认证失败：请先上传本人真实头像");
        } else if (difference(selfie, avatar) > 24) {
            status = 4;
            r.put("auth_reason", "认证失败：认证照片与头像不是同一人");
        } else {
            status = 1;
            r.put("auth_reason", "认证成功");
        }
        a.profile.put("real_person_status", status == 1 ? 1 : 2);
        a.profile.put("real_person_image", selfieUrl);
        r.put("auth_status", status);
        r.put("real_person_status", a.profile.getIntValue("real_person_status"));
        r.put("real_person_status_text", status == 1 ? "已认证" : "认证失败");
        r.put("avatar", a.profile.getString("avatar_url"));
        r.put("real_person_image", selfieUrl);
        r.put("real_result_url", selfieUrl);
        return r;
    }

    JSONObject idCard(Account a, String name, String idCard, String hold, String front) throws ApiError {
        if (name == null || name.trim().isEmpty()) throw new ApiError(-1, "请输入姓名");
        if (!validId(idCard)) throw new ApiError(-1, "身份证号码有误");
        if (stored(hold) == null || stored(front) == null) throw new ApiError(-1, "请上传证件照片");
        if (a.profile.getIntValue("idcard_auth") == 1) throw new ApiError(-1, "您已完成实名认证");
        a.profile.put("idcard_auth", 0);
        a.profile.put("id_card_status_text", "审核中");
        a.profile.put("real_name", name.trim());
        a.profile.put("id_card", idCard);
        a.profile.put("id_card_images", new String[]{hold, front});
        return StandInServer.ok("提交成功，我们将在24小时内完成审核");
    }

    JSONObject alipayStart(Account a, String name, String idCard) throws ApiError {
        if (name == null || name.trim().isEmpty()) throw new ApiError(-1, "请输入姓名");
        if (!validId(idCard)) throw new ApiError(-1, "身份证号码有误");
        String certifyId = UUID.randomUUID().toString().replace("-", "");
        alipayCertifications.put(certifyId, a.id);
        a.profile.put("real_name", name.trim());
        a.profile.put("id_card", idCard);
        JSONObject r = StandInServer.ok("");
        r.put("certify_id", certifyId);
        r.put("auth_url", "https://openapi.alipay.com/gateway.do?method=alipay.user.certify.open.certify&certify_id=" + certifyId);
        return r;
    }

    JSONObject alipayResult(Account a, String certifyId) throws ApiError {
        Integer owner = certifyId == null ? null : alipayCertifications.get(certifyId);
        if (owner == null || owner != a.id) throw new ApiError(-1, "认证记录不存在");
        boolean passed = Boolean.TRUE.equals(alipayPassed.get(certifyId));
        if (passed) {
            a.profile.put("alipay_auth", 1);
            a.profile.put("idcard_auth", 1);
            a.profile.put("id_card_status_text", "已认证");
        }
        JSONObject r = StandInServer.ok("");
        r.put("certify_id", certifyId);
        r.put("status", passed ? 1 : 2);
        r.put("status_text", passed ? "实名认证成功" : "实名认证未通过");
        return r;
    }

    // The bytes of a stored upload named by its URL ("http://host/uploads/x" or "uploads/x"), null when none.
    byte[] stored(String url) {
        if (url == null || !url.contains("uploads/")) return null;
        return server.users.files.get(url.substring(url.indexOf("uploads/") + "uploads/".length()));
    }

    // Mean absolute difference (0..255) of two images as 16x16 grey thumbnails; 255 when one is no image.
    static int difference(byte[] a, byte[] b) {
        int[] ga = grey(a), gb = grey(b);
        if (ga == null || gb == null) return 255;
        long sum = 0;
        for (int i = 0; i < ga.length; i++) sum += Math.abs(ga[i] - gb[i]);
        return (int) (sum / ga.length);
    }

    static int[] grey(byte[] bytes) {
        try {
            BufferedImage img = javax.imageio.ImageIO.read(new ByteArrayInputStream(bytes));
            if (img == null) return null;
            int[] g = new int[256];
            for (int y = 0; y < 16; y++) {
                for (int x = 0; x < 16; x++) {
                    int rgb = img.getRGB(x * img.getWidth() / 16, y * img.getHeight() / 16);
                    g[y * 16 + x] = (((rgb >> 16) & 255) + ((rgb >> 8) & 255) + (rgb & 255)) / 3;
                }
            }
            return g;
        } catch (java.io.IOException e) {
            return null;
        }
    }

    // 18-digit resident ID (GB 11643): digits, a plausible birth date, and the ISO 7064 MOD 11-2 check character.
    static boolean validId(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        try {
            java.time.LocalDate.parse(id.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        } catch (java.time.format.DateTimeParseException e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
