package com.app.xagora;

// 声网引擎状态回调: code 见 AgoraVideoManager.STATUS_*
public interface AgoraEventListener {
    void agoraStatus(int code, int uid, String msg);
}
