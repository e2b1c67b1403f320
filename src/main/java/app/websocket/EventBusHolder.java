package app.websocket;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.CometUrl;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.RechargeOrder;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.api.ApiFactory;

/**
 * 长连接消息分发：登录后向服务器取 ws 地址由 WebSocketClient 连接 (断开后它自己重连)，服务器推送 {"type":"chat","data":[...]}，
 * 按 type 把 data 解析成对应的类后在主线程交给注册的 DataListener
 */
public class EventBusHolder implements SocketListener {

    private static EventBusHolder instance;
    private static final Map<String, Class<?>> TYPES = new HashMap<>();

    static {
        TYPES.put("chat", ChatMsgDM.class);
        TYPES.put("group_chats", Chat.class);
        TYPES.put("group", MemberGroup.class);
        TYPES.put("gift", Gift.class);
        TYPES.put("interaction", InterAction.class);
        TYPES.put("order", RechargeOrder.class);
        TYPES.put("dialog", AgoraDialog.class);
        TYPES.put("operation", com.app.model.protocol.bean.Operation.class);
    }

    private final List<Object[]> listeners = new ArrayList<>();// {owner, type, DataListener}
    private final Map<String, List> stickyData = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WebSocketClient client = new WebSocketClient();
    private int status = 1;// 0 已连接，3 无网络，4-7 重连中，1 未连接
    private boolean running = false;

    public static synchronized EventBusHolder getInstance() {
        if (instance == null) instance = new EventBusHolder();
        return instance;
    }

    private EventBusHolder() {
        client.setListener(this);
    }

    public static EventBusHolder getEventBus() {
        return getInstance();
    }

    public static EventBusHolder getBus() {
        return getInstance();
    }

    // sticky 为 true 时立即补发该类型最近一次的数据; 同一 owner 同一类型只留最新注册的
    public synchronized void register(Class<?> owner, final String type, boolean sticky, final DataListener listener) {
        for (Iterator<Object[]> it = listeners.iterator(); it.hasNext(); ) {
            Object[] entry = it.next();
            if (entry[0] == owner && TextUtils.equals(type, (String) entry[1])) it.remove();
        }
        listeners.add(new Object[]{owner, type, listener});
        final List data = stickyData.get(type);
        if (sticky && data != null) handler.post(new Runnable() {// after the caller has finished building its page
            @Override
            public void run() {
                for (Object[] entry : snapshot()) if (entry[2] == listener && TextUtils.equals(type, (String) entry[1])) listener.onData(type, data);
            }
        });
    }

    public void registerListener(Class<?> owner, String type, boolean sticky, DataListener listener) {
        register(owner, type, sticky, listener);
    }

    public synchronized void unregister(Class<?> owner) {
        for (Iterator<Object[]> it = listeners.iterator(); it.hasNext(); ) if (it.next()[0] == owner) it.remove();
    }

    public void onLogin() {
        connect();
    }

    public void onUserLogin() {
        connect();
    }

    public void onLogout() {
        release();
        stickyData.clear();
    }

    public synchronized void connect() {
        if (running || !RuntimeData.getInstance().getLoginStatus()) return;
        running = true;
        ApiFactory.getUserApi().loadCometUrl(new RequestDataCallback<CometUrl>() {
            @Override
            public void dataCallback(CometUrl cometUrl) {
                if (cometUrl != null && !TextUtils.isEmpty(cometUrl.getWs_client_url())) open(cometUrl.getWs_client_url());
                else running = false;
            }
        }, 0);
    }

    public synchronized void release() {
        running = false;
        client.stop();
        onStatus(1);
    }

    public String getStatusInfo() {
        return "status:" + status + " url:" + client.url;
    }

    // 本地数据变化后让页面刷新
    public void notifyChanged() {
        onStatus(status);
    }

    private synchronized void open(String wsUrl) {
        if (running) client.connectUrl(wsUrl);
    }

    @Override
    public void onLog(String data) {
    }

