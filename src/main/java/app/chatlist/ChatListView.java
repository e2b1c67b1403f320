/*
 * Declares view callbacks for a list screen: refresh, load-more, load completion, per-position
 * item change and removal, refresh indicator and tab selection.
 */
package app.chatlist;

import app.view.BaseView;

public interface ChatListView extends BaseView {

    void onRefresh();
    void onLoadMore();
    void onLoadFinished();
    void onItemChanged(int position);
    void onItemRemoved(int position);
    void setRefreshing(boolean isRefreshing);
    void onTabSelected(int position);

}
