package login;

import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;

import app.api.ActivityNavigator;
import app.api.Analytics;
import app.api.ApiFactory;
import app.api.UserApi;
import app.presenter2.BasePresenter;
import app.router.BaseFunctionRouter;
import app.router.UserImpl;
import app.view.BaseView;

/**
 * 登录: 一键登录 / 微信登录 (第三方授权) 与手机号验证码登录
 */
public class LoginPresenter extends BasePresenter {
    public LoginView view;
    public UserApi userApi;
    public User user;

    public LoginPresenter(LoginView view) {
        this.view = view;
        userApi = ApiFactory.getUserApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public ActivityNavigator getAppController() {
        return Analytics.getAppController();
    }

    public BaseFunctionRouter getNavigator() {
        return getDataStore();
    }

    // 审核版本下协议默认不勾选, 需要用户手动同意
    public boolean needAgreementCheck() {
        return isAuthVersion();
    }

    public boolean isAgreementDefaultUnchecked() {
        return needAgreementCheck();
    }

    public User getUser() {
        return user != null ? user : getUser2();
    }

    // type: 授权方式 (aliyun 一键登录...), token: 授权返回的令牌
    public void authLogin(String type, String token, String sex) {
        if ("aliyun".equals(type)) {
            // 本机号码一键登录: 运营商令牌换取会话
            view.showProgress();
            HTTPCaller.Instance().post(User.class, RuntimeData.getInstance().getURL("/api/users/token_login"),
                    UserImpl.params("token", token, "type", type, "sex", sex), loginCallback());
            return;
        }
        ThirdLogin thirdLogin = new ThirdLogin();
        thirdLogin.setThird_name(type);
        thirdLogin.setAccess_token(token);
        thirdLogin.setSex(sex);
        view.showProgress();
        userApi.thirdLogin(thirdLogin, loginCallback());
    }

    public void login(String phone, String verifyCode, String sex) {
        view.showProgress();
        userApi.loginByPhone(phone, verifyCode, sex, loginCallback());
    }

    public void sendVerificationCode(String phone) {
        userApi.requestVerifyCode(phone, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {
                if (checkCallbackData(obj, true) && obj.getError() == 0) {
                    view.onSendVerificationCodeSuccess();
                } else {
                    if (obj != null) view.showToast(obj.getError_reason());
                    view.resetVerifyCodeButton();
                }
            }
        });
    }

    public RequestDataCallback<User> loginCallback() {
        return new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User obj) {
                view.requestDataFinish();
                if (!checkCallbackData(obj, true)) return;
                if (obj.getError() != 0) {
                    view.showToast(obj.getError_reason());
                    return;
                }
                onLogin(obj);
            }
        };
    }

    // 保存会话与用户信息后通知界面
    public void onLogin(User loginUser) {
        user = loginUser;
        RuntimeData.getInstance().setSid(loginUser.getSid());
        RuntimeData.getInstance().setUserId(String.valueOf(loginUser.getId()));
        BaseRuntimeData.getInstance().setUser(loginUser);
        SPManager.getInstance().putBoolean("complete_profile", loginUser.isIs_profile_complete());
        RuntimeData.getInstance().setLoginStatus(true);
        view.onLoginSuccess(loginUser);
    }
}
