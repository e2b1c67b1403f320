package respondchat;

import com.app.model.protocol.bean.User;

import app.presenter2.BasePresenter;
import app.view.BaseView;

/**
 * 快捷回复转换类型: 选择文字/图片/语音后打开对应编辑页 (第 position 条, 从 1 开始)
 */
public class RespondChatPresenter extends BasePresenter {
    public RespondChatView view;

    public RespondChatPresenter(RespondChatView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    // 回复语所在的当前用户
    public User getModel() {
        return getUser2();
    }

    public RespondChatPresenter getController() {
        return this;
    }

    public void sendText(String position) {
        getDataStore().openFastText(position);
    }

    public void sendImage(String position) {
        getDataStore().openFastImage(position);
    }

    public void sendAudio(String position) {
        getDataStore().openFastAudio(position);
    }
}
