package push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.app.model.form.NotificationForm;

import app.log.sink.TextSink;
import app.push.huawei.HuaweiPushProvider;
import vendor.PushVendor;

// 推送注册入口: 按机型选厂商通道 (华为、vivo), 通道拿到 token 后交给 sink 上报; 没有厂商通道时不产生 token
public class PushManager {
    public static PushManager instance;
    public TextSink sink;
    public PushRegister register;
    public PushProvider provider;

    public static synchronized PushManager getInstance() {
        if (instance == null) instance = new PushManager();
        return instance;
    }

    public void register(Context context, TextSink sink, PushRegister register) {
        this.sink = sink;
        this.register = register;
        provider = PushVendor.isManufacturer("huawei") ? new HuaweiPushProvider() : PushVendor.isBeta() ? new VivoPushManager() : null;
        if (provider != null) provider.register(context, sink);
    }

    // 厂商通道回调 token
    public void onToken(String token) {
        if (sink != null && token != null) sink.emit(token);
    }

    // 通道送达的消息: 交给通道, 再显示成系统通知; 点按时发出 <包名>.action.notification, 由 NotificationReceiver 打开链接
    public void onMessage(Context context, PushMessage message) {
        if (provider != null) provider.onMessage(context, message);
        NotificationForm form = new NotificationForm();
        form.setTitle(message.title);
        form.setContent(message.content);
        form.setClient_url(message.clientUrl);
        Intent tap = new Intent(context.getPackageName() + ".action.notification").setPackage(context.getPackageName()).putExtra("param", form);
        int id = (int) (System.currentTimeMillis() & 0xffff);
        PendingIntent pending = PendingIntent.getBroadcast(context, id, tap, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("push", "消息提醒", NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, "push");
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon).setContentTitle(message.title).setContentText(message.content)
                .setContentIntent(pending).setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
