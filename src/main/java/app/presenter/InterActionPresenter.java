/*
 * Holds an InterAction for InterActionView and sends the claim for the new-user reward.
 */
package app.presenter;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.InterAction;

import app.presenter2.BasePresenter;
import app.view.BaseView;
import views.InterActionView;
import app.api.ApiFactory;
import app.api.UserApi;

public class InterActionPresenter extends BasePresenter {

    InterActionView view;
    private UserApi dataService;
    private InterAction interAction;

    public InterActionPresenter(InterActionView popupView) {
        view = popupView;
        dataService = ApiFactory.getUserApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public InterAction getInterAction() {
        return interAction;
    }

    public void setInterAction(InterAction interAction) {
        this.interAction = interAction;
    }

    public void claimNewUserReward() {
        // Passes -1 and the "new_user_reward" key with a null third argument; the response is
        // ignored, so success or failure never reaches the view.
        dataService.claimReward(-1, "new_user_reward", null, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
            }
        });
    }
}
