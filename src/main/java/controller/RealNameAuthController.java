package controller;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AliverifyP;

import app.api.ApiFactory;
import app.router.UserImpl;

/**
 * 支付宝实名认证: 提交姓名与证件号取得认证页, 回跳后查询结果
 */
public class RealNameAuthController {
    private static RealNameAuthController instance;
    public String certifyId = "";

    public static synchronized RealNameAuthController getInstance() {
        if (instance == null) instance = new RealNameAuthController();
        return instance;
    }

    public void submitAliVerify(String name, String idCard) {
        HTTPCaller.Instance().post(AliverifyP.class, RuntimeData.getInstance().getURL("/api/users/alipay_verify"),
                UserImpl.params("name", name, "id_card", idCard), new RequestDataCallback<AliverifyP>() {
                    @Override
                    public void dataCallback(AliverifyP obj) {
                        if (obj == null) return;
                        if (obj.isErrorNone() && !TextUtils.isEmpty(obj.getAuth_url())) {
                            certifyId = obj.getCertify_id();
                            // 支付宝刷脸认证未接入, 认证页在浏览器中打开
                            ApiFactory.getFunctionRouter().openBrowser(obj.getAuth_url());
                        } else {
                            ApiFactory.getFunctionRouter().showToast(obj.getError_reason());
                        }
                    }
                });
    }

    public void queryAliVerifyResult(RequestDataCallback<AliverifyP> callback) {
        HTTPCaller.Instance().get(AliverifyP.class, UserImpl.url("/api/users/alipay_verify_result", "certify_id", certifyId), callback);
    }
}
