package app.person;

import com.app.model.protocol.SignInListP;
import com.app.model.protocol.bean.User;

import app.view.BaseView;

// 个人中心 ("我的")
public interface PersonView extends BaseView {
    void updateUser(User user);

    void bindSignInList(SignInListP signInListP);
}
