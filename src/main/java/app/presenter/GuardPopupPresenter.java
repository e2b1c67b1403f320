/*
 * Requests the guard popup data for a gift id and either shows the popup in GuardPopupView or
 * shows the server's error text as a toast.
 */
package app.presenter;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.GuardPopup;

import app.presenter2.BasePresenter;
import app.view.BaseView;
import views.GuardPopupView;
import app.api.ApiFactory;
import app.api.UserApi;

public class GuardPopupPresenter extends BasePresenter {

    private GuardPopupView view;
    private UserApi guardModel;

    public GuardPopupPresenter(GuardPopupView view) {
        this.view = view;
        this.guardModel = ApiFactory.getUserApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    // 获取弹出守护
    public void loadGuardPopup(String giftId) {
        guardModel.loadGuardPopup(giftId, new RequestDataCallback<GuardPopup>() {
            @Override
            public void dataCallback(GuardPopup result) {
                // The base callback runs before the result is checked, so it also sees null or
                // failed responses.
                super.dataCallback(result);
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (result.getError() == 0) {
                    view.showGuardPopup(result);
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

}
