package speeddating;

import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.SpeedDating;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.activity.SpeedDatingHistoryActivity;

import app.presenter2.BasePresenter;
import app.view.BaseView;

import static app.router.UserImpl.params;
import static app.router.UserImpl.url;

/**
 * 语音速配: 进入匹配队列, 上报离开/后台等待
 */
public class SpeedDatingPresenter extends BasePresenter {
    public SpeedDatingView view;
    public String type = "audio";

    public SpeedDatingPresenter(SpeedDatingView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public User getModel() {
        return getUser2();
    }

    public void selectType(String type) {
        this.type = type;
    }

    public void startRequest() {
        HTTPCaller.Instance().get(SpeedDating.class, url("/api/speed_dating", "type", type), new RequestDataCallback<SpeedDating>() {
            @Override
            public void dataCallback(SpeedDating obj) {
                if (!checkCallbackData(obj, true)) return;
                if (obj.isErrorNone()) view.showSpeedDatingData(obj);
                else {
                    view.showToast(obj.getError_reason());
                    view.onExit();
                }
            }
        });
    }

    // action: close 放弃, wait 放入后台等待
    public void reportAction(String action) {
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/speed_dating/action"),
                params("type", type, "action", action), new RequestDataCallback<BaseProtocol>());
    }

    public void openHistory(String type) {
        getUserModel().openWithUrl(SpeedDatingHistoryActivity.class, type);
    }
}
