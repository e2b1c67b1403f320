package speed;

import com.app.model.protocol.bean.AgoraDialog;

import app.view.BaseView;

// 在线速配 (星球) 页
public interface SpeedView extends BaseView {
    void changeMatch();

    void showMatchSuccess(AgoraDialog dialog);

    void resetMatch();

    void onCallRejected();

    void finishPage();

    void onDataLoaded();

    void showMatching();

    void showMatchRecharge(AgoraDialog dialog);
}
