package alirealnamepresenter;

import com.app.model.protocol.bean.User;

import app.presenter2.BasePresenter;
import app.router.BaseFunctionRouter;
import app.view.BaseView;

/**
 * 支付宝实名认证页的 presenter (提交与查询见 controller.RealNameAuthController)
 */
public class AudioRecorder extends BasePresenter {
    public AliRealNameView view;

    public AudioRecorder(AliRealNameView view) {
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
}
