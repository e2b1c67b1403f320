package ed;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AccosstingP;
import com.app.model.protocol.BaseProtocol;

import app.api.ApiFactory;
import app.presenter2.BasePresenter;
import app.router.BaseFunctionRouter;
import app.router.UserImpl;
import app.view.BaseView;

/**
 * 绑定手机号: 发送验证码, 提交手机号与验证码
 */
public class BindingPhonePresenter extends BasePresenter {
    public BindingPhoneView view;

    public BindingPhonePresenter(BindingPhoneView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public BaseFunctionRouter getAppController() {
        return getDataStore();
    }

    public void sendVerificationCode(String phone) {
        ApiFactory.getUserApi().requestVerifyCode(phone, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {
                if (checkCallbackData(obj, true) && obj.isErrorNone()) {
                    view.onCodeSent();
                } else {
                    if (obj != null) view.showToast(obj.getError_reason());
                    view.resetCodeButton();
                }
            }
        });
    }

    public void bindPhoneNumber(final String phone, String code) {
        view.showProgress();
        HTTPCaller.Instance().post(AccosstingP.class, RuntimeData.getInstance().getURL("/api/users/bind_mobile"),
                UserImpl.params("mobile", phone, "password", code), new RequestDataCallback<AccosstingP>() {
                    @Override
                    public void dataCallback(AccosstingP obj) {
                        view.requestDataFinish();
                        if (!checkCallbackData(obj, true)) return;
                        if (obj.isErrorNone()) {
                            getUser2().setMobile(phone);
                            getUser2().setMobile_auth(1);
                            view.onBindError(obj);
                        } else {
                            view.showToast(obj.getError_reason());
                        }
                    }
                });
    }
}