    @Override
    public void onMessage(String text) {
        try {
            JSONObject json = JSON.parseObject(text);
            final String type = json.getString("type");
            JSONArray array = json.getJSONArray("data");
            Class<?> clazz = TYPES.get(type);
            final List data = array == null ? new ArrayList() : clazz == null ? array : array.toJavaList(clazz);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if ("chat".equals(type)) saveChats(data);
                    if ("dialog".equals(type)) for (Object d : data) ApiFactory.getFunctionRouter().showAgoraDialog((AgoraDialog) d);// 通话信令交给呼叫框
                    if ("interaction".equals(type)) for (Object d : data) onInterAction((InterAction) d);// 服务器推送的互动弹窗
                    if ("operation".equals(type)) for (Object d : data) ApiFactory.getFunctionRouter().showOperation((com.app.model.protocol.bean.Operation) d);// 日志开关与上报
                    stickyData.put(type, data);
                    for (Object[] entry : snapshot()) if (TextUtils.equals(type, (String) entry[1])) ((DataListener) entry[2]).onData(type, data);
                }
            });
        } catch (Exception e) {
            MLog.e("websocket", "bad message: " + text);
        }
    }

    // action "invite" -> FunctionRouter.onInterActionInvite(...), "new_user" 带奖励时弹新手奖励; 其余 (input_status...) 由注册的页面处理
    private void onInterAction(InterAction action) {
        String name = action.getAction();
        if (TextUtils.isEmpty(name)) return;
        if (action.isNewUser() && action.getRewards() != null && !action.getRewards().isEmpty() && RuntimeData.getInstance().getCurrentActivity() != null) {
            new app.dialog.NewUserRewardDialog(RuntimeData.getInstance().getCurrentActivity(), action).show();
            return;
        }
        java.lang.reflect.Method handler;
        try {
            handler = app.router.BaseFunctionRouter.class.getMethod("onInterAction" + Character.toUpperCase(name.charAt(0)) + name.substring(1), InterAction.class);
        } catch (NoSuchMethodException e) {
            return;
        }
        try {
            handler.invoke(ApiFactory.getFunctionRouter(), action);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            MLog.e("websocket", "interaction " + name + ": " + e);
        }
    }

    // 新消息存入本地库, 更新会话列表: 对方发来的未读数 +1 (正在和他聊天时除外)
    private void saveChats(List data) {
        for (Object item : data) {
            ChatMsgDM msg = (ChatMsgDM) item;
            if (msg.isRead() || msg.isRecall() || msg.isSee()) continue;
            if (msg.getSender_id() == 0 && msg.getSender() != null) msg.setSender_id(msg.getSender().getId());
            if (msg.getReceiver_id() == 0 && msg.getReceiver() != null) msg.setReceiver_id(msg.getReceiver().getId());
            int peer = msg.getChatUserId();
            if (msg.getGroupId() == 0) msg.setGroupId(-peer);// 1:1 会话的 groupId 为 -对方 id
            try {
                msg.create();
                ChatListDM chat = ChatListDM.findByUserId(peer);
                if (chat == null) {
                    chat = new ChatListDM();
                    chat.setUserId(peer);
                }
                User other = msg.isSelfSend() ? msg.getReceiver() : msg.getSender();
                if (other != null) {
                    chat.setName(other.getNickname());
                    chat.setAvatar_url(other.getAvatar_url());
                    chat.setSex(other.getSex());
                }
                chat.setContent(msg.chatListContent());
                chat.setUpdated_at(msg.getCreated_at());
                if (!msg.isSelfSend() && ChatListDM.getCurrentChatUserId() != peer) chat.setUnReadCount(chat.getUnReadCount() + 1);
                chat.update();
                if (!msg.isSelfSend() && ChatListDM.getCurrentChatUserId() != peer) ApiFactory.getFunctionRouter().onChatMessage(msg);// top banner
            } catch (Exception e) {
                MLog.e("websocket", "save chat: " + e);
            }
        }
    }

    @Override
    public void onStatus(final int newStatus) {
        status = newStatus;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Object[] entry : snapshot()) ((DataListener) entry[2]).onStatus(newStatus);
            }
        });
    }

    private synchronized List<Object[]> snapshot() {
        return new ArrayList<>(listeners);
    }
}
