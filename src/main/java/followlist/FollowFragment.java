package followlist;

import friendship.FriendFragment;
import friendship.FriendPresenter;

// 我关注的人
public class FollowFragment extends FriendFragment {
    @Override
    public FriendPresenter getPresenter() {
        if (presenter == null) {
            presenter = new FollowListPresenter(this, "following");
        }
        return presenter;
    }
}
