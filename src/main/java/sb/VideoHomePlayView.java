package sb;

import app.view.BaseView;

public interface VideoHomePlayView extends BaseView {

    void onCloseWidget();

    // isRefreshOrLoad: 0 刷新, 1 加载更多
    void loadVideoPage(int isRefreshOrLoad);

    void callWithPermission(String type, String typeId, int position);

    void onFollowChanged(boolean isFollowing, int position);
}
