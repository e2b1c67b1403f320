package com.app.xagoravideo;

import android.os.Handler;
import android.os.Looper;

import com.app.xagora.AgoraEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// 本地视频 (预览/美颜) 的引擎管理: 初始化、本地视频开关、离开频道、释放; 状态通知监听者
public class AgoraVideoManager {
    public static final int STATUS_INIT = 1;
    public static final int STATUS_LISTENER_REMOVED = 34;// 监听者已移除 (页面可以关闭)
    public static AgoraVideoManager instance;
    public List<AgoraEventListener> listeners = new CopyOnWriteArrayList<>();
    public Handler handler = new Handler(Looper.getMainLooper());
    public String appId;
    public boolean localVideoEnabled;
    public boolean inChannel;

    public static synchronized AgoraVideoManager getInstance() {
        if (instance == null) instance = new AgoraVideoManager();
        return instance;
    }

    public void init(String appId, AgoraEventListener listener) {
        this.appId = appId;
        localVideoEnabled = true;
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
        notifyStatus(STATUS_INIT, "init");
    }

    // 移除后仍向它报告一次 34, 让它收尾
    public void removeListener(final AgoraEventListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listeners.remove(listener);
                listener.agoraStatus(STATUS_LISTENER_REMOVED, 0, "listener removed");
            }
        });
    }

    public boolean isLocalVideoEnabled() {
        return localVideoEnabled;
    }

    public void enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
    }

    public void leaveChannel() {
        inChannel = false;
    }

    public void destroy() {
        listeners.clear();
        localVideoEnabled = false;
        inChannel = false;
    }

    public void notifyStatus(int code, String msg) {
        for (AgoraEventListener l : listeners) l.agoraStatus(code, 0, msg);
    }
}
