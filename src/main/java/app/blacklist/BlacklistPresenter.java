/*
 * Holds the paged blacklist and drives loading and unblocking for a BlacklistView. userList keeps
 * the last page response and is passed back to the API as paging state. users collects every row
 * shown, and the adapter reads it directly. refresh and loadMore both feed userListCallback, which
 * decides whether to replace or append.
 */
package app.blacklist;

import android.os.Handler;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import app.presenter2.BasePresenter;
import app.view.BaseView;
import app.api.ApiFactory;
import app.api.UserApi;

import java.util.ArrayList;
import java.util.List;

public class BlacklistPresenter extends BasePresenter {

    public RequestDataCallback<UserListP> userListCallback = new RequestDataCallback<UserListP>() {
        @Override
        public void dataCallback(UserListP datas) {
            view.requestDataFinish();
            if (checkCallbackData(datas, true)) {
                if (datas.getError() == 0) {
                    // A missing user list means the request was a refresh
                    if (userList.getUsers() == null) {
                        users.clear();
                    }
                    // The response becomes the paging state that the next loadMore sends.
                    userList = datas;
                    if (datas.getUsers() != null) {
                        users.addAll(datas.getUsers());
                    }
                    view.showEmptyState(users.isEmpty());
                } else {
                    view.showToast(datas.getError_reason());
                }
            }
        }
    };
    public BlacklistView view;
    public UserListP userList;
    public List<User> users;
    public UserApi model;

    public BlacklistPresenter(BlacklistView view) {
        this.view = view;
        this.userList = new UserListP();
        this.users = new ArrayList<>();
        this.model = ApiFactory.getUserApi();
    }

    public UserListP getUserList() {
        return userList;
    }

    public void loadMore() {
        // On the last page no request is sent, but the delayed finish still calls
        // requestDataFinish so the view stops waiting.
        if (userList.isLastPaged()) {
            finishRefreshDelayed();
        } else {
            model.loadBlockedList(userList, userListCallback);
        }
    }

    public void finishRefreshDelayed() {
        // A Handler created with no arguments posts to the calling thread's Looper, so this must
        // run on a thread that has one, and the finish comes 200 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }

    public void refresh() {
        // Clearing the user list marks the request as a refresh, so the callback empties users
        // before it adds the first page.
        userList.setUsers(null);
        model.loadBlockedList(userList, userListCallback);
    }

    public void removeUser(final int position) {
        // The user's id is sent as a string, and the local row is removed only after the server
        // reports error 0.
        model.unblockUser(String.valueOf(getUser(position).getId()), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol datas) {
                if (checkCallbackData(datas, true)) {
                    if (datas.getError() == 0) {
                        // The position was captured at click time, and this size check skips the
                        // removal if the list has since shrunk below it, for example after a
                        // refresh.
                        if (position < users.size()) {
                            users.remove(position);
                        }
                        view.showEmptyState(users.isEmpty());
                    } else {
                        view.showToast(datas.getError_reason());

                    }
                }
            }
        });
    }

    public List<User> getUsers() {
        return users;
    }


    public User getUser(int position) {
        return users.get(position);
    }

    @Override
    public BaseView getView() {
        return view;
    }

}
