/*
 * Builds and posts system notifications that open the app's main activity, optionally carrying a
 * target URL from a NotificationForm. On Android 8 and later the constructor registers a
 * high-importance channel, and showNotification chooses the channel-based builder or the compat
 * builder by SDK level. showNotificationWithImage fetches a large icon from the form's image URL.
 * It falls back to decoding the app's icon resource when the URL is empty or the fetch yields
 * null. A single shared instance is kept in a static field and created on the first getInstance
 * call.
 */
package app.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.app.model.RuntimeData;
import com.app.model.form.NotificationForm;
import com.app.model.net.RequestDataCallback;
import com.app.util.MLog;
import com.app.util.Util;

import app.api.Analytics;

public class NotificationHelper {

    public Context context;
    public NotificationManager notificationManager;
    /**
     * The same id is used to create the channel and to build notifications on Android 8 and later,
     * so the two stay matched.
     */
    public String channelId = "channelId1";

    /**
     * This field is set on the first getInstance call, and later calls ignore their context
     * argument.
     */
    public static NotificationHelper instance;

    public NotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.
                getSystemService(Context.NOTIFICATION_SERVICE);

        //创建“渠道”
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "消息提醒";
            // Creating a channel whose id already exists updates that channel rather than adding a
            // second one.
            NotificationChannel channel = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    public void showNotification(NotificationForm notificationForm,Bitmap bitmap) {
        // The target activity class comes from the app config.
        Intent intent = new Intent(context, RuntimeData.getInstance().getAppConfig().mainActivity);
        if (notificationForm != null) {
            intent.putExtra("client_url", notificationForm.getClient_url());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            MLog.i("ansen","通知栏需要跳转url:"+notificationForm.getClient_url());
        }
        // The form id is the request code, so each id gets its own PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same id. From
        // Android 12 one of the mutability flags is required.
        PendingIntent pd = PendingIntent.getActivity(context, notificationForm != null ? notificationForm.getId() : 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        int resourceId = RuntimeData.getInstance().getAppConfig().iconResourceId;
        MLog.i("ansen","显示通知栏 资源id:"+resourceId +" 大图标:"+bitmap+" 当前版本int:"+Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8 and later the channel id is mandatory; here auto-cancel is always true,
            // and the form's sound and auto-cancel settings are not applied.
            Notification.Builder mBuilder = new Notification.Builder(context, channelId);
            mBuilder.setSmallIcon(RuntimeData.getInstance().getAppConfig().iconResourceId)
                    .setLargeIcon(bitmap)
                    .setContentTitle(notificationForm.getTitle())
                    .setContentText(notificationForm.getContent())
                    .setNumber(1);
            mBuilder.setContentIntent(pd);
            mBuilder.setAutoCancel(true);
            Notification notification = mBuilder.build();

            // The app's router receives the built notification before it is posted.
            RuntimeData.getInstance().getAppConfig().appFunctionRouter.showNotification(notification);

            // The form id doubles as the notification id, so a later form with the same id
            // replaces the notification already shown.
            notificationManager.notify(notificationForm.getId(), notification);//需要一个整数来id作为唯一标识
        } else {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setSmallIcon(RuntimeData.getInstance().getAppConfig().iconResourceId);//设置通知栏小图标
            mBuilder.setContentIntent(pd);
            mBuilder.setAutoCancel(notificationForm.isAutoCancel());
            mBuilder.setLargeIcon(bitmap);
            mBuilder.setContentTitle(notificationForm.getTitle());//设置通知栏标题
            mBuilder.setContentText(notificationForm.getContent());//设置通知栏显示内容
            // The alarm sound is set only when hasSound is 1; on Android 8 and later the channel
            // governs sound instead.
            if (notificationForm.getHasSound() == 1) {
                mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            }
            Notification notification = mBuilder.build();

            RuntimeData.getInstance().getAppConfig().appFunctionRouter.showNotification(notification);

            notificationManager.notify(notificationForm.getId(), notification);//需要一个整数来id作为唯一标识
        }

    }

    /**
     * 取消notification
     */
    public void cancelAll() {
        // Notifications are cancelled only when this is called on the main thread; calls from
        // other threads do nothing, and any exception is swallowed.
        if (Util.isMainThread()) {
            try {
                notificationManager.cancelAll();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 加载图片且显示通知栏
     *
     * @param notificationForm
     */
    public void showNotificationWithImage(NotificationForm notificationForm) {
        MLog.i("ansen","图片url:"+notificationForm.getImageUrl()+" 资源id:"+RuntimeData.getInstance().getAppConfig().iconResourceId);
        if (TextUtils.isEmpty(notificationForm.getImageUrl())) {
            showNotificationWithResource(notificationForm, RuntimeData.getInstance().getAppConfig().iconResourceId);
        } else {
            // The notification is posted from the image loader's callback, after the fetch has
            // finished.
            Analytics.getImageLoader().fetchBitmap(notificationForm.getImageUrl(), false, new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap object) {
                    if (object == null) {
                        showNotificationWithResource(notificationForm, RuntimeData.getInstance().getAppConfig().iconResourceId);
                    } else {
                        showNotification(notificationForm,object);
                    }
                }
            });
        }
    }

    /**
     * Decodes the icon resource into the large-icon bitmap; any exception from decoding or showing
     * is dropped, so no notification appears.
     */
    public void showNotificationWithResource(NotificationForm notificationForm, int resourceId) {
        try {
            showNotification(notificationForm,BitmapFactory.decodeResource(context.getResources(),
                    resourceId));
        } catch (Exception e) {
        }
    }


}
