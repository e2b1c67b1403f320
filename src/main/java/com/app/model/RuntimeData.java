package com.app.model;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.CoreActivity;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.bean.Location;
import com.app.util.MLog;
import com.app.util.SPManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import app.api.WeexAdapter;
import app.update.NetCallback;
import net.NetUtil;

/**
 * 运行时数据：上下文、配置、服务器地址、会话、登录状态、网络状态、当前页面
 */
public abstract class RuntimeData {

    private static RuntimeData instance;

    public boolean isInit = false;
    public boolean isLogin = false;
    public boolean isNetUsable = true;
    public boolean isUpdatingTemplate = false;
    public UrlManager urlManager;

    private Context context;
    private AppConfig appConfig;
    private AppCompatActivity currentActivity;
    private int startedActivities = 0;
    private String sid;
    private Location location;
    private WeexAdapter weexAdapter;
    private final String appSessionId = UUID.randomUUID().toString();
    private final Map<String, NetCallback> netCallbacks = new HashMap<>();

    public static RuntimeData getInstance() {
        return instance;
    }

    public static void setInstance(RuntimeData runtimeData) {
        instance = runtimeData;
    }

    public void init(Context context, AppConfig appConfig) {
        this.context = context.getApplicationContext();
        this.appConfig = appConfig;
        SPManager sp = SPManager.getInstance(context);
        isLogin = sp.getBoolean("login_status", false);
        sid = sp.getString("sid", "");
        String server = System.getProperty("app.server", appConfig.serverUrl);// JVM tests may point it elsewhere
        urlManager = new UrlManager(new String[]{Base64.encodeToString(server.getBytes(), Base64.NO_WRAP)}, this.context);
        initCommonField();
        isNetUsable = NetUtil.isNetUsable();
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                isNetUsable = NetUtil.isNetUsable();
                if (isNetUsable) for (NetCallback callback : netCallbacks.values().toArray(new NetCallback[0])) callback.netCallback();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (this.context instanceof Application) ((Application) this.context).registerActivityLifecycleCallbacks(new ActivityTracker());
        isInit = true;
    }

    public void initLazy() {
        if (isInit) initCommonField();
    }

    // 每个请求都带上的公共参数
    public void initCommonField() {
        HTTPCaller caller = HTTPCaller.Instance();
        caller.updateCommonField("code", appConfig.xCode);
        caller.updateCommonField("fr", appConfig.channel);
        caller.updateCommonField("ver", appConfig.version_name);
        caller.updateCommonField("verc", "" + appConfig.version_code);
        caller.updateCommonField("pf", "android");
        caller.updateCommonField("pf_ver", Build.VERSION.RELEASE);
        caller.updateCommonField("man", Build.MANUFACTURER);
        caller.updateCommonField("mod", Build.MODEL);
        caller.updateCommonField("dno", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        caller.updateCommonField("lang", Locale.getDefault().getLanguage());
        caller.updateCommonField("tv", getThemeVersion());
        caller.updateCommonField("sid", sid);
    }

    public Context getContext() {
        return context;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public String getURL(String path) {
        return getURL(path, false);
    }

    public String getURL(String path, boolean isHttp) {
        return urlManager.getURL(path, isHttp);
    }

    public String getCurrentServerUrl() {
        return urlManager.currentUrl;
    }

    public String getCommonFieldString() {
        return HTTPCaller.Instance().getCommonFieldString();
    }

    public void setCurrentActivity(AppCompatActivity activity) {
        currentActivity = activity;
    }

    public AppCompatActivity getCurrentActivity() {
        return currentActivity;
    }

    public CoreActivity getCurrentCoreActivity() {
        return currentActivity instanceof CoreActivity ? (CoreActivity) currentActivity : null;
    }

    // 应用是否在后台（没有可见的页面）
    public boolean isBack() {
        return startedActivities <= 0;
    }

    public boolean getBack() {
        return isBack();
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
        SPManager.getInstance().putString("sid", sid);
        HTTPCaller.Instance().updateCommonField("sid", sid);
    }

    public String getUserId() {
        return SPManager.getInstance().getString("user_id", "");
    }

    public void setUserId(String userId) {
        SPManager.getInstance().putString("user_id", userId);
    }

    // 推送的 client id
    public String getCid() {
        return SPManager.getInstance().getString("cid", "");
    }

    public String getAppSessionId() {
        return appSessionId;
    }

    public boolean getLoginStatus() {
        return isLogin;
    }

    public void setLoginStatus(boolean isLogin) {
        this.isLogin = isLogin;
        SPManager.getInstance().putBoolean("login_status", isLogin);
        if (!isLogin) setSid("");
    }

    public Location getLocation() {
        return location;
    }

    public void updateLocation(Location location) {
        this.location = location;
    }

    public String getThemeVersion() {
        return SPManager.getInstance().getString("theme_version", "0");
    }

    public void setThemeVersion(String version) {
        SPManager.getInstance().putString("theme_version", version);
        HTTPCaller.Instance().updateCommonField("tv", version);
    }

    public WeexAdapter getWeexAdapter() {
        return weexAdapter;
    }

    public void registerNetCallback(String key, NetCallback callback) {
        netCallbacks.put(key, callback);
    }

    public void unRegisterNetCallback(String key) {
        netCallbacks.remove(key);
    }

    public void addStatisticalEvent(String event, String value) {
        MLog.i("statistical", event + ":" + value);
    }

    public void exit() {
        if (currentActivity != null) currentActivity.finish();
        currentActivity = null;
        isInit = false;
    }

    // 跟踪前后台状态与当前页面
    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        public void onActivityCreated(Activity activity, Bundle state) {
        }

        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        public void onActivityResumed(Activity activity) {
            if (activity instanceof AppCompatActivity) currentActivity = (AppCompatActivity) activity;
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
            startedActivities--;
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }

        public void onActivityDestroyed(Activity activity) {
            if (activity == currentActivity) currentActivity = null;
        }
    }
}
