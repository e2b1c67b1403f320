// Group chat part of the server stand-in: rooms, their members (an account joins a room when it opens it), messages
// (text with @mentions, images, voice, dice/finger games the server plays, gifts, red packets), recall, mute by a
// room's managers, members by sex, charm/fortune rankings. New messages are pushed to the room's members over the
// websocket (frame "group_chats"; "group" when someone comes in; "gift" for a gift in the room). State in memory.
package com.bravatro.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravatro.server.StandInServer.Account;
import com.bravatro.server.StandInServer.ApiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class Groups {
    static final int PAGE = 20;

    public static class Room {
        public final int id;
        public final String name, notice;
        public final Set<Integer> members = ConcurrentHashMap.newKeySet();
        public final Set<Integer> managers = ConcurrentHashMap.newKeySet();
        public final Set<Integer> muted = ConcurrentHashMap.newKeySet();
        /** Messages in order (the Chat JSON as answered and pushed). */
        public final List<JSONObject> chats = new CopyOnWriteArrayList<>();
        /** Diamonds of gifts received (charm) and given (fortune) in this room, by account id. */
        public final Map<Integer, Integer> charm = new ConcurrentHashMap<>(), fortune = new ConcurrentHashMap<>();

        Room(int id, String name, String notice) {
            this.id = id;
            this.name = name;
            this.notice = notice;
        }
    }

    /** A red packet: its room, sender, the shares still to take and who took how much. */
    public static class RedPacket {
        public final int id, roomId, senderId;
        public final List<Integer> shares = new ArrayList<>();
        public final Map<Integer, Integer> taken = new ConcurrentHashMap<>();

        RedPacket(int id, int roomId, int senderId) {
            this.id = id;
            this.roomId = roomId;
            this.senderId = senderId;
        }
    }

    public final Map<Integer, Room> rooms = new ConcurrentHashMap<>();
    public final Map<Integer, RedPacket> redPackets = new ConcurrentHashMap<>();

    private final StandInServer server;
    final AtomicInteger nextId = new AtomicInteger(1);
    private final java.util.Random random = new java.util.Random();

    public Groups(StandInServer server) {
        this.server = server;
        create("交友广场", "文明聊天，禁止发布广告");
        create("同城聊天", "欢迎来到同城聊天，找到身边的TA");
        server.route("/api/groups", true, (p, s) -> list(Chats.parse(p.get("page"))));
        server.route("/api/groups/detail", true, (p, s) -> enter(room(p.get("group_id")), s));
        server.route("/api/groups/chats", true, (p, s) -> history(room(p.get("group_id")), p.get("from_message")));
        server.route("/api/groups/chats/create", true, (p, s) -> send(room(p.get("group_id")), s, p));
        server.route("/api/groups/chats/recall", true, (p, s) -> recall(room(p.get("from_id")), s, p.get("to_id")));
        server.route("/api/groups/user_info", true, (p, s) -> userInfo(room(p.get("group_id")), p.get("user_id")));
        server.route("/api/groups/forbid", true, (p, s) -> mute(room(p.get("group_id")), s, p.get("user_id"), true));
        server.route("/api/groups/unforbid", true, (p, s) -> mute(room(p.get("group_id")), s, p.get("user_id"), false));
        server.route("/api/groups/members", true, (p, s) -> members(room(p.get("group_id")), p.get("sex"), Chats.parse(p.get("page"))));
        server.route("/api/groups/ranks", true, (p, s) -> ranks(room(p.get("source_group_chat_id")), p.get("type")));
        server.route("/api/groups/gifts", true, (p, s) -> server.wallet.gifts(s));
        server.route("/api/groups/send_gift", true, (p, s) -> gift(room(p.get("group_id")), s, p));
        server.route("/api/red_packets/create", true, (p, s) -> createRedPacket(room(p.get("id")), s, p.get("money"), p.get("number")));
        server.route("/api/red_packets/detail", true, (p, s) -> redPacketInfo(packet(p.get("to_id")), s));
        server.route("/api/red_packets/open", true, (p, s) -> openRedPacket(packet(p.get("to_id")), s));
    }

    public Room create(String name, String notice) {
        Room r = new Room(nextId.getAndIncrement(), name, notice);
        rooms.put(r.id, r);
        return r;
    }

    Room room(String id) throws ApiError {
        Room r = rooms.get(Chats.parse(id));
        if (r == null) throw new ApiError(-1, "群聊不存在");
        return r;
    }

    RedPacket packet(String id) throws ApiError {
        RedPacket p = redPackets.get(Chats.parse(id));
        if (p == null) throw new ApiError(-1, "红包不存在");
        return p;
    }

    // GET /api/groups (page): the rooms, newest first, PAGE a page
    JSONObject list(int page) {
        page = Math.max(page, 1);
        List<Room> all = new ArrayList<>(rooms.values());
        all.sort((a, b) -> b.id - a.id);
        JSONArray groups = new JSONArray();
        for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) groups.add(info(all.get(i), null));
        JSONObject r = StandInServer.ok("");
        r.put("groups", groups);
        r.put("current_page", page);
        r.put("total_page", (all.size() + PAGE - 1) / PAGE);
        return r;
    }

    JSONObject info(Room room, Account me) {
        JSONObject g = new JSONObject(true);
        g.put("id", room.id);
        g.put("name", room.name);
        g.put("poster_url", "/uploads/avatar" + room.id + ".jpg");
        g.put("system_notice", room.notice + "（" + room.members.size() + "人）");
        g.put("top_price_text", "");
        g.put("role", me != null && room.managers.contains(me.id) ? 1 : 0);
        g.put("manager", me != null && room.managers.contains(me.id));
        g.put("charm_user", top(room.charm));
        g.put("fortune_user", top(room.fortune));
        return g;
    }

    JSONObject top(Map<Integer, Integer> amounts) {
        return amounts.entrySet().stream().max(Map.Entry.comparingByValue())
                .map(e -> Chats.brief(server.accounts.get(e.getKey()))).orElseGet(JSONObject::new);
    }

    // GET /api/groups/detail (group_id): the room; the caller joins it, the others see him coming in
    public JSONObject enter(Room room, Account me) {
        if (room.members.add(me.id)) {
            JSONObject coming = new JSONObject(true);
            coming.put("id", String.valueOf(me.id));
            coming.put("action", "enter");
            coming.put("content", me.profile.getString("nickname") + " 进入了群聊");
            JSONObject sender = Chats.brief(me);// the banner shows his level (fortune for men, charm for women)
            sender.put("fortune_level_info", server.relations.level("fortune", server.relations.spent(me), me));
            sender.put("charm_level_info", server.relations.level("charm", me.profile.getIntValue("charm"), me));
            coming.put("sender", sender);
            for (int m : room.members) if (m != me.id) server.comet.push(m, "group", coming);
        }
        JSONObject r = StandInServer.ok("");
        r.putAll(info(room, me));
        return r;
    }

    // GET /api/groups/chats (group_id, from_message): the newest PAGE messages, or the PAGE before from_message
    JSONObject history(Room room, String fromMessage) {
        int end = room.chats.size();
        for (int i = 0; i < room.chats.size(); i++) {
            if (room.chats.get(i).getString("id").equals(fromMessage)) end = i;
        }
        JSONObject r = StandInServer.ok("");
        r.put("group_chats", new JSONArray(new ArrayList<>(room.chats.subList(Math.max(0, end - PAGE), end))));
        return r;
    }

    // POST /api/groups/chats/create (group_id, content_type, content (JSON), mention_ids, top): stored and pushed
    JSONObject send(Room room, Account from, Map<String, String> p) throws ApiError {
        if (!room.members.contains(from.id)) throw new ApiError(-1, "你不在该群聊中");
        if (room.muted.contains(from.id)) throw new ApiError(-1, "你已被禁言");
        String type = p.getOrDefault("content_type", "text/normal");
        JSONObject sent = p.get("content") != null && p.get("content").startsWith("{") ? JSONObject.parseObject(p.get("content")) : new JSONObject();
        JSONObject content = new JSONObject(true);
        String action = null;
        if ("text/normal".equals(type)) {
            String text = sent.getString("content") == null ? "" : sent.getString("content").trim();
            if (text.isEmpty()) throw new ApiError(-1, "消息不能为空");
            content.put("content", text);
            String ids = p.getOrDefault("mention_ids", "");
            if (!ids.isEmpty()) {// @someone: the message carries whom it names
                content.put("mention_ids", ids.split(","));
                action = "mention";
            }
        } else if ("image/normal".equals(type) || "audio/normal".equals(type)) {
            String key = sent.getString("file_oss_url");
            if (key == null || key.isEmpty()) throw new ApiError(-1, "文件未上传");
            String url = key.startsWith("http") ? key : server.baseUrl() + "/" + key.replaceFirst("^/", "");
            content.put("file_oss_url", key);
            if (type.startsWith("audio")) {
                content.put("audio_url", url);
                content.put("duration", sent.getIntValue("duration"));
            } else {
                content.put("big_url", url);
                content.put("preview_url", url);
                content.put("size", sent.getString("size"));
            }
        } else if ("game/dice".equals(type) || "game/finger".equals(type)) {// the server throws the dice / plays
            content.put("content", "game/dice".equals(type) ? "骰子" : "猜拳");
            content.put("result", 1 + random.nextInt("game/dice".equals(type) ? 6 : 3));
            content.put("status", 0);
        } else {
            throw new ApiError(-1, "不支持的消息类型");
        }
        JSONObject chat = post(room, from, type, content, action, true);
        chat.put("top", Chats.parse(p.get("top")) == 1 ? 1 : 0);
        JSONObject r = StandInServer.ok("");
        r.putAll(chat);
        return r;
    }

    /** Stores a message in the room and pushes it to its members (to the sender too unless his app already shows it). */
    public JSONObject post(Room room, Account from, String type, JSONObject content, String action, boolean senderHasIt) {
        JSONObject chat = new JSONObject(true);
        chat.put("id", "g" + nextId.getAndIncrement());
        chat.put("group_id", room.id);
        chat.put("content_type", type);
        chat.put("content", content.toJSONString());
        chat.put("created_at", System.currentTimeMillis());
        chat.put("status", 1);
        if (action != null) chat.put("action", action);
        chat.put("sender", Chats.brief(from));
        room.chats.add(chat);
        // the sender's app shows its own text/media/game as it sends it; gifts and red packets come to it as to all
        for (int m : room.members) if (!senderHasIt || m != from.id) server.comet.push(m, "group_chats", chat);
        return chat;
    }

    // POST /api/groups/chats/recall (from_id = group, to_id = message): the sender's own message within 2 minutes
    JSONObject recall(Room room, Account me, String chatId) throws ApiError {
        JSONObject old = room.chats.stream().filter(c -> c.getString("id").equals(chatId)).findFirst().orElse(null);
        if (old == null) throw new ApiError(-1, "消息不存在");
        if (old.getJSONObject("sender").getIntValue("id") != me.id && !room.managers.contains(me.id)) throw new ApiError(-1, "只能撤回自己的消息");
        if (old.containsKey("recalled")) throw new ApiError(-1, "消息已撤回");
        if (System.currentTimeMillis() - old.getLongValue("created_at") > 2 * 60 * 1000) throw new ApiError(-1, "超过2分钟的消息不能撤回");
        old.put("recalled", true);
        JSONObject note = new JSONObject(true);
        note.put("content", me.profile.getString("nickname") + " 撤回了一条消息");
        JSONObject recall = new JSONObject(true);
        recall.put("id", "g" + nextId.getAndIncrement());
        recall.put("group_id", room.id);
        recall.put("content_type", "tip/normal");
        recall.put("content", note.toJSONString());
        recall.put("action", "recall");
        recall.put("action_chat_id", chatId);
        recall.put("created_at", old.getLongValue("created_at"));
        recall.put("sender", Chats.brief(me));
        room.chats.set(room.chats.indexOf(old), recall);
        for (int m : room.members) if (m != me.id) server.comet.push(m, "group_chats", recall);
        JSONObject r = StandInServer.ok("");
        r.putAll(recall);
        return r;
    }

    JSONObject member(Room room, Account a) {
        JSONObject u = Chats.brief(a);
        u.put("forbidden", room.muted.contains(a.id));
        u.put("monologue", a.profile.getString("monologue"));
        return u;
    }

    // GET /api/groups/user_info (group_id, user_id)
    JSONObject userInfo(Room room, String userId) throws ApiError {
        Account a = server.accounts.get(Chats.parse(userId));
        if (a == null || !room.members.contains(a.id)) throw new ApiError(-1, "该用户不在群聊中");
        JSONObject r = StandInServer.ok("");
        r.put("user", member(room, a));
        return r;
    }

    // POST /api/groups/forbid | unforbid (group_id, user_id): a manager mutes / unmutes a member
    JSONObject mute(Room room, Account me, String userId, boolean mute) throws ApiError {
        if (!room.managers.contains(me.id)) throw new ApiError(-1, "只有管理员可以禁言");
        Account a = server.accounts.get(Chats.parse(userId));
        if (a == null || !room.members.contains(a.id)) throw new ApiError(-1, "该用户不在群聊中");
        if (room.managers.contains(a.id)) throw new ApiError(-1, "不能禁言管理员");
        if (mute) room.muted.add(a.id);
        else room.muted.remove(a.id);
        return StandInServer.ok(mute ? "已禁言" : "已解除禁言");
    }

    // GET /api/groups/members (group_id, sex, page): the room's members of that sex, newest first
    JSONObject members(Room room, String sex, int page) {
        page = Math.max(page, 1);
        List<Integer> ids = new ArrayList<>();
        for (int m : room.members) {
            Account a = server.accounts.get(m);
            if (a != null && String.valueOf(a.profile.getIntValue("sex")).equals(sex)) ids.add(m);
        }
        ids.sort((a, b) -> b - a);
        JSONArray users = new JSONArray();
        for (int i = (page - 1) * PAGE; i < Math.min(ids.size(), page * PAGE); i++) users.add(member(room, server.accounts.get(ids.get(i))));
        JSONObject r = StandInServer.ok("");
        r.put("users", users);
        r.put("current_page", page);
        r.put("total_page", Math.max(1, (ids.size() + PAGE - 1) / PAGE));
        return r;
    }

    // GET /api/groups/ranks (source_group_chat_id, type = charm | fortune): members by diamonds received / given
    JSONObject ranks(Room room, String type) {
        Map<Integer, Integer> amounts = "charm".equals(type) ? room.charm : room.fortune;
        JSONArray ranks = new JSONArray();
        amounts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> {
            JSONObject u = Chats.brief(server.accounts.get(e.getKey()));
            u.put("amount", e.getValue());
            ranks.add(u);
        });
        JSONObject r = StandInServer.ok("");
        r.put("ranks", ranks);
        r.put("current_page", 1);
        r.put("total_page", 1);
        return r;
    }

    // POST /api/groups/send_gift (user_id, gift_id, num, group_id): debits the sender (or -402 with the recharge
    // offer), counts in the room's rankings, shows in the room as a gift message and a "gift" frame
    JSONObject gift(Room room, Account from, Map<String, String> p) throws ApiError {
        Account to = server.accounts.get(Chats.parse(p.get("user_id")));
        if (to == null || !room.members.contains(to.id)) throw new ApiError(-1, "请选择群里的收礼人");
        if (to == from) throw new ApiError(-1, "不能给自己送礼物");
        String[] g = null;
        for (String[] c : Wallet.GIFTS) if (c[0].equals(p.get("gift_id"))) g = c;
        int num = Chats.parse(p.get("num"));
        if (g == null || num < 1) throw new ApiError(-1, "礼物不存在");
        int cost = Integer.parseInt(g[2]) * num;
        JSONObject gift;
        synchronized (server.wallet) {
            if (server.wallet.diamonds(from) < cost) {
                JSONObject r = Accounts.error(-402, "钻石余额不足，请充值");
                r.put("recharge", server.wallet.diamondRecharge(from, "gift"));
                return r;
            }
            from.profile.put("diamond", server.wallet.diamonds(from) - cost);
            to.profile.put("charm", to.profile.getIntValue("charm") + cost);
            gift = Wallet.gift(g);
            gift.put("num", num);
            gift.put("group_id", room.id);
            gift.put("content", "送给" + to.profile.getString("nickname") + " " + g[1] + "x" + num);
            gift.put("sender", Chats.brief(from));
            gift.put("receiver", Chats.brief(to));
            gift.put("diamond_amount", server.wallet.diamonds(from));
            server.wallet.sent.add(gift);
        }
        room.charm.merge(to.id, cost, Integer::sum);
        room.fortune.merge(from.id, cost, Integer::sum);
        post(room, from, "gift/normal", gift, null, false);
        for (int m : room.members) if (m != from.id) server.comet.push(m, "gift", gift);
        JSONObject r = StandInServer.ok("赠送成功");
        r.putAll(gift);
        return r;
    }

    // POST /api/red_packets/create (id = group, money = diamonds, number = shares): debited, posted in the room
    public JSONObject createRedPacket(Room room, Account from, String money, String number) throws ApiError {
        int total = Chats.parse(money), count = Chats.parse(number);
        if (total < 1 || count < 1) throw new ApiError(-1, "请输入红包金额和个数");
        if (count > total) throw new ApiError(-1, "每个红包至少1钻石");
        if (!room.members.contains(from.id)) throw new ApiError(-1, "你不在该群聊中");
        RedPacket packet = new RedPacket(nextId.getAndIncrement(), room.id, from.id);
        synchronized (server.wallet) {
            if (server.wallet.diamonds(from) < total) {
                JSONObject r = Accounts.error(-402, "钻石余额不足，请充值");
                r.put("recharge", server.wallet.diamondRecharge(from, "red_packet"));
                return r;
            }
            from.profile.put("diamond", server.wallet.diamonds(from) - total);
        }
        for (int i = 0; i < count; i++) packet.shares.add(total / count + (i < total % count ? 1 : 0));
        redPackets.put(packet.id, packet);
        JSONObject content = new JSONObject(true);
        content.put("content", "恭喜发财，大吉大利");
        content.put("red_packet_id", packet.id);
        content.put("status", 0);
        content.put("type", "group");
        post(room, from, "red/normal", content, null, false);
        JSONObject r = StandInServer.ok("红包已发出");
        r.put("red_packet_id", String.valueOf(packet.id));
        r.put("status", 0);
        return r;
    }

    // status for this account: 0 can open, 1 opened by him, 2 none left
    JSONObject redPacketInfo(RedPacket packet, Account me) {
        JSONObject r = StandInServer.ok("");
        r.put("red_packet_id", String.valueOf(packet.id));
        r.put("status", packet.taken.containsKey(me.id) ? 1 : packet.shares.isEmpty() ? 2 : 0);
        r.put("amount", packet.taken.getOrDefault(me.id, 0));
        r.put("left", packet.shares.size());
        return r;
    }

    // POST /api/red_packets/open (to_id): takes a share into the balance
    JSONObject openRedPacket(RedPacket packet, Account me) throws ApiError {
        synchronized (packet) {
            if (packet.roomId < 0 ? -packet.roomId != me.id : !rooms.get(packet.roomId).members.contains(me.id)) throw new ApiError(-1, packet.roomId < 0 ? "这不是给你的红包" : "你不在该群聊中");// roomId -user: private
            if (!packet.taken.containsKey(me.id) && !packet.shares.isEmpty()) {
                int share = packet.shares.remove(0);
                packet.taken.put(me.id, share);
                synchronized (server.wallet) {
                    me.profile.put("diamond", server.wallet.diamonds(me) + share);
                }
            }
        }
        return redPacketInfo(packet, me);
    }
}
