package feed2;

import app.view.BaseView;

public interface FeedView extends BaseView {

    void initRecyclerView();

    // empty: 列表为空; position: -1 刷新全部, 否则只刷新该项
    void onDataChanged(boolean empty, int position);

    void onLikeSuccess(boolean like, int position);
}
