/*
 * Keeps one OkHttp WebSocket open to a URL and re-opens it after failures. connectUrl tears down
 * any previous socket, opens a new one and routes its callbacks to the SocketListener. A failure
 * or unexpected close calls reconnect, which runs a ReconnectTask on the shared executor. That
 * task waits a second and calls connectUrl again, or, without network, reports status 3 and waits
 * for netCallback. The status, socket, url and reconnectTask fields are shared by these paths, and
 * a listener must be set before connecting because several paths call it without a null check.
 */
package app.websocket;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.HttpEventListener;
import com.app.model.net.OkHttpDns;
import com.app.model.protocol.bean.ClientUrl;
import com.app.util.MLog;
import com.app.util.ZIP;

import java.util.concurrent.TimeUnit;

import app.update.NetCallback;
import executor.AppExecutors;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class WebSocketClient implements SocketClient, NetCallback {

    public SocketListener listener = null;
    /**
     * Guards the stop-then-open sequence in connectUrl and the teardown in stop; stop re-enters it
     * from connectUrl, which Java's reentrant monitors allow.
     */
    public Object lock = new Object();
    // 0 已连接, 1 未开始, 2 连接中, 3 重连中
    public int status = 1;
    public String url = null;
    public WebSocket socket;
    public OkHttpClient okHttpClient;
    /**
     * Non-null while a reconnect attempt is pending or running; reconnect refuses to queue another
     * until it is cleared.
     */
    public ReconnectTask reconnectTask = null;
    /**
     * Time of the latest reconnect attempt, compared with connectedTime in scheduleReconnect.
     */
    public long lastReconnectTime = 0;
    /**
     * Set when a handshake completes; stays 0 until the first successful open.
     */
    public long connectedTime = 0;
    /**
     * Attempts since the last successful open; onOpen and netCallback reset it to 0.
     */
    public int reconnectCount = 0;
    public int reconnectFailCount = 0;//重新连接连续失败
    /**
     * Set for each connection from the URL's gz query parameter; binary frames are decoded only
     * when it is true.
     */
    public boolean gzipEnabled = false;

    /**
     * A reconnect job that stop can cancel; run checks the flag before starting and again after
     * its one-second wait.
     */
    public abstract class ReconnectTask implements Runnable {
        public boolean cancelled = false;

        public void cancel() {
            cancelled = true;
        }

    }

    public WebSocketClient() {
        // 不保留空闲连接 (同 HTTPCaller)：stop() 取消一个刚连上的握手时，OkHttp 3.14 会把已关闭的新连接留在池里，下次连接拿到它后无限重试
        okHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .pingInterval(5, TimeUnit.SECONDS)
                .dns(OkHttpDns.getInstance(RuntimeData.getInstance().getContext()))
                .eventListenerFactory(HttpEventListener.FACTORY)
                .connectionPool(new ConnectionPool(0, 1, TimeUnit.SECONDS))
                .build();
    }

    @Override
    public void send(String data) {
        if (MLog.debug) {
            MLog.d("robin", "ws send message " + data);
        }
        // Drops the message when there is no socket (before connecting or after stop) or when the
        // text is empty.
        if (socket != null) {
            if (!TextUtils.isEmpty(data))
                socket.send(data);
        }

    }

    @Override
    public boolean connect() {
        // Returns true only if already connected; otherwise it starts connectUrl with the stored
        // URL and still returns false, and it does nothing once stop has cleared the URL.
        boolean connected = false;
        if (isConnected()) {
            connected = true;
        } else {
            if (TextUtils.isEmpty(this.url)) {

            } else {
                connectUrl(this.url);
            }
        }
        return connected;
    }

    /**
     * Reports a progress status to the listener without scheduling anything. More than 3 attempts
     * gives 6, and 2 or 3 gives 5. Otherwise, if connectedTime minus lastReconnectTime is under
     * 180000 ms, it gives 7 for the first two such calls and 5 after that, counting each in
     * reconnectFailCount; otherwise it gives 4. On the very first connect both times are 0, so 0 <
     * 180000 and it reports 7.
     */
    public final void scheduleReconnect() {

        if (reconnectCount > 3) {
            reconnectFailCount = 0;

            listener.onStatus(6);
        } else if (reconnectCount > 1) {
            reconnectFailCount = 0;
            listener.onStatus(5);
        } else {
            if (connectedTime - lastReconnectTime < 3 * 60 * 1000) {//上次连接成功与上次重连的间隔不足3分钟
                if (reconnectFailCount > 1) {
                    listener.onStatus(5);
                } else {
                    listener.onStatus(7);
                }
                reconnectFailCount++;
            } else {
                reconnectFailCount = 0;
                listener.onStatus(4);
            }
        }
    }

    @Override
    public synchronized boolean connectUrl(final String url) {
        // Returns false without a listener, since the socket callbacks call it unchecked.
        if (listener == null) {
            return false;
        }
        // Only status 1 (stopped) or 3 (reconnecting) may start a connection, so a call while
        // connecting or connected is refused.
        if (status != 1 && status != 3) {
            log("开始连接时的状态错误:" + status);
            return false;
        }
        boolean connected = false;
        if (TextUtils.isEmpty(url)) {
            log("开始连接时url为空");
        } else {
            synchronized (lock) {
                // stop must run first: it cancels any pending reconnect, closes the old socket and
                // clears url and status, which the next lines then set anew.
                stop();
                this.url = url;
                gzipEnabled = isGzipUrl(url);
                status = 2;
                scheduleReconnect();
                log("WebSocketClient开始链接:" + url);

                Request request = new Request.Builder().url(url).build();
                // newWebSocket returns at once; the handshake runs on OkHttp's threads and its
                // outcome arrives through the callbacks below.
                socket = okHttpClient.newWebSocket(request, new WebSocketListener() {
                    // Flag held by this socket's listener, so that onFailure and onClosed together
                    // trigger at most one reconnect for the socket.
                    public boolean hasReconnect = false;
                    @Override
                    public void onClosed(WebSocket webSocket, int code, String reason) {
                        log("WebSocketClient断开了 onClose code:" + code + "---reason:" + reason);
                        // Status 1 means stop ran, so a close that stop caused does not trigger a
                        // reconnect.
                        if (status == 1) {
                            log("自己手动断开");
                        } else {
                            tryReconnect(webSocket);
                        }
                    }

                    public final void tryReconnect(WebSocket webSocket) {
                        if(hasReconnect){
                            log("hasReconnect");
                            return;
                        }
                        hasReconnect = true;
                        reconnect(webSocket);
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        if (t != null) {
                            log("WebSocketClient链接异常:" + t.getMessage());
                        }
                        tryReconnect(webSocket);
                    }

                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        log("WebSocketClient链接成功:" + url.toString());
                        // Marks the connection live and resets reconnectCount so
                        // scheduleReconnect's thresholds count afresh; connectedTime feeds its
                        // 180000 ms comparison.
                        status = 0;
                        reconnectCount = 0;
                        connectedTime = System.currentTimeMillis();
                        listener.onStatus(0);
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        super.onMessage(webSocket, text);
                        if (MLog.debug)
                            MLog.i("ws", text);
                        listener.onMessage(text);
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, ByteString bytes) {
                        super.onMessage(webSocket, bytes);
                        try {
                            // Binary frames are gzip-decoded and forwarded as text only when the
                            // URL asked for gz; otherwise they are ignored.
                            if (gzipEnabled) {
                                byte[] data = bytes.toByteArray();

                                if (MLog.debug) {
                                    MLog.i("ws 解压前", "len:" + data.length);
                                }
                                String pbString = ZIP.gzipDecode(data, "");
                                if (MLog.debug) {
                                    MLog.i("ws 解压的数据", "len:" + pbString.length() + "  " + pbString);
                                }
                                listener.onMessage(pbString);
                            }
                        } catch (Exception e) {
                            // A decode error is logged and the frame is dropped, and the socket
                            // stays open.
                            MLog.e("ws", e.getMessage());
                        }
                    }
                });
                // True here means the socket was requested, not that the handshake has finished.
                connected = true;
            }
        }

        return connected;
    }

    @Override
    public boolean isConnected() {
        return status == 0;
    }

    @Override
    public boolean isRunning() {
        log("isRunning()=" + (status != 1) + " status:" + status);
        // Any state but 1, including connecting and reconnecting, counts as running.
        return status != 1;
    }

    @Override
    public void setListener(SocketListener listener) {
        this.listener = listener;
    }

    @Override
    public void checkStatus() {
        // Reports 3 when the network is unusable; otherwise it re-reports 0 when connected,
        // re-reports progress while connecting or reconnecting, and stays silent when stopped.
        if (!RuntimeData.getInstance().isNetUsable) {
            listener.onStatus(3);
        } else {
            if (status == 0) {
                listener.onStatus(0);
            } else if (status == 2) {
                scheduleReconnect();
            } else if (status == 3) {
                scheduleReconnect();
            }
        }
    }

    @Override
    public void netCallback() {
        // Runs once the network returns after a ReconnectTask registered this client; it resets
        // the attempt count and reconnects the current socket.
        reconnectCount = 0;
        reconnect(socket);
    }

    public synchronized void reconnect(final WebSocket targetSocket) {
        log("reConnect");
        // Ignores callbacks from a socket that has since been replaced or stopped, because stop
        // nulls socket and connectUrl assigns a new one.
        if (targetSocket != socket) {
            log("实例变化");
            return;
        }
        if (reconnectTask != null) {
            log("重连已运行");
            return;
        }
        // Status 3 is what lets the later connectUrl call pass its state check.
        status = 3;
        reconnectTask = new ReconnectTask() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                reconnectCount++;
                lastReconnectTime = System.currentTimeMillis();
                log("重连 status:" + status + ":" + url);
                if (RuntimeData.getInstance().isNetUsable) {
                    scheduleReconnect();
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (cancelled) {
                        log("重连 cancel");
                        return;
                    }
                    // Cleared before connectUrl so that reconnect's guard allows a new attempt if
                    // this one fails.
                    reconnectTask = null;
                    connectUrl(url);
                } else {
                    log("重连 status:网络不可用");
                    reconnectTask = null;
                    // Without network it stops retrying and waits for netCallback, registered
                    // under the key WS.
                    listener.onStatus(3);
                    RuntimeData.getInstance().registerNetCallback("WS", WebSocketClient.this);
                }
            }
        };
        // The task runs on the shared executor, so its one-second sleep blocks neither the caller
        // nor OkHttp's threads.
        AppExecutors.getInstance().getExecutor().execute(reconnectTask);
    }

    public final void log(String txt) {
        if (listener != null) {
            listener.onLog(txt);
        }
        // Always written to MLog, and also to the listener when one is set.
        MLog.i("ws", txt);
    }

    @Override
    public void stop() {
        log("stop");
        synchronized (lock) {
            if (reconnectTask != null) {
                reconnectTask.cancel();
                reconnectTask = null;
            }
            status = 1;
            // Cancels queued and running calls, including a handshake still in progress.
            okHttpClient.dispatcher().cancelAll();
            if (socket != null) {
                // Close code 1000 is a normal closure; close returns false when the socket is
                // already closing, closed or cancelled, and that case is only logged.
                if (!socket.close(1000, "")) {
                    log("服务器连接失败");
                }
                socket = null;
            }
            log("断开:" + url);
            // With url cleared, connect() cannot restart until connectUrl is given a URL again.
            url = null;
        }
    }

    public final boolean isGzipUrl(String url) {
        boolean gz = false;
        if (TextUtils.isEmpty(url)) {
            gz = false;
        } else {

            ClientUrl clientUrl = new ClientUrl(url);
            String value = clientUrl.getQuery("gz");
            if (TextUtils.isEmpty(value)) {
                gz = false;
            } else {
                if ("1".equals(value)) {
                    gz = true;
                }
            }

        }
        return gz;
    }
}
