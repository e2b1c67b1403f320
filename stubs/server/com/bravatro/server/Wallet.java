// Gifts and payments part of the server stand-in: each account's diamond balance (profile "diamond"), the gift
// catalogue and the animation pack (a plugin the client config announces), sending a gift (debits the sender, or
// -402 with the recharge offer when short; the receiver gets a gift message over the websocket), recharge/VIP
// orders. An order is created unpaid; only markPaid (what the payment provider's notification would do, here a
// test's own call) credits it and pushes the balance ("order" frame).
package com.bravatro.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravatro.server.StandInServer.Account;
import com.bravatro.server.StandInServer.ApiError;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Wallet {
    /** Gift catalogue: id, name, price in diamonds. */
    static final String[][] GIFTS = {{"1", "玫瑰", "10"}, {"2", "棒棒糖", "20"}, {"3", "爱心", "52"}, {"4", "钻戒", "520"}};
    /** Diamond products: id, price (yuan), diamonds. */
    static final String[][] DIAMONDS = {{"diamond_60", "6", "60"}, {"diamond_300", "30", "300"}, {"diamond_980", "98", "980"}};
    static final String RING = "4";
    static final String[] CHANNELS = {"weixin_sdk", "alipay_sdk"};

    /** Orders by payment id: account, product_id, kind (diamond|vip), amount, status (unpaid|paid). */
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    /** Every gift sent, in order (the Gift JSON as answered). */
    public final List<JSONObject> sent = new CopyOnWriteArrayList<>();

    private final StandInServer server;
    private final AtomicInteger nextId = new AtomicInteger(1);

    public Wallet(StandInServer server) {
        this.server = server;
        server.users.mineParts.add((a, r) -> r.put("diamond_info", balance(a)));
        server.route("/api/gifts", true, (p, s) -> gifts(s));
        server.route("/api/gifts/send", true, this::send);
        server.route("/api/payments/create", true, this::createPayment);
        // a web cashier's pay link (GET, as the app fetches it before handing it to the pay SDK): a new unpaid order
        server.route("/api/payments/web", true, (p, s) -> order(s, p.get("payment_type"), p.get("product_id"), "web"));
        server.route("/api/payments/notify", true, (p, s) -> {// the app reports a pay SDK's failure: kept on the order, never paid
            JSONObject order = orders.get(p.get("payment_id"));
            if (order == null || order.getIntValue("account_id") != s.id) throw new ApiError(-1, "订单不存在");
            // "code" is also the app's common field (its app code): the SDK's code is read from msg's error_code
            JSONObject msg = p.get("msg") == null || !p.get("msg").startsWith("{") ? new JSONObject() : JSONObject.parseObject(p.get("msg"));
            order.put("sdk_error", msg.getString("error_code"));
            return StandInServer.ok("");
        });
        server.raw("/m/users/wallet", ex -> page(ex, this::walletPage));
        server.raw("/m/products/diamond", ex -> page(ex, this::cashierPage));
        server.raw("/m/tasks", ex -> page(ex, this::tasksPage));
        server.route("/api/tasks", true, (p, s) -> taskList(s));
        server.raw("/m/invitation", ex -> page(ex, this::invitationPage));
        for (String[] g : GIFTS) server.users.files.put("gift_" + g[0] + ".png", Me.png(64, 64, 0xFFFF6F91));
        server.users.files.put("plugin_svga.zip", animationPack());
    }

    // the animation pack the client config announces as a plugin (blank placeholders): gift_<id>.svga for each gift,
    // and the voice-bubble animations the app also ships in its assets (with the pack, the app looks only there)
    static byte[] animationPack() {
        List<String> names = new java.util.ArrayList<>(List.of("chat_audio_left.svga", "chat_audio_right.svga"));
        for (String[] g : GIFTS) names.add("gift_" + g[0] + ".svga");
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            for (String name : names) {
                zip.putNextEntry(new java.util.zip.ZipEntry(name));
                zip.closeEntry();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    JSONArray plugins() {
        JSONObject pack = new JSONObject(true);
        pack.put("name", "svga");
        pack.put("url", server.baseUrl() + "/uploads/plugin_svga.zip");
        JSONArray r = new JSONArray();
        r.add(pack);
        return r;
    }

    public int diamonds(Account a) {
        return a.profile.getIntValue("diamond");
    }

    // GET /api/gifts: one tab of gifts, the count options, the balance and the recharge offer
    JSONObject gifts(Account a) {
        JSONObject r = StandInServer.ok("");
        JSONArray gifts = new JSONArray();
        for (String[] g : GIFTS) gifts.add(gift(g));
        JSONObject tab = new JSONObject(true);
        tab.put("type", "gifts");
        tab.put("title", "礼物");
        tab.put("gifts", gifts);
        tab.put("props", new JSONArray());
        JSONArray ranks = new JSONArray();
        ranks.add(tab);
        r.put("ranks", ranks);
        r.put("gift_histories", new JSONArray());
        JSONArray nums = new JSONArray();
        for (int n : new int[]{1, 10, 66, 99}) {
            JSONObject o = new JSONObject(true);
            o.put("num", n);
            o.put("desc", n + "个");
            o.put("is_default", n == 1);
            nums.add(o);
        }
        r.put("num_options", nums);
        r.put("diamond_amount", diamonds(a));
        r.put("recharge", diamondRecharge(a, "gift"));
        return r;
    }

    static JSONObject gift(String[] g) {
        JSONObject o = new JSONObject(true);
        o.put("id", g[0]);
        o.put("name", g[1]);
        o.put("title", g[1]);
        o.put("type", "normal");
        o.put("price", Integer.parseInt(g[2]));
        o.put("unit_text", "钻石");
        o.put("image_url", "/uploads/gift_" + g[0] + ".png");
        o.put("svga_url", "gift_" + g[0] + ".svga");// its animation in the plugin pack
        o.put("recommend_gifts", new JSONArray());
        return o;
    }

    // POST /api/gifts/send (user_id, gift_id, num[, room_id]): debits price x num, or -402 with the recharge offer
    JSONObject send(Map<String, String> p, Account from) throws ApiError {
        return give(from, server.accounts.get(Chats.parse(p.get("user_id"))), p.get("gift_id"), Chats.parse(p.get("num")));
    }

    /** A gift from one account to another (also a test's own call, as if the sender tapped it on his phone). */
    public JSONObject give(Account from, Account to, String giftId, int num) throws ApiError {
        if (to == null) throw new ApiError(-1, "用户不存在");
        if (to == from) throw new ApiError(-1, "不能给自己送礼物");
        String[] g = null;
        for (String[] c : GIFTS) if (c[0].equals(giftId)) g = c;
        if (g == null) throw new ApiError(-1, "礼物不存在");
        if (num < 1) throw new ApiError(-1, "礼物数量错误");
        int cost = Integer.parseInt(g[2]) * num;
        JSONObject gift;
        synchronized (this) {
            if (diamonds(from) < cost) {
                JSONObject r = Accounts.error(-402, "钻石余额不足，请充值");
                r.put("recharge", diamondRecharge(from, "gift"));
                return r;
            }
            from.profile.put("diamond", diamonds(from) - cost);
            to.profile.put("charm", to.profile.getIntValue("charm") + cost);
            gift = gift(g);
            gift.put("num", num);
            gift.put("content", "送出" + g[1] + "x" + num);
            gift.put("sender", Chats.brief(from));
            gift.put("receiver", Chats.brief(to));
            gift.put("diamond_amount", diamonds(from));
            sent.add(gift);
        }
        // the receiver sees it as a gift message in the chat
        JSONObject chat = new JSONObject(true);
        chat.put("id", "gift" + nextId.getAndIncrement());
        chat.put("sender_id", from.id);
        chat.put("receiver_id", to.id);
        chat.put("group_id", 0);
        chat.put("content_type", "gift/normal");
        if (RING.equals(g[0])) chat.put("action", "ring");// the ring floats over the receiver's screen
        chat.put("content", gift.toJSONString());
        chat.put("created_at", System.currentTimeMillis() / 1000);
        chat.put("status", 1);
        chat.put("sender", Chats.brief(from));
        chat.put("receiver", Chats.brief(to));
        server.chats.chats.add(chat);
        server.comet.push(to.id, "chat", chat);
        JSONObject r = StandInServer.ok("赠送成功");
        r.putAll(gift);
        return r;
    }

    /** The diamond recharge offer the app shows in its recharge dialog. */
    public JSONObject diamondRecharge(Account a, String from) {
        JSONObject r = new JSONObject(true);
        r.put("type", "android");
        r.put("product_type", "diamond");
        r.put("title", "钻石充值");
        r.put("fee_fr", from);
        r.put("balance_amount_text", "当前余额: " + diamonds(a) + "钻石");
        JSONArray products = new JSONArray();
        for (String[] d : DIAMONDS) {
            JSONObject o = new JSONObject(true);
            o.put("id", d[0]);
            o.put("amount", d[1]);
            o.put("num", d[2]);
            o.put("tag", d == DIAMONDS[0] ? "first" : "");
            o.put("tip", d == DIAMONDS[1] ? "热卖" : "");
            o.put("is_selected", d == DIAMONDS[0]);
            products.add(o);
        }
        r.put("products", products);
        r.put("payment_channels", channels());
        r.put("banners", new JSONArray());
        r.put("buttons", new JSONArray());
        return r;
    }

    static JSONArray channels() {
        JSONArray channels = new JSONArray();
        for (String[] c : new String[][]{{"weixin_sdk", "微信支付"}, {"alipay_sdk", "支付宝"}}) {
            JSONObject ch = new JSONObject(true);
            ch.put("id", c[0]);
            ch.put("name", c[1]);
            channels.add(ch);
        }
        return channels;
    }

    // POST /api/payments/create (payment_channel_id, product_id, fee_fr, device_type): an unpaid order and the
    // parameters the channel's SDK takes
    JSONObject createPayment(Map<String, String> p, Account a) throws ApiError {
        return order(a, p.get("payment_channel_id"), p.get("product_id"), p.get("fee_fr"));
    }

    /** A new unpaid order of the account (also a test's own call, as if made on the user's phone). */
    public JSONObject order(Account a, String channel, String product, String feeFr) throws ApiError {
        if (!List.of(CHANNELS).contains(channel)) throw new ApiError(-1, "不支持的支付方式");
        JSONObject order = new JSONObject(true);
        for (String[] d : DIAMONDS) {
            if (d[0].equals(product)) {
                order.put("kind", "diamond");
                order.put("price", d[1]);
                order.put("amount", Integer.parseInt(d[2]));
            }
        }
        for (Object o : Me.vipRecharge("").getJSONArray("products")) {
            JSONObject v = (JSONObject) o;
            if (v.getString("id").equals(product)) {
                order.put("kind", "vip");
                order.put("price", v.getString("amount"));
                order.put("annual", "vip_year".equals(product));
            }
        }
        if (!order.containsKey("kind")) throw new ApiError(-1, "商品不存在");
        int seq = nextId.getAndIncrement();
        String id = "P" + System.currentTimeMillis() + seq;
        order.put("seq", seq);
        order.put("payment_id", id);
        order.put("account_id", a.id);
        order.put("product_id", product);
        order.put("channel", channel);
        order.put("fee_fr", feeFr);
        order.put("status", "unpaid");
        orders.put(id, order);
        JSONObject r = StandInServer.ok("");
        r.put("payment_id", id);
        r.put("url", "");
        r.put("result_url", "");
        if ("weixin_sdk".equals(channel)) {
            r.put("appid", "wx_standin_app");
            r.put("partnerid", "1900000109");
            r.put("prepayid", "wx" + id);
            r.put("noncestr", Integer.toHexString(id.hashCode()));
            r.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            r.put("package_value", "Sign=WXPay");
            r.put("sign", Integer.toHexString((id + "sign").hashCode()).toUpperCase());
        } else {
            r.put("appPayRequest", "{\"payment_id\":\"" + id + "\"}");
        }
        return r;
    }

    /** The provider's "paid" notification for an order (a test's own call): credits it once and pushes the balance. */
    public synchronized JSONObject markPaid(String paymentId) {
        JSONObject order = orders.get(paymentId);
        if (order == null || "paid".equals(order.getString("status"))) return order;
        order.put("status", "paid");
        Account a = server.accounts.get(order.getIntValue("account_id"));
        JSONObject push = new JSONObject(true);
        push.put("status", "paid");
        if ("vip".equals(order.getString("kind"))) {
            server.me.makeVip(a, order.getBooleanValue("annual"));
            JSONObject b = new JSONObject(true);
            b.put("type", "vip");
            b.put("account_type", 2);
            b.put("title", "会员");
            push.put("description", "会员开通成功");
            push.put("balance", b);
        } else {
            a.profile.put("diamond", diamonds(a) + order.getIntValue("amount"));
            push.put("description", "充值成功，到账" + order.getIntValue("amount") + "钻石");
            push.put("balance", balance(a));
        }
        server.comet.push(a.id, "order", push);
        return order;
    }

    static JSONObject balance(Account a) {
        JSONObject b = new JSONObject(true);
        b.put("type", "diamond");
        b.put("account_type", 1);
        b.put("title", "钻石");
        b.put("amount", a.profile.getIntValue("diamond"));
        return b;
    }

    /** The newest order of an account (what the app created last). */
    public JSONObject lastOrder(Account a) {
        JSONObject last = null;
        for (JSONObject o : orders.values()) {
            if (o.getIntValue("account_id") == a.id && (last == null || o.getIntValue("seq") > last.getIntValue("seq"))) last = o;
        }
        return last;
    }

    // the web pages of the area: GET with the session's sid; 401 without one
    void page(com.sun.net.httpserver.HttpExchange ex, java.util.function.Function<Account, String> body) throws java.io.IOException {
        Account a = server.sessions.get(Web.query(ex).getOrDefault("sid", ""));
        if (a == null) Web.html(ex, 401, Pages.page("请先登录", "请先登录"));
        else Web.html(ex, 200, body.apply(a));
    }

    // /m/users/wallet: the balance, the paid orders, the link to the diamond cashier
    String walletPage(Account a) {
        StringBuilder b = new StringBuilder("<p>钻石余额: " + diamonds(a) + "</p><p><a href=\"url://m/products/diamond\">充值钻石</a></p><h3>充值记录</h3>");
        int n = 0;
        for (JSONObject o : orders.values()) {
            if (o.getIntValue("account_id") != a.id || !"paid".equals(o.getString("status"))) continue;
            b.append("<p>").append("vip".equals(o.getString("kind")) ? "开通会员" : "充值" + o.getIntValue("amount") + "钻石")
                    .append(" ¥").append(o.getString("price")).append("</p>");
            n++;
        }
        if (n == 0) b.append("<p>暂无记录</p>");
        return Pages.page("我的钱包").replace("</body>", b + "</body>");
    }

    // /m/products/diamond: the diamond products, each with its pay links (payment_type: the app hands them to the pay SDK)
    String cashierPage(Account a) {
        StringBuilder b = new StringBuilder("<p>当前余额: " + diamonds(a) + "钻石</p>");
        for (String[] d : DIAMONDS) {
            b.append("<p>").append(d[2]).append("钻石 ¥").append(d[1]);
            for (String c : CHANNELS) {
                b.append(" <a href=\"").append(server.baseUrl()).append("/api/payments/web?product_id=").append(d[0]).append("&payment_type=").append(c)
                        .append("\">").append(c.startsWith("weixin") ? "微信支付" : "支付宝").append("</a>");
            }
            b.append("</p>");
        }
        return Pages.page("钻石充值").replace("</body>", b + "</body>");
    }

    /** The tasks: name, reward in diamonds, whether this account has done it, the link that does it. */
    Object[][] tasks(Account a) {
        boolean gave = sent.stream().anyMatch(g -> g.getJSONObject("sender").getIntValue("id") == a.id);
        return new Object[][]{{"完善资料", 20, a.profile.getBooleanValue("is_profile_complete"), "app://users/edit"},
                {"每日签到", 10, server.me.signedToday(a, java.time.LocalDate.now(server.me.clock)), "app://daily_bonus"},
                {"送出一份礼物", 30, gave, "url://m/products/diamond"},
                {"开通会员", 100, a.profile.getBooleanValue("vip"), "api://api/vip/offer"}};
    }

    /** Whether some task is still to do (the home list then pops the task list up for a woman). */
    boolean tasksLeft(Account a) {
        return java.util.Arrays.stream(tasks(a)).anyMatch(t -> !(Boolean) t[2]);
    }

    // /api/tasks: the same tasks for the app's task list (TaskDialog)
    JSONObject taskList(Account a) {
        JSONArray list = new JSONArray();
        for (Object[] t : tasks(a)) {
            JSONObject task = new JSONObject(true);
            task.put("name", t[0]);
            task.put("amount_text", t[1] + "钻石");
            task.put("is_finished", t[2]);
            list.add(task);
        }
        JSONObject r = StandInServer.ok("");
        r.put("tasks", list);
        return r;
    }

    // /m/tasks: the tasks with their rewards and whether this account has done them
    String tasksPage(Account a) {
        StringBuilder b = new StringBuilder();
        for (Object[] t : tasks(a)) {
            b.append("<p>").append(t[0]).append(" 奖励").append(t[1]).append("钻石 ");
            if ((Boolean) t[2]) b.append("已完成");
            else b.append("<a href=\"").append(t[3]).append("\">去完成</a>");
            b.append("</p>");
        }
        return Pages.page("任务中心").replace("</body>", b + "</body>");
    }

    // /m/invitation: my invitation code, how many joined with it, the share links (app://invite)
    String invitationPage(Account a) {
        String code = a.profile.getString("my_invitation_code");
        long joined = server.accounts.values().stream().filter(o -> o.profile.getIntValue("recruiter_id") == a.id).count();
        String link = server.baseUrl() + "/m/invitation/join?code=" + code;
        String b = "<p>我的邀请码: " + code + "</p><p>已邀请" + joined + "人</p>"
                + "<p><a href=\"app://invite?type=link&url=" + java.net.URLEncoder.encode(link, java.nio.charset.StandardCharsets.UTF_8) + "\">分享链接</a></p>"
                + "<p><a href=\"app://invite?type=poster\">分享海报</a></p>";
        return Pages.page("邀请好友").replace("</body>", b + "</body>");
    }
}
