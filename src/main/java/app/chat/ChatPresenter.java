/*
 * Loads a paged user list for a chat screen, keeps every loaded user in one growing list, and
 * sends chat-up requests for single users, reporting each outcome to a ChatView. loadNextPage and
 * refresh both hand the last page response back to the user API, and the reply arrives in
 * userListCallback, which replaces userListResponse and appends the page's users to users.
 * getUser, getUsers and checkRingStatus all read that shared list. chatUp's reply can also play a
 * ring animation through the data store.
 */
package app.chat;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.BatchRing;
import com.app.model.protocol.bean.GiftChatup;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;

import app.view.BaseView;

import app.presenter2.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.api.UserApi;

public class ChatPresenter extends BasePresenter {

    /**
     * Users from all loaded pages in arrival order; the adapter reads rows from it by position.
     */
    public List<User> users;
    public ChatView view;
    public UserApi chatApi;
    /**
     * Latest page response, empty at construction; it is passed back to loadUserList as the paging
     * cursor, and its isLastPaged flag stops further loads.
     */
    public UserListP userListResponse;

    public ChatPresenter(ChatView view) {
        this.view = view;
        this.chatApi = ApiFactory.getUserApi();
        users = new ArrayList<>();
        userListResponse = new UserListP();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public UserListP getUserList() {
        return userListResponse;
    }

    public RequestDataCallback<UserListP> userListCallback = new RequestDataCallback<UserListP>() {

        @Override
        public void dataCallback(UserListP response) {
            // Runs before any check, so the loading state ends even when the reply is rejected or
            // carries an error.
            view.requestDataFinish();
            if (checkCallbackData(response, true)) {
                if (response.getError() == 0) {
                    // The list is cleared only while the stored response has no users, as with the
                    // empty one from the constructor; later pages append, so a first reply of 20
                    // users then a second of 20 leaves 40.
                    if (userListResponse.getUsers() == null) {
                        users.clear();
                    }
                    userListResponse = response;
                    if (response.getUsers() != null) {
                        users.addAll(response.getUsers());
                    }
                    // isEmpty describes the whole accumulated list, not just this page.
                    view.onUserListLoaded(users.isEmpty(), response);
                } else {
                    view.showToast(response.getError_reason());
                }
            }
        }
    };

    public void loadNextPage() {
        view.showProgress();
        // At the last page no request is sent, and requestDataFinish closes the progress just
        // shown.
        if (userListResponse.isLastPaged()) {
            view.requestDataFinish();
        } else {
            chatApi.loadUserList(userListResponse, userListCallback);
        }
    }

    public User getUser(int position) {
        return users.get(position);
    }

    public void checkRingStatus() {
        // Builds a comma-joined id string, e.g. ids 5 and 9 give "5,9," and the substring below
        // trims it to "5,9"; with no users ids stays empty and no request is made.
        String ids = "";
        if (users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                ids += users.get(i).getId() + ",";
            }
        }
        if (!TextUtils.isEmpty(ids)) {
            ids = ids.substring(0, ids.length() - 1);
            chatApi.loadBatchRing(ids, "golden", "", "", new RequestDataCallback<BatchRing>() {
                @Override
                public void dataCallback(BatchRing batchRing) {
                    if (checkCallbackData(batchRing, true)) {
                        if (batchRing.isErrorNone()) {
                            view.onBatchRingLoaded(batchRing);
                        }
                        getDataStore().showToast(batchRing.getError_reason());
                    }
                }
            });
        }

    }

    public List<User> getUsers() {
        return users;
    }

    /**
     * On success the view gets the same position so it can update that row, and a gift history, if
     * present, is copied into a Ring with its image and animation URLs and played.
     */
    public void chatUp(final int position) {
        final User user = getUser(position);
        if (user == null) {
            return;
        }
        chatApi.sendChatUp("golden", user.getId(), new RequestDataCallback<GiftChatup>() {
            public void dataCallback(GiftChatup giftChatup) {
                if (checkCallbackData(giftChatup, true)) {
                    if (giftChatup.isSuccess()) {
                        view.onChatUpResult(true, position);
                        if (giftChatup.getGift_history() != null) {
                            Ring ring = new Ring();
                            ring.setImage_url(giftChatup.getGift_history().getImage_url());
                            ring.setSvga_url(giftChatup.getGift_history().getSvga_url());
                            getDataStore().playRing(ring, false);
                        }
                    }
                    view.showToast(giftChatup.getError_reason());
                }
            }
        });
    }

    /**
     * Uses the stored response like loadNextPage, but without the last-page check, the progress
     * call or clearing users.
     */
    public void refresh() {
        chatApi.loadUserList(userListResponse, userListCallback);
    }
}
