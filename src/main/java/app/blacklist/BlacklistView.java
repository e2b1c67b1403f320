/*
 * View contract that adds an empty-list state toggle to BaseView.
 */
package app.blacklist;

import app.view.BaseView;

public interface BlacklistView extends BaseView{
    void showEmptyState(boolean isEmpty);
}
