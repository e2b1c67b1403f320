package friendlist;

import friendship.FriendFragment;

// 我的朋友 (互相关注)
public class FriendListFragment extends FriendFragment {
}
