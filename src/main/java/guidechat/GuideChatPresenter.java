package guidechat;

import com.app.model.protocol.bean.User;

import app.presenter2.BasePresenter;
import app.view.BaseView;

/**
 * 引导聊天: 新用户的第一条消息由本地脚本演示, 不请求服务器
 */
public class GuideChatPresenter extends BasePresenter {
    public GuideChatView view;

    public GuideChatPresenter(GuideChatView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    // 发消息的是当前登录用户
    public User getCurrentUser() {
        return getUser();
    }
}
