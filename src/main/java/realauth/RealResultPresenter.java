package realauth;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.RealPersonAuth;

import app.presenter2.BasePresenter;
import app.router.BaseFunctionRouter;
import app.router.UserImpl;
import app.view.BaseView;

/**
 * 真人认证失败页: 修改头像后用原认证照片重新提交
 */
public class RealResultPresenter extends BasePresenter {
    public AuthResultView view;
    public String realResultUrl;

    public RealResultPresenter(AuthResultView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public BaseFunctionRouter getController() {
        return getDataStore();
    }

    public void setRealResultUrl(String url) {
        realResultUrl = url;
    }

    // 上次认证的真人照片
    public String getAuthImage() {
        return realResultUrl == null ? "" : realResultUrl;
    }

    public void submitAuth(String image, int type) {
        HTTPCaller.Instance().post(RealPersonAuth.class, RuntimeData.getInstance().getURL("/api/users/real_person_auth"),
                UserImpl.params("content", image, "type", type), new RequestDataCallback<RealPersonAuth>() {
                    @Override
                    public void dataCallback(RealPersonAuth obj) {
                        view.requestDataFinish();
                        if (!checkCallbackData(obj, true)) return;
                        if (obj.isErrorNone()) {
                            getUser2().setReal_person_status(obj.getReal_person_status());
                            view.showAuthResult(obj);
                        } else {
                            view.showToast(obj.getError_reason());
                        }
                    }
                });
    }
}
