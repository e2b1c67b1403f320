package app.userdetail.dynamic;

import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.User;

import app.view.BaseView;

// 用户详情页视图
public interface UserDetailView extends BaseView {
    void refreshUser(User user);

    void onFollowChanged(User user);

    void showRemark(String remark);

    void showAbilities(AbilitiesP abilities);

    void openChat(int userId);

    void refreshItem(boolean isLike, int position);

    void onReportDone();

    void showGiftPage();

    void showGifts();
}
