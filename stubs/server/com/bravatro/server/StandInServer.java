// Stand-in for the app's backend server (none can be had): a small in-process HTTP server on 127.0.0.1 that
// keeps its state in memory and answers the app's calls with the envelope of its protocol classes
// (error_code 0 on success, error_reason, ...). Started by the tests and by the start command (AppRunner).
package com.bravatro.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {
    /** A route: gets the request's fields (query + form) and the caller's session (null when none). */
    public interface Handler {
        JSONObject handle(Map<String, String> params, Account session) throws ApiError;
    }

    /** A route that reads the exchange itself and writes any reply (pages, stored files, multipart posts). */
    public interface RawHandler {
        void handle(HttpExchange ex) throws IOException;
    }

    /** A business error, sent as HTTP 200 with the envelope (the app treats non-2xx as a network failure). */
    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String reason) {
            super(reason);
            this.code = code;
        }
    }

    public static class Account {
        public final int id;
        public final JSONObject profile = new JSONObject(true);

        Account(int id) {
            this.id = id;
        }
    }

    public final Map<Integer, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, Account> sessions = new ConcurrentHashMap<>();
    /** Tabs of the main screen that the client config names, in order (code, title). */
    public final List<String[]> mainMenus = new ArrayList<>();
    /** Every request received: path and fields, for tests that check what the app sent. */
    public final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Accounts, logins, SMS codes, uploads. */
    public final Accounts users;
    /** The me tab's summary, daily sign-in, visitors. */
    public final Me me;
    /** Settings, blacklist, reports, feedback, update check. */
    public final Settings settings;
    /** Diamond balances, gifts, recharge and VIP orders. */
    public final Wallet wallet;
    /** Follows, blocks, remarks, relation lists, guards, gift wall, levels, intimacy. */
    public final Relations relations;
    /** The user's own profile edits: fields, edit-page choices, album, cover video, voice intro, reward steps. */
    public final Profile profile;

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Boolean> needsSession = new LinkedHashMap<>();
    private final Map<String, RawHandler> rawRoutes = new LinkedHashMap<>();
    /** Home-tab user lists, chat-ups, greetings (after the route maps: it registers its routes). */
    public final People people = new People(this);
    /** The websocket: pushes frames to connected users. */
    public final Comet comet = new Comet(this);
    /** 1:1 chats between accounts (pushed over the websocket) and the messages tab's menu. */
    public final Chats chats = new Chats(this);
    /** The short-video home and the want-chat page's batch ring. */
    public final Discover discover = new Discover(this);
    /** Dynamics (feeds): posts, likes, comments, notices. */
    public final Feeds feeds = new Feeds(this);
    /** Calls (dialogs) between accounts, call records, speed-dating queues. */
    public final Calls calls = new Calls(this);
    /** Bind mobile, real-person check, ID-card and Alipay real-name verification. */
    public final Verification verification;
    /** The help centre page and the notice popups. */
    public final Web web;
    /** Read receipts, typing, recall, batch send, paid chat, exchanges, common words of the 1:1 chat. */
    public final Conversations conversations;
    /** Accost greetings, auto-replies, accost photos and quick responses (消息管家). */
    public Accost accost;
    /** Group chat rooms, members, messages, red packets, rankings. */
    public Groups groups;
    /** Interaction popups pushed over the websocket. */
    public final Interactions interactions = new Interactions(this);
    private HttpServer http;
    private int nextId = 1000;

    public StandInServer() {
        mainMenus.add(new String[]{"home", "首页"});
        mainMenus.add(new String[]{"feed", "动态"});
        mainMenus.add(new String[]{"message", "消息"});
        mainMenus.add(new String[]{"me", "我的"});
        route("/api/client_config", false, (p, s) -> clientConfig());
        users = new Accounts(this);
        me = new Me(this);
        settings = new Settings(this);
        new Pages(this);
        new SpeedMatch(this);
        verification = new Verification(this);
        web = new Web(this);
        wallet = new Wallet(this);
        relations = new Relations(this);
        profile = new Profile(this);
        conversations = new Conversations(this);
        accost = new Accost(this);
        groups = new Groups(this);
        new Monologues(this);
    }

    /** Registers a route; with needsSession, a call without a valid sid gets -100 (session expired). */
    public void route(String path, boolean needsSession, Handler handler) {
        routes.put(path, handler);
        this.needsSession.put(path, needsSession);
    }

    /** Registers a raw route for every path that starts with the prefix. */
    public void raw(String prefix, RawHandler handler) {
        rawRoutes.put(prefix, handler);
    }

    public synchronized Account createAccount() {
        Account a = new Account(nextId++);
        accounts.put(a.id, a);
        return a;
    }

    public String newSession(Account account) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, account);
        return sid;
    }

    public JSONObject clientConfig() {
        JSONObject r = ok("");
        r.put("domains", new JSONArray());
        r.put("third_auths", new JSONArray());
        r.put("plugins", wallet.plugins());
        r.put("user_num", accounts.size());
        JSONArray menus = new JSONArray();
        for (int i = 0; i < mainMenus.size(); i++) {
            JSONObject m = new JSONObject(true);
            m.put("code", mainMenus.get(i)[0]);
            m.put("title", mainMenus.get(i)[1]);
            m.put("index", i);
            m.put("is_select", i == 0);
            menus.add(m);
        }
        r.put("main_menus", menus);
        r.put("push_context", interactions.pushContext);
        return r;
    }

    public static JSONObject ok(String reason) {
        JSONObject r = new JSONObject(true);
        r.put("error_code", 0);
        r.put("error_reason", reason);
        return r;
    }

    /** Starts on 127.0.0.1 at the given port (0: any free port). */
    public StandInServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        // each exchange on a thread of its own, as a server would: one slow client does not hold up the others
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        for (Map.Entry<String, RawHandler> raw : rawRoutes.entrySet()) {
            if (path.startsWith(raw.getKey())) {
                requests.add(path + " " + ex.getRequestMethod());
                raw.getValue().handle(ex);
                return;
            }
        }
        Map<String, String> params = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        if ("POST".equals(ex.getRequestMethod())) {
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        }
        requests.add(path + " " + params);
        JSONObject body;
        Handler h = routes.get(path);
        if (h == null) {
            reply(ex, 404, "{}");
            return;
        }
        Account session = params.get("sid") == null ? null : sessions.get(params.get("sid"));
        try {
            if (needsSession.get(path) && session == null) throw new ApiError(-100, "登录已过期，请重新登录");
            body = h.handle(params, session);
        } catch (ApiError e) {
            body = new JSONObject(true);
            body.put("error_code", e.code);
            body.put("error_reason", e.getMessage());
        }
        reply(ex, 200, JSON.toJSONString(body));
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static void reply(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
