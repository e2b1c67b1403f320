/*
 * Loads the friend list page by page and keeps the users gathered so far for the adapter. refresh
 * marks a new load by clearing the users in userListP. loadMore sends the userListP from the last
 * reply unless that reply was the last page. The shared callback appends each new page, ignores a
 * repeated page and tells the view whether the list is empty.
 */
package friendship;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import app.api.ApiFactory;
import app.api.OrderApi;
import app.presenter2.BasePresenter;
import app.view.BaseView;

import java.util.ArrayList;
import java.util.List;

public class FriendPresenter extends BasePresenter {

    public FriendView view;
    public List<User> users;
    public UserListP userListP;
    public OrderApi dataModel;

    public FriendPresenter(FriendView view) {
        this.view = view;
        users = new ArrayList<>();
        userListP = new UserListP();
        dataModel = ApiFactory.getOrderService();
        ApiFactory.getUserService();
    }


    public void refresh() {
        // The callback reads this null list as the signal to clear the gathered users before it
        // adds the first page.
        userListP.setUsers(null);
        view.showProgress();
        dataModel.getFriendList(userListP, userListCallback);
    }

    public void loadMore() {
        view.showProgress();
        // At the last page no request is sent, and the progress only ends.
        if (userListP.isLastPaged()) {
            // 最后一页了
            view.requestDataFinish();
        } else {
            dataModel.getFriendList(userListP, userListCallback);
        }
    }

    public UserListP getUserListP() {
        return userListP;
    }

    public RequestDataCallback<UserListP> userListCallback = new RequestDataCallback<UserListP>(false, true, this) {
        @Override
        public void dataCallback(UserListP p) {
            view.requestDataFinish();
            if (FriendPresenter.this.checkCallbackData(p, true)) {
                if (p.getError() == 0) {
                    if (userListP.getUsers() == null) {
                        //清除userlist
                        users.clear();
                    }
                    if (userListP.getUsers() != null) {
                        // A reply for the page already held is ignored, so its users are not added
                        // twice: with page 2 held, a second page-2 reply returns here.
                        if (userListP.getCurrent_page() == p.getCurrent_page()) {
                            // 页码相同则不处理
                            return;
                        }
                    }
                    // The reply becomes the paging state for the next loadMore. For example, page
                    // 1 with 20 users gives 20, and page 2 with 20 more gives 40.
                    userListP = p;
                    if (p.getUsers() != null) {
                        users.addAll(p.getUsers());
                    }
                    view.showEmpty(users.isEmpty());
                } else {
                    view.showToast(p.getError_reason());
                }
            }
        }
    };

    public User getUser(int position) {
        // An out-of-range position returns null instead of throwing, and the adapter relies on
        // this.
        if (users == null || position < 0 || position >= users.size()) {
            return null;
        }
        return users.get(position);
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public List<User> getUsers() {
        return users;
    }
}
