/*
 * Reads the push app id from manifest meta-data and hands the sink to HWMessageService. It then
 * fetches an HMS push token on a new thread and emits it to the sink with a "huawei_" prefix.
 */
package app.push.huawei;

import android.content.Context;
import android.text.TextUtils;

import com.cody.pusher.huawei.HWMessageService;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

import push.PushMessage;
import push.PushProvider;
import app.log.sink.TextSink;

/**
 * 华为推送
 */
public class HuaweiPushProvider extends PushProvider {
    public String appId = "";

    @Override
    public void register(final Context context, final TextSink sink) {
        appId = getMetaData(context, "com.huawei.push.api_id");
        HWMessageService.setSink(sink);
        // With no app id the method logs and returns before any token request, though the sink has
        // already been set.
        if (TextUtils.isEmpty(appId)) {
            log("appid 参数没配置 AndroidManifest.xml 没有配置<meta-data android:name='' com.huawei.push.api_id");
            return;
        }
        log("huawei appid:" + appId);
        new Thread() {
            @Override
            public void run() {
                try {
                    String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                    // Only a mask is logged, never the token itself.
                    log("get token:" + (TextUtils.isEmpty(token) ? "" : "***"));
                    // A token is emitted only when it is non-empty and the sink is non-null.
                    if(!TextUtils.isEmpty(token) && sink != null) {
                        log("tokenhuawei_***");
                        sink.emit("huawei_" + token);
                    }
                } catch (ApiException e) {
                    // An ApiException is logged and the thread ends without emitting anything.
                    log("get token failed, " + e);
                }
            }
        }.start();
    }

    @Override
    public void onMessage(Context context, PushMessage msg) {

    }
}
