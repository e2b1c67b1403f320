package api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.PaymentsP;

import app.api.UploadApi;
import app.weex.WeexCallbackListener;

/**
 * 通用接口: 会员充值下单、文件上传
 */
public interface CommonApi extends UploadApi {

    // 创建会员充值订单, 返回支付 SDK 参数或支付页 url
    void pay(String channelId, String productId, String feeFr, RequestDataCallback<PaymentsP> callback);

    // 异步上传, 回调 listener.weexCallback(文件地址或 "", null); extra 未用
    default void uploadFile(String localPath, String type, WeexCallbackListener listener, Object extra) {
        upload(localPath, type, listener, extra);
    }
}
