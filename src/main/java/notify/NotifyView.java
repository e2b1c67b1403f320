/*
 * View callbacks for notices: empty state, reply dialog, reply sent.
 */
package notify;

import app.view.BaseView;

public interface NotifyView extends BaseView {

    void showEmptyState(boolean empty);

    void showCommentDialog();

    void onCommentSent();
}
