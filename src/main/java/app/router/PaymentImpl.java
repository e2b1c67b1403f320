package app.router;

import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.PaymentsP;

import api.CommonApi;
import api.PaymentApi;

import static app.router.UserImpl.params;
import static app.router.UserImpl.url;

/**
 * 充值下单: 服务端创建订单并返回支付参数; 到账只由服务端 (支付回调) 决定
 */
public class PaymentImpl implements PaymentApi, CommonApi {

    private static PaymentImpl instance;

    public static synchronized PaymentImpl getInstance() {
        if (instance == null) instance = new PaymentImpl();
        return instance;
    }

    @Override
    public void payments(String channelId, String productId, String feeFr, RequestDataCallback<PaymentsP> callback) {
        HTTPCaller.Instance().post(PaymentsP.class, url("/api/payments/create"),
                params("payment_channel_id", channelId, "product_id", productId, "fee_fr", feeFr, "device_type", "android"), callback);
    }

    @Override
    public void pay(String channelId, String productId, String feeFr, RequestDataCallback<PaymentsP> callback) {
        payments(channelId, productId, feeFr, callback);
    }

    @Override
    public String uploadFile(String localPath, String type) {
        return UploadImpl.getInstance().uploadFile(localPath, type);
    }
}
