package recommend;

import android.os.Handler;
import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.GiftChatup;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.api.UserApi;
import app.presenter2.BasePresenter;
import app.view.BaseView;
import preview.PhotoPreviewRequest;

// 首页推荐列表: 按标签地址分页加载用户, 搭讪 / 打招呼
public class RecommendPresenter extends BasePresenter {
    public RecommendView view;
    public UserApi userApi;
    public UserListP userListP;// 服务器最后一页数据
    public List<User> users;// 显示的用户
    public String tabUrl = "/api/users/recommend";

    public RecommendPresenter(RecommendView view) {
        this.view = view;
        userApi = ApiFactory.getUserApi();
        users = new ArrayList<>();
        userListP = new UserListP();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setTabUrl(String url) {
        if (!TextUtils.isEmpty(url)) tabUrl = url;
    }

    public void requestData() {
        userListP.setUsers(null);
        userApi.loadTabUsers(tabUrl, userListP, callback);
    }

    public void loadMore() {
        if (userListP.isLastPaged()) {
            new Handler().postDelayed(() -> view.requestDataFinish(), 200);
        } else {
            userApi.loadTabUsers(tabUrl, userListP, callback);
        }
    }

    public RequestDataCallback<UserListP> callback = new RequestDataCallback<UserListP>() {
        @Override
        public void dataCallback(UserListP result) {
            super.dataCallback(result);
            view.requestDataFinish();
            if (checkCallbackData(result, true)) setUserList(result);
        }
    };

    // 显示一页数据 (也用于首页缓存的第一页)
    public void setUserList(UserListP result) {
        setExpireAt(result.getExpired_at());
        if (userListP.getUsers() == null || result.isFirstPage()) users.clear();
        // 资料未完善: 提示图插到第四位
        if (result.isFirstPage() && !result.isCompleted() && result.getUsers() != null && result.getUsers().size() > 0
                && !TextUtils.isEmpty(result.getComplete_image_url())) {
            User user = new User();
            user.setComplete_image_url(result.getComplete_image_url());
            user.setComplete_client_url(result.getComplete_client_url());
            result.getUsers().add(Math.min(3, result.getUsers().size()), user);
        }
        userListP = result;
        if (result.getUsers() != null) users.addAll(result.getUsers());
        view.setTabMenus(result.getTabs());
        view.showEmpty(users.isEmpty());
    }

    public UserListP getPageInfo() {
        return userListP;
    }

    public List<User> getUsers() {
        return users;
    }

    public User getUser(int position) {
        return position >= 0 && position < users.size() ? users.get(position) : null;
    }

    public void openUserDetail(int userId) {
        getDataStore().openProfile(userId);
    }

    // 相册横条点击: 头像 + 相册一起预览
    public void openAlbum(int position, User user) {
        ArrayList<Album> list = new ArrayList<>();
        Album album = new Album();
        album.setFile_url(user.getAvatar_url());
        list.add(album);
        list.addAll(user.getAlbums());
        getDataStore().openPicturePreview(new PhotoPreviewRequest(user.getId(), "from_album",
                position + 1, list, user.getRing_status(), user.getSex()));
    }

    // 搭讪: 送搭讪礼物, 成功后播放动画和礼物效果
    public void accost(final int position) {
        User user = getUser(position);
        if (user == null) return;
        userApi.sendChatUp("recommend", user.getId(), new RequestDataCallback<GiftChatup>() {
            @Override
            public void dataCallback(GiftChatup giftChatup) {
                if (!checkCallbackData(giftChatup, true) || !giftChatup.isSuccess()) return;
                view.onChatupAnimation(true, position);
                if (giftChatup.getGift_history() != null) {
                    Ring ring = new Ring();
                    ring.setImage_url(giftChatup.getGift_history().getImage_url());
                    ring.setSvga_url(giftChatup.getGift_history().getSvga_url());
                    getDataStore().playRing(ring, false);
                }
            }
        });
    }

    // 女用户: 打招呼 (拉群)
    public void pullWires(final int position) {
        User user = getUser(position);
        if (user == null) return;
        userApi.sendGreet(user.getId() + "", new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                super.dataCallback(result);
                if (result == null) return;
                view.setPullWiresSelected(position);
                if (checkCallbackData(result, true)) view.showToast(result.getError_reason());
            }
        });
    }
}
