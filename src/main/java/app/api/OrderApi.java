package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.UserListP;

public interface OrderApi {

    void getFriendList(UserListP userListP, RequestDataCallback<UserListP> callback);

    void loadCategoryDynamicList(String category, DynamicListP dynamicListP, RequestDataCallback<DynamicListP> callback);

    void getPayments(String url, RequestDataCallback<PaymentsP> callback);

    void sendPayRequest(String sdk, String paymentId, String code, String msg, RequestDataCallback<GeneralResultP> callback);
}
