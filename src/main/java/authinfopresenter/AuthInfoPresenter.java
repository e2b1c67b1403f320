package authinfopresenter;

import com.app.model.protocol.bean.User;

import app.presenter2.BasePresenter;
import app.router.BaseFunctionRouter;
import app.view.BaseView;

/**
 * 认证信息: 按当前用户的认证状态打开各认证页
 */
public class AuthInfoPresenter extends BasePresenter {
    public AuthInfoView view;

    public AuthInfoPresenter(AuthInfoView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public User getUser() {
        return getUser2();
    }

    public BaseFunctionRouter getAppController() {
        return getDataStore();
    }

    public void openUrl(String url) {
        getDataStore().openUrl(url);
    }
}
