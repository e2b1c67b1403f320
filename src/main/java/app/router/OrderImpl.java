package app.router;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.UserListP;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;

import app.api.OrderApi;

import static app.router.UserImpl.params;
import static app.router.UserImpl.url;

/**
 * 好友与分类动态列表接口
 */
public class OrderImpl implements OrderApi {

    private static OrderImpl instance;

    public static synchronized OrderImpl getInstance() {
        if (instance == null) instance = new OrderImpl();
        return instance;
    }

    @Override
    public void getFriendList(UserListP userListP, RequestDataCallback<UserListP> callback) {
        HTTPCaller.Instance().get(UserListP.class, url("/api/followings", "type", "friend", "page", userListP.getCurrent_page() + 1), callback);
    }

    @Override
    public void loadCategoryDynamicList(String category, DynamicListP dynamicListP, RequestDataCallback<DynamicListP> callback) {
        HTTPCaller.Instance().get(DynamicListP.class, url("/api/feeds", "category", category, "page", dynamicListP.getFeeds() == null ? 1 : dynamicListP.getCurrent_page() + 1), callback);
    }

    // 支付参数：url 为服务端给出的支付页地址
    @Override
    public void getPayments(String url, RequestDataCallback<PaymentsP> callback) {
        HTTPCaller.Instance().get(PaymentsP.class, RuntimeData.getInstance().getURL(url), callback);
    }

    // 上报 SDK 支付结果
    @Override
    public void sendPayRequest(String sdk, String paymentId, String code, String msg, RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().post(GeneralResultP.class, url("/api/payments/notify"), params("sdk", sdk, "payment_id", paymentId, "code", code, "msg", msg), callback);
    }
}
