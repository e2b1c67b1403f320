package speed;

import android.text.TextUtils;

import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ChatSpeedP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;

import app.api.ApiFactory;
import app.calldialog.CallDialogController;
import app.navigation.AppNavigator;
import app.presenter2.BasePresenter;
import app.view.BaseView;

import static app.router.UserImpl.params;
import static app.router.UserImpl.url;

/**
 * 在线速配 (星球): 拉取星球/弹幕用户, 开始/取消匹配, 直接呼叫星球上的用户
 */
public class SpeedPresenter extends BasePresenter {
    public SpeedView view;
    public ChatSpeedP speedDatingInfo = new ChatSpeedP();
    public ArrayList<User> planetUsers = new ArrayList<>();
    public int matchSeconds;
    public int matchState = -1;// -1 未匹配, 1 匹配中

    public SpeedPresenter(SpeedView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public User getCurrentUser() {
        return getUser2();
    }

    public ArrayList<User> getPlanetUsers() {
        return planetUsers;
    }

    public ChatSpeedP getSpeedDatingInfo() {
        return speedDatingInfo;
    }

    public AppNavigator getAppController() {
        return (AppNavigator) ApiFactory.getAppService();
    }

    public int getMatchSeconds() {
        return matchSeconds;
    }

    public void setMatchSeconds(int matchSeconds) {
        this.matchSeconds = matchSeconds;
    }

    public int getMatchState() {
        return matchState;
    }

    public void setMatchState(int matchState) {
        this.matchState = matchState;
    }

    public void loadData() {
        ApiFactory.getUserApi().loadChatSpeed(new RequestDataCallback<ChatSpeedP>() {
            @Override
            public void dataCallback(ChatSpeedP obj) {
                if (!checkCallbackData(obj, true)) return;
                if (obj.isErrorNone()) {
                    speedDatingInfo = obj;
                    view.onDataLoaded();
                } else {
                    view.showToast(obj.getError_reason());
                    view.finishPage();
                }
            }
        });
    }

    // 开始匹配: 有对方在等则返回配对 (未建通话), 否则进入队列等对方呼叫
    public void startMatch(String type) {
        matchState = 1;
        matchSeconds = 0;
        view.showMatching();
        HTTPCaller.Instance().post(AgoraDialog.class, url("/api/speed_dating/match"), params("type", type), new RequestDataCallback<AgoraDialog>() {
            @Override
            public void dataCallback(AgoraDialog obj) {
                if (matchState == -1) return;
                if (!checkCallbackData(obj, true)) {
                    cancelMatch(type);
                    return;
                }
                if (!obj.isErrorNone()) {
                    view.showToast(obj.getError_reason());
                    cancelMatch(type);
                } else if (obj.getReceiver() != null) {
                    obj.setAction("call");
                    if (obj.getRecharge() != null) {
                        matchState = -1;
                        view.showMatchRecharge(obj);
                    } else {
                        view.showMatchSuccess(obj);
                    }
                }
            }
        });
    }

    public void cancelMatch(String type) {
        matchState = -1;
        sendMatchAction("close", type);
        view.resetMatch();
    }

    public void sendMatchAction(String action, String type) {
        ApiFactory.getMatchService().sendMatchAction(action, type, null);
    }

    // 点星球/弹幕上的用户: 直接呼叫
    public void callUser(User user, String type, String messageName) {
        CallDialogController.getInstance().startCall(user, TextUtils.isEmpty(type) ? "video" : type, messageName);
    }

    @Override
    public void onDestroy() {
        matchState = -1;// 结束计时线程
        super.onDestroy();
    }
}
