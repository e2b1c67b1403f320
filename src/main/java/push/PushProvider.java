package push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.app.util.MLog;

import app.log.sink.TextSink;

// 一个厂商推送通道: register 拿到 token 后交给 sink; onMessage 收到通道送达的消息
public abstract class PushProvider {

    public abstract void register(Context context, TextSink sink);

    public abstract void onMessage(Context context, PushMessage message);

    // AndroidManifest.xml 中 <meta-data> 的值, 没有时为空串
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void log(String message) {
        MLog.i("push", message);
    }
}
