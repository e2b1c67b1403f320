package push;

import android.content.Context;

import com.app.model.form.NotificationForm;

import app.log.sink.TextSink;
import app.push.huawei.HuaweiPushProvider;
import app.update.NotificationHelper;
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

    // 通道送达的消息: 交给通道, 再由 NotificationHelper 显示成系统通知; 点按时打开主页, 主页再打开 client_url
    public void onMessage(Context context, PushMessage message) {
        if (provider != null) provider.onMessage(context, message);
        NotificationForm form = new NotificationForm();
        form.setId((int) (System.currentTimeMillis() & 0xffff));
        form.setTitle(message.title);
        form.setContent(message.content);
        form.setClient_url(message.clientUrl);
        NotificationHelper.getInstance(context.getApplicationContext()).showNotificationWithImage(form);
    }
}
