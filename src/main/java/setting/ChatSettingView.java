package setting;

import com.app.model.dao.bean.ChatListDM;

import app.view.BaseView;

public interface ChatSettingView extends BaseView {

    void onFollowChanged();

    void onTopChanged(ChatListDM chatListDM);

    void onBlackChanged();

    void onRemarkUpdated(String remark);
}
