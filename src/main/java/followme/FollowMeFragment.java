package followme;

import followlist.FollowListPresenter;
import friendship.FriendFragment;
import friendship.FriendPresenter;

// 关注我的人
public class FollowMeFragment extends FriendFragment {
    @Override
    public FriendPresenter getPresenter() {
        if (presenter == null) {
            presenter = new FollowListPresenter(this, "follower");
        }
        return presenter;
    }
}
