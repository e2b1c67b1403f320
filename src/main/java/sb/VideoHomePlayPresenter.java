package sb;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;

import app.api.ApiFactory;
import app.api.UserApi;
import app.calldialog.CallDialogController;
import app.presenter2.BasePresenter;
import app.router.BaseFunctionRouter;
import app.view.BaseView;

/**
 * 首页视频(整页滑动)的 Presenter: 分页取带封面视频的用户, 关注, 发起通话
 */
public class VideoHomePlayPresenter extends BasePresenter {
    // 首页列表与本页共享的视频数据 (用户列表、分页信息)
    public static User videoData = new User();

    public VideoHomePlayView view;
    public UserApi userApi;
    public UserListP userListP;
    public int currentPosition;

    public VideoHomePlayPresenter(VideoHomePlayView view) {
        this.view = view;
        this.userApi = ApiFactory.getUserApi();
        if (videoData.getVideoList() == null) {
            videoData.setVideoList(new ArrayList<>());
        }
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public User getVideoData() {
        return videoData;
    }

    public BaseFunctionRouter getRouter() {
        return getDataStore();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public UserListP getUserListP() {
        if (userListP == null) userListP = new UserListP();
        return userListP;
    }

    public void setUserListP(UserListP userListP) {
        this.userListP = userListP;
    }

    public void closePage() {
        view.onCloseWidget();
    }

    // opened without a list from the home page: load the first page
    @Override
    public void onStart() {
        if (videoData.getVideoList().isEmpty()) getFirstPage();
    }

    public void getFirstPage() {
        loadPage(1);
    }

    public void getNextPage() {
        if (getUserListP().isLastPaged()) {
            view.requestDataFinish();
            return;
        }
        loadPage(getUserListP().getCurrent_page() + 1);
    }

    // GET /api/users/videos?page=n (users with a cover video)
    public void loadPage(final int page) {
        String url = RuntimeData.getInstance().getURL("/api/users/videos") + "?page=" + page;
        HTTPCaller.Instance().get(UserListP.class, url, new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP result) {
                view.requestDataFinish();
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (!result.isSuccess()) {
                    view.showToast(result.getError_reason());
                    return;
                }
                userListP = result;
                if (page == 1) {
                    videoData.getVideoList().clear();
                }
                if (result.getUsers() != null) {
                    videoData.getVideoList().addAll(result.getUsers());
                    videoData.getLoadMoreList().addAll(result.getUsers());
                }
                view.loadVideoPage(page == 1 ? 0 : 1);
            }
        });
    }

    public void follow(int userId, final int position) {
        userApi.followUser(userId + "", "video_home", new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (result.isSuccess()) {
                    view.onFollowChanged(true, position);
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    // 先由页面申请通话权限, 再 startCall
    public void requestCall(String type, String typeId, int position) {
        view.callWithPermission(type, typeId, position);
    }

    public void startCall(String type, String typeId, int position) {
        if (position < 0 || position >= videoData.getVideoList().size()) {
            return;
        }
        CallDialogController.getInstance().startCall(videoData.getVideoList().get(position), type, typeId);
    }
}
