/*
 * Loads a group's member list page by page from GroupChatService and keeps the accumulated users
 * for the adapter. refresh clears the stored response's user list and requests again; loadMore
 * passes the same stored response so the next page follows the last, or only ends the spinner once
 * the last page is reached. Each reply runs userListCallback, which tells the view the request
 * ended, then on success replaces the stored response and appends its users.
 */
package app.groupchat.members;

import android.os.Handler;
import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import app.view.BaseView;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.api.GroupChatService;
import app.presenter2.BasePresenter;

public class MembersPresenter extends BasePresenter {
    public MembersView view;
    public UserListP userListResponse;
    public GroupChatService repository;
    public List<User> users;
    public int groupId;
    public String sex;

    public MembersPresenter(MembersView view) {
        this.view = view;
        userListResponse = new UserListP();
        users = new ArrayList<>();
        repository = ApiFactory.getGroupChatService();
        ApiFactory.init();
    }

    public RequestDataCallback<UserListP> userListCallback =
            new RequestDataCallback<UserListP>() {
                @Override
                public void dataCallback(UserListP response) {
                    view.requestDataFinish();
                    if (checkCallbackData(response, true)) {
                        if (response.getError() == 0) {
                            // Null users on the stored response mark a refresh, since refresh sets
                            // them to null before requesting, so the accumulated list is cleared
                            // only then; for a load-more they are kept and the new page is
                            // appended.
                            if (userListResponse.getUsers() == null) {
                                users.clear();
                            }
                            userListResponse = response;
                            if (response.getUsers() != null)
                                users.addAll(response.getUsers());
                            view.setEmptyVisible(users.isEmpty());

                        } else {
                            view.showToast(response.getError_reason());
                        }
                    }
                }
            };

    @Override
    public BaseView getView() {
        return view;
    }

    public UserListP getUserListResponse() {
        return userListResponse;
    }

    public void loadMore() {
        if (userListResponse.isLastPaged()) {
            finishLoadMore();
        } else {
            repository.requestGroupMembers(sex, String.valueOf(groupId),
                    userListResponse, userListCallback);
        }
    }

    public void finishLoadMore() {
        // No request is made on the last page, so the view is told the load finished after a 200
        // ms delay; new Handler() binds to the calling thread's Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }

    public void setGroupAndSex(int groupId, String sex) {
        this.groupId = groupId;
        this.sex = sex;
    }

    public void refresh() {
        // Nothing is requested until setGroupAndSex has given a nonzero group id and a non-empty
        // sex.
        if (groupId == 0 || TextUtils.isEmpty(sex)) {
            return;
        }
        userListResponse.setUsers(null);
        repository.requestGroupMembers(sex, String.valueOf(groupId),
                userListResponse, userListCallback);
    }

    public void selectUser(User user) {
        view.finishWithUser(user);
    }

    public List<User> getUsers() {
        return users;
    }

    public User getUser(int position) {
        return users.get(position);
    }


}
