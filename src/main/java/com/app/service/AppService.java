/*
 * Android service that runs in the foreground with an ongoing notification, id 999, unless the
 * "service_mode" setting equals "back_service". It then creates and initializes an AppServiceMain
 * with the application context. Start intents and destruction are forwarded to that
 * AppServiceMain. START_STICKY asks the system to restart the service after it is killed, which is
 * why onStartCommand can receive a null intent. Binding is not supported.
 */
package com.app.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.app.model.RuntimeData;
import com.app.util.Util;

import app.api.Analytics;

/**
 * it is used to keep service alive as a foreground service unless the service mode is "back_service",
 * and it forwards start commands to AppServiceMain
 */
public abstract class AppService extends Service {
    private AppServiceMain main=null;

    public AppServiceMain getServiceMain() {
        if (main == null) {
            main = new AppServiceMain();
        }
        return main;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String service_mode = (String) Analytics.getInstance().getSetting("service_mode",true);
        // Any value other than "back_service", including null, selects foreground mode.
        boolean is_background_mode = TextUtils.equals(service_mode,"back_service");
        if(!is_background_mode) {
            // From Android 8.0 a notification needs a channel, so a low-importance channel keyed
            // by the package name is created before the builder uses it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = Util.getPackageName(this);
                //8.0 以上需要特殊处理
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                NotificationChannel channel = new NotificationChannel(channelId, Util.getAppName(this), NotificationManager.IMPORTANCE_LOW);
                manager.createNotificationChannel(channel);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this,channelId);
                builder.setContentTitle(Util.getAppName(this));
                builder.setContentText("");
                // Priority -1 is NotificationCompat.PRIORITY_LOW and matches the channel's low
                // importance for older code paths.
                builder.setPriority(-1);
                builder.setAutoCancel(true);

                builder.setOngoing(true);


                builder.setSmallIcon(RuntimeData.getInstance().getAppConfig().notificationIcon);
                // notify and startForeground use the same id 999, so both refer to one
                // notification rather than two.
                NotificationManagerCompat.from(this).notify(999,builder.build());
                startForeground(999, builder.build());
            } else {
                // Before Android 8.0 no channel is needed, so the builder is created without one.
                startForeground(999, new NotificationCompat.Builder(this).setContentTitle(Util.getAppName(AppService.this))
                        .setSmallIcon(RuntimeData.getInstance().getAppConfig().notificationIcon)
                        .build());
            }
        }

        // main must be set here because onDestroy and onStartCommand dereference it without
        // creating it.
        main = getServiceMain();
        main.init(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        main.onDestroy();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            main.onStartCommand(intent);
        }
        // Intents are forwarded only when present, because a sticky restart can pass null.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
