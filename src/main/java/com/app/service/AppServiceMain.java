/*
 * Service-side logic driven by AppService. init prepares runtime data and the navigator, then
 * instantiates the receiver class named by AppConfig.messageReceiver and registers it for the
 * package's notification action. onDestroy unregisters that receiver. onStartCommand routes
 * intents whose "type" extra is 0 to messageStart, which asks the navigator to create a
 * home-screen shortcut. init must run first, because messageStart uses the appController and ctx
 * set there.
 */
package com.app.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.receiver.NoticeMessageReceiver;
import com.app.util.MLog;

import app.update.UpdateBase;

import app.api.ActivityNavigator;
import app.api.Analytics;

/**
 * Application Service Main,it has communication between Application and Service
 */
public class AppServiceMain {
    private final int HANDLER_NOTIFICATION_UPDATE = 1;
    private final int HANDLER_INSTALL_APK = 2;
    private UpdateBase notification;
    private NoticeMessageReceiver receiver = null;
    private ActivityNavigator appController = null;


    public Context ctx = null;

    /**
     * create a shortcut with intent from message receiver if customer set shortcut resource id and entry activity
     */
    private void messageStart(Intent intent) {
        AppConfig appConfig = RuntimeData.getInstance().getAppConfig();
        // A shortcut needs both an icon id of 0 or more and a class name. An iconResourceId of -1
        // skips it.
        if (appConfig.iconResourceId > -1 && !TextUtils.isEmpty(appConfig.shortcutClassName)) {
            appController.createShortcut(ctx, appConfig.iconResourceId, appConfig.shortcutClassName);
        }
    }

    public void init(Context ctx) {
        MLog.w("Service Main init");
        // Runtime data and the navigator are initialized before the receiver is registered,
        // because the receiver's default handling opens urls through that navigator.
        RuntimeData.getInstance().initLazy();
        Analytics.getInstance().getNavigator().initialize();
        appController = Analytics.getInstance();
        this.ctx = ctx;

        //register message receiver to handle notification message
        IntentFilter filter = new IntentFilter(ctx.getPackageName() + ".action.notification");
        Class<? extends NoticeMessageReceiver> clazz = RuntimeData.getInstance().getAppConfig().messageReceiver;
        try {
            // The class needs an accessible no-argument constructor and must not be abstract. Any
            // failure, including a null class, leaves receiver null, so onDestroy skips
            // unregistering.
            receiver = clazz.newInstance();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From Android 13 a dynamically registered receiver must state whether it is
                // exported. RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out.
                ctx.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                ctx.registerReceiver(receiver, filter);
            }
        } catch (Exception e) {
            receiver = null;
            e.printStackTrace();
        }
        MLog.i("robin","Service Main init");
    }

    public void onDestroy() {
        MLog.w("Service Main destroy");
        if (receiver != null) {
            ctx.unregisterReceiver(receiver);
        }
    }

    public void onStartCommand(Intent intent) {
        // A missing "type" extra yields -1, and every value other than 0 is ignored.
        int type = intent.getIntExtra("type", -1);
        if (type == 0) {
            messageStart(intent);
        }
    }
}
