// Stand-in for the com.cody.pusher push library: not served by any registry; its vivo receiver keeps the token sink
// and hands a message the vivo channel delivers to the app's push manager.
package com.cody.pusher.vivo;

import android.content.Context;

import app.log.sink.TextSink;
import push.PushManager;
import push.PushMessage;

public class VivoPushMessageReceiverImpl {
    public static TextSink sink;

    public static void setSink(TextSink textSink) {
        sink = textSink;
    }

    public static void onReceiveRegId(String regId) {
        if (sink != null) sink.emit("vivo_" + regId);
    }

    public static void onNotificationMessageArrived(Context context, PushMessage message) {
        PushManager.getInstance().onMessage(context, message);
    }
}
