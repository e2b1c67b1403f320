// Websocket part of the server stand-in (on Java-WebSocket): the app connects to ws://127.0.0.1:<port>/ws?sid=<sid>
// (the url /api/users/comet_url hands out); the other server parts push frames {"type":...,"data":[...]} to a user.
// Frames for a user who is not connected wait and are sent when he connects.
package com.bravatro.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravatro.server.StandInServer.Account;

import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class Comet extends WebSocketServer {
    private final StandInServer server;
    private final CountDownLatch started = new CountDownLatch(1);
    /** Open sockets by account id. */
    private final Map<Integer, List<WebSocket>> sockets = new ConcurrentHashMap<>();
    /** Frames waiting for an account that is not connected. */
    private final Map<Integer, List<String>> pending = new ConcurrentHashMap<>();
    /** Times each account connected (a reconnect counts again). */
    public final Map<Integer, Integer> connects = new ConcurrentHashMap<>();

    public Comet(StandInServer server) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.server = server;
        setReuseAddr(true);
        setDaemon(true);
        start();
        try {
            started.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The url the app connects to: the session is the sid. */
    public String url(String sid) {
        return "ws://127.0.0.1:" + getPort() + "/ws?sid=" + sid;
    }

    /** Sends {"type":type,"data":[...]} to the account (data: one JSONObject or a JSONArray); queued while he is offline. */
    public void push(int accountId, String type, Object data) {
        JSONArray items = data instanceof JSONArray ? (JSONArray) data : new JSONArray();
        if (data instanceof JSONObject) items.add(data);
        JSONObject frame = new JSONObject(true);
        frame.put("type", type);
        frame.put("data", items);
        String text = JSON.toJSONString(frame);
        synchronized (this) {
            List<WebSocket> open = live(accountId);
            boolean sent = false;
            for (WebSocket ws : open) {
                try {
                    ws.send(text);
                    sent = true;
                } catch (WebsocketNotConnectedException closedMeanwhile) {
                    // the socket closed after the check: the frame waits for the next connection
                }
            }
            if (!sent) pending.computeIfAbsent(accountId, k -> new ArrayList<>()).add(text);
        }
    }

    public boolean isConnected(int accountId) {
        return !live(accountId).isEmpty();
    }

    /** Closes the account's sockets as a dropped connection would (abnormal close, no close frame). */
    public void drop(int accountId) {
        for (WebSocket ws : live(accountId)) ws.closeConnection(1006, "dropped");
    }

    // the open sockets of an account whose session is still valid (a socket of a logged-out session is closed)
    private List<WebSocket> live(int accountId) {
        List<WebSocket> out = new ArrayList<>();
        for (WebSocket ws : sockets.getOrDefault(accountId, new ArrayList<>())) {
            if (!ws.isOpen()) continue;
            if (server.sessions.get((String) ws.getAttachment()) == null) ws.close(4001, "session expired");
            else out.add(ws);
        }
        return out;
    }

    @Override
    public void onOpen(WebSocket ws, ClientHandshake handshake) {
        String sid = null;
        String query = URI.create(handshake.getResourceDescriptor()).getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("sid=")) sid = pair.substring(4);
        }
        Account account = sid == null ? null : server.sessions.get(sid);
        if (account == null) {
            ws.close(4001, "session expired");
            return;
        }
        ws.setAttachment(sid);
        synchronized (this) {
            sockets.computeIfAbsent(account.id, k -> new CopyOnWriteArrayList<>()).add(ws);
            connects.merge(account.id, 1, Integer::sum);
            List<String> waiting = pending.remove(account.id);
            if (waiting != null) for (String text : waiting) ws.send(text);
        }
    }

    @Override
    public void onClose(WebSocket ws, int code, String reason, boolean remote) {
        for (List<WebSocket> list : sockets.values()) list.remove(ws);
    }

    @Override
    public void onMessage(WebSocket ws, String message) {
        // the app sends nothing over the socket (typing, read receipts go over HTTP)
    }

    @Override
    public void onError(WebSocket ws, Exception ex) {
        if (ws == null) started.countDown();// failed to start: don't keep the constructor waiting
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
