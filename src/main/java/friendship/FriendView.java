package friendship;

import ui.BaseView;

public interface FriendView extends BaseView {
    void showEmpty(boolean show);
}
