package com.app.model;

import android.app.Activity;
import android.app.Service;

import com.app.receiver.NoticeMessageReceiver;

import app.api.FunctionRouter;

/**
 * 应用配置，由 Application 填写后交给 RuntimeData
 */
public class AppConfig {

    public String serverUrl;// 接口服务器地址
    public String xCode;
    public String channel;
    public String sdks = "";
    public String version_name;
    public int version_code;
    public String api_version = "1.0";
    public String buglyId;
    public String agoraId;
    public String imagesAddress;
    public String jsServerAddress;
    public String mainPage;
    public int notificationIcon;
    public int iconResourceId = -1;
    public String shortcutClassName;
    public Class<? extends Activity> mainActivity;
    public Class<? extends Activity> startActivity;
    public Class<? extends Service> service;
    public Class<? extends NoticeMessageReceiver> messageReceiver;
    public boolean isForegroundService = false;
    public FunctionRouter appFunctionRouter;
    public WeChatConfig weChatConfig;
    public boolean useZip = false;
    public boolean dynamicTab = false;
    private boolean debug = false;

    public boolean getDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isUseZip() {
        return useZip;
    }

    public boolean isDynamicTab() {
        return dynamicTab;
    }

    public static class WeChatConfig {
        public String appId;
        public String appSecret;

        public WeChatConfig(String appId, String appSecret) {
            this.appId = appId;
            this.appSecret = appSecret;
        }
    }
}
