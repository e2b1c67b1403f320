package presenter;

import com.app.model.protocol.bean.User;

import app.presenter2.BasePresenter;
import app.view.BaseView;
import iview.AudioSpeedView;

/**
 * 语音速配弹窗: 当前用户信息
 */
public class AudioSpeedPresenter extends BasePresenter {
    public AudioSpeedView view;

    public AudioSpeedPresenter(AudioSpeedView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public User getCurrentUser() {
        return getUser2();
    }
}
