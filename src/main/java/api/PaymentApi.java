package api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.PaymentsP;

import app.api.UploadApi;

/**
 * 支付下单 (POST /api/payments/create); 也用于上传举报图片
 */
public interface PaymentApi extends UploadApi {

    // 创建钻石充值订单, 返回支付 SDK 参数或支付页 url
    void payments(String channelId, String productId, String feeFr, RequestDataCallback<PaymentsP> callback);
}
