package followlist;

import com.app.model.net.HTTPCaller;
import com.app.model.RuntimeData;
import com.app.model.protocol.UserListP;

import app.router.UserImpl;
import friendship.FriendPresenter;
import friendship.FriendView;

// 关注列表: type = following (我关注的) | follower (关注我的)
public class FollowListPresenter extends FriendPresenter {
    public String type;

    public FollowListPresenter(FriendView view, String type) {
        super(view);
        this.type = type;
    }

    @Override
    public void refresh() {
        userListP.setUsers(null);
        userListP.setCurrent_page(0);
        view.showProgress();
        load();
    }

    @Override
    public void loadMore() {
        if (userListP.isLastPaged()) {
            view.requestDataFinish();
        } else {
            load();
        }
    }

    public void load() {
        HTTPCaller.Instance().get(UserListP.class, UserImpl.url("/api/followings", "type", type, "page", userListP.getCurrent_page() + 1), userListCallback);
    }
}
