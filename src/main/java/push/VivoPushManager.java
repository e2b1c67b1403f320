/*
 * Starts vivo push with the app id and key read from metadata, then reports the registration id to
 * the given TextSink with a "vivo_" prefix. If either key is missing, both are reported and setup
 * stops. An initialize failure is only printed, and setup continues.
 */
package push;

import android.content.Context;
import android.text.TextUtils;

import com.cody.pusher.vivo.VivoPushMessageReceiverImpl;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

import app.log.sink.TextSink;
import pushbase.PushManagerBase;
import push.PushMessage;

public class VivoPushManager extends PushManagerBase implements IPushActionListener {
    @Override
    public void initPush(Context context, TextSink textSinkOf) {
        String appId = readMetaData(context, "com.vivo.push.app_id");
        String appKey = readMetaData(context, "com.vivo.push.api_key");
        // Both key names are reported whenever either value is empty.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            reportMissingKey("com.vivo.push.app_id");
            reportMissingKey("com.vivo.push.api_key");
            return;
        }
        log("vivo appid= " + appId);
        // The message receiver gets the same sink that receives the token.
        VivoPushMessageReceiverImpl.setSink(textSinkOf);
        try {
            PushClient pushClient = PushClient.getInstance(context);
            pushClient.initialize();
        } catch (VivoPushException e) {
            e.printStackTrace();
        }
        PushClient.getInstance(context).isSupport();
        // Passing this delivers the switch-on result to onStateChanged.
        PushClient.getInstance(context).turnOnPush(this);
        // The id can be empty, for example right after a first registration; then nothing is
        // emitted.
        String regId = PushClient.getInstance(context).getRegId();
        // 上报Token
        if (!TextUtils.isEmpty(regId) && textSinkOf != null) {
            log("vivo token" + "vivo_" + regId);
            textSinkOf.emit("vivo_" + regId);
        }
    }

    /**
     * Incoming messages are not handled here.
     */
    @Override
    public void onMessage(Context ctx, PushMessage message) {

    }

    @Override
    public void onStateChanged(int state) {
        log("vivo 推送服务开启状态 " + state);
    }
}
