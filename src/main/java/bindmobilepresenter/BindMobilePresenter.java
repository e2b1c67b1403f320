package bindmobilepresenter;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;

import app.api.ApiFactory;
import app.presenter2.BasePresenter;
import app.router.UserImpl;
import app.view.BaseView;

/**
 * 绑定手机号 (旧页面): 发送验证码, 提交验证码与手机号; 与新页面同一接口
 */
public class BindMobilePresenter extends BasePresenter {
    public BindMobileView view;

    public BindMobilePresenter(BindMobileView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void sendVerificationCode(String phone) {
        ApiFactory.getUserApi().requestVerifyCode(phone, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {
                if (checkCallbackData(obj, true) && obj.isErrorNone()) {
                    view.onSendVerificationCodeSuccess();
                } else {
                    if (obj != null) view.showToast(obj.getError_reason());
                    view.onSendVerificationCodeFail();
                }
            }
        });
    }

    public void bindMobile(String code, final String phone) {
        view.showProgress();
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/users/bind_mobile"),
                UserImpl.params("mobile", phone, "password", code), new RequestDataCallback<BaseProtocol>() {
                    @Override
                    public void dataCallback(BaseProtocol obj) {
                        view.requestDataFinish();
                        if (!checkCallbackData(obj, true)) return;
                        if (obj.isErrorNone()) {
                            getUser2().setMobile(phone);
                            getUser2().setMobile_auth(1);
                            view.showToast(obj.getError_reason());
                            view.onBindMobileSuccess(getUser2());
                        } else {
                            view.showToast(obj.getError_reason());
                        }
                    }
                });
    }
}
