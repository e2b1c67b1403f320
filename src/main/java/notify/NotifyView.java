package notify;

import ui.BaseView;

public interface NotifyView extends BaseView {

    void showEmptyState(boolean empty);

    void showCommentDialog();

    void onCommentSent();
}
