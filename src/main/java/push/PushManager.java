package push;

import android.content.Context;

import app.log.sink.TextSink;

// 推送注册入口: 厂商推送 SDK 拿到 token 后交给 sink 上报; 没有厂商 SDK 时不产生 token
public class PushManager {
    public static PushManager instance;
    public TextSink sink;
    public PushRegister register;

    public static synchronized PushManager getInstance() {
        if (instance == null) instance = new PushManager();
        return instance;
    }

    public void register(Context context, TextSink sink, PushRegister register) {
        this.sink = sink;
        this.register = register;
    }

    // 厂商通道回调 token
    public void onToken(String token) {
        if (sink != null && token != null) sink.emit(token);
    }
}
