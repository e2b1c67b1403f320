// Stand-in for the com.cody.pusher push library: not served by any registry; its HMS message service keeps the
// token sink and hands a message the HMS channel delivers to the app's push manager.
package com.cody.pusher.huawei;

import android.content.Context;

import app.log.sink.TextSink;
import push.PushManager;
import push.PushMessage;

public class HWMessageService {
    public static TextSink sink;

    public static void setSink(TextSink textSink) {
        sink = textSink;
    }

    // HMS: a new token for this device
    public static void onNewToken(String token) {
        if (sink != null) sink.emit("huawei_" + token);
    }

    // HMS: a message delivered through the channel
    public static void onMessageReceived(Context context, PushMessage message) {
        PushManager.getInstance().onMessage(context, message);
    }
}
