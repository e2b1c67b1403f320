/*
 * Callbacks a chat screen implements to receive user-list pages, batch ring data and chat-up
 * results from ChatPresenter.
 */
package app.chat;

import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.BatchRing;

import app.view.BaseView;

public interface ChatView extends BaseView {

    void onUserListLoaded(boolean isEmpty, UserListP userListResponse);

    void onBatchRingLoaded(BatchRing ring);

    void onChatUpResult(boolean success, int position);
}
