package iview;

import com.app.model.protocol.SignInListP;
import com.app.model.protocol.bean.SignIn;

import app.view.BaseView;

// 签到弹窗
public interface SignInView extends BaseView {

    void signInListSuccess(SignInListP signInList);

    void signInSuccess(SignIn signIn);
}
