package setting;

import com.app.model.dao.bean.ChatListDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.Remark;
import com.app.model.protocol.bean.User;

import app.api.ApiFactory;
import app.api.UserApi;
import app.presenter2.BasePresenter;
import app.router.BaseFunctionRouter;
import app.view.BaseView;

/**
 * 聊天设置: 置顶聊天、拉黑、备注名、关注 (对象用户由页面参数传入)
 */
public class ChatSettingPresenter extends BasePresenter {

    public ChatSettingView view;
    public User targetUser;
    public UserApi userApi = ApiFactory.getUserApi();

    public ChatSettingPresenter(ChatSettingView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public BaseFunctionRouter getRouter() {
        return getDataStore();
    }

    public User getTargetUser() {
        return targetUser;
    }

    public void setTargetUser(User targetUser) {
        this.targetUser = targetUser;
    }

    // 置顶聊天只改本地会话列表
    public void toggleTop(ChatListDM chatListDM) {
        if (chatListDM.getStatus() == 1) {
            chatListDM.cancelTopChatListDM();
        } else {
            chatListDM.setTopChatListDM();
        }
        view.onTopChanged(chatListDM);
    }

    public void toggleBlack() {
        final boolean black = !targetUser.isBlacking();
        RequestDataCallback<BaseProtocol> callback = new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol protocol) {
                if (checkCallbackData(protocol, true)) {
                    if (protocol.isErrorNone()) targetUser.setBlacking(black);
                    view.showToast(protocol.getError_reason());
                }
                view.onBlackChanged();
            }
        };
        if (black) userApi.blockUser(targetUser.getId(), callback);
        else userApi.unblockUser(String.valueOf(targetUser.getId()), callback);
    }

    public void toggleFollow() {
        final boolean follow = !targetUser.isFollowing();
        RequestDataCallback<BaseProtocol> callback = new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol protocol) {
                if (checkCallbackData(protocol, true)) {
                    if (protocol.isErrorNone()) targetUser.setFollowing(follow);
                    view.showToast(protocol.getError_reason());
                }
                view.onFollowChanged();
            }
        };
        if (follow) userApi.followUser(String.valueOf(targetUser.getId()), "", callback);
        else userApi.cancelFollow(String.valueOf(targetUser.getId()), callback);
    }

    public void updateRemark(final String remark) {
        view.showProgress();
        userApi.updateRemark(String.valueOf(targetUser.getId()), remark, new RequestDataCallback<Remark>() {
            @Override
            public void dataCallback(Remark protocol) {
                view.hideProgress();
                if (!checkCallbackData(protocol, true)) {
                    return;
                }
                if (protocol.isErrorNone()) {
                    targetUser.setRemark(remark);
                    view.onRemarkUpdated(remark);
                } else {
                    view.showToast(protocol.getError_reason());
                }
            }
        });
    }
}
