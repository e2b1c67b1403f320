package login;

import com.app.model.protocol.bean.User;

import app.view.BaseView;

public interface LoginView extends BaseView {

    void onLoginSuccess(User user);

    default void onSendVerificationCodeSuccess() {
    }

    default void resetVerifyCodeButton() {
    }
}
