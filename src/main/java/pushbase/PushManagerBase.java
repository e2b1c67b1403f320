package pushbase;

import android.content.Context;

import app.log.sink.TextSink;
import push.PushMessage;
import push.PushProvider;

// 以 initPush 注册的厂商通道 (vivo 等): 统一成 PushProvider
public abstract class PushManagerBase extends PushProvider {

    public abstract void initPush(Context context, TextSink sink);

    @Override
    public void register(Context context, TextSink sink) {
        initPush(context, sink);
    }

    @Override
    public abstract void onMessage(Context context, PushMessage message);

    public String readMetaData(Context context, String key) {
        return getMetaData(context, key);
    }

    public void reportMissingKey(String key) {
        log("AndroidManifest.xml 没有配置 <meta-data android:name=\"" + key + "\">");
    }
}
