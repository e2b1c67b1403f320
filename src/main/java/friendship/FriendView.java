/*
 * Adds the presenter's show-or-hide empty-list call to the base view.
 */
package friendship;

import app.view.BaseView;

public interface FriendView extends BaseView {
    void showEmpty(boolean show);
}
