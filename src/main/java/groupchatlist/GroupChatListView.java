package groupchatlist;

import app.view.BaseView;

public interface GroupChatListView extends BaseView {

    void showEmpty(boolean empty);
}
