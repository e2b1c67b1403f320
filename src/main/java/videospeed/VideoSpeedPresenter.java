package videospeed;

import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.SpeedDating;
import com.bravatro.assemble.activity.SpeedDatingHistoryActivity;

import app.presenter2.BasePresenter;
import app.view.BaseView;

import static app.router.UserImpl.params;
import static app.router.UserImpl.url;

/**
 * 视频速配: 拉取速配页信息, 上报离开/后台等待
 */
public class VideoSpeedPresenter extends BasePresenter {
    public VideoSpeedView view;
    public SpeedDating speedDating;

    public VideoSpeedPresenter(VideoSpeedView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public SpeedDating getSpeedDating() {
        return speedDating;
    }

    public void loadData() {
        view.showLoading();
        HTTPCaller.Instance().get(SpeedDating.class, url("/api/speed_dating", "type", "video"), new RequestDataCallback<SpeedDating>() {
            @Override
            public void dataCallback(SpeedDating obj) {
                view.hideLoading();
                if (!checkCallbackData(obj, true)) return;
                if (obj.isErrorNone()) {
                    speedDating = obj;
                    view.showSpeedDating();
                } else {
                    view.showToast(obj.getError_reason());
                    view.onBack();
                }
            }
        });
    }

    // action: close 放弃, wait 放入后台等待
    public void exitSpeed(String action) {
        HTTPCaller.Instance().post(BaseProtocol.class, url("/api/speed_dating/action"),
                params("type", "video", "action", action), new RequestDataCallback<BaseProtocol>());
    }

    public void openHistory(String type) {
        getUserModel().openWithUrl(SpeedDatingHistoryActivity.class, type);
    }
}
