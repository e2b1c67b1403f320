package seenlist;

import android.os.Handler;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.api.UserApi;
import app.presenter2.BasePresenter;
import app.view.BaseView;

public class SeenPresenter extends BasePresenter {
    public SeenView view;
    public UserApi userApi;
    public UserListP listResponse;
    public List<User> users = new ArrayList<>();

    public RequestDataCallback<UserListP> callback = new RequestDataCallback<UserListP>() {
        @Override
        public void dataCallback(UserListP data) {
            view.requestDataFinish();
            if (!checkCallbackData(data, true)) {
                return;
            }
            if (data.isErrorNone()) {
                if (listResponse.getUsers() == null) {
                    users.clear();
                }
                listResponse = data;
                if (data.getUsers() != null) {
                    users.addAll(data.getUsers());
                }
                view.onDataLoaded(users.isEmpty());
            } else {
                view.showToast(data.getError_reason());
            }
        }
    };

    public SeenPresenter(SeenView view) {
        this.view = view;
        this.userApi = ApiFactory.getUserApi();
        this.listResponse = new UserListP();
    }

    public UserListP getListResponse() {
        return listResponse;
    }

    public List<User> getUsers() {
        return users;
    }

    public User getCurrentUser() {
        return getUser();
    }

    // refresh 为 true 时从第一页重新加载
    public void loadData(boolean refresh) {
        if (refresh) {
            listResponse.setUsers(null);
            listResponse.setCurrent_page(0);
        }
        userApi.loadVisitors(listResponse, callback);
    }

    public void loadMore() {
        if (listResponse.isLastPaged()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.requestDataFinish();
                }
            }, 200);
        } else {
            userApi.loadVisitors(listResponse, callback);
        }
    }

    public void openUser(int position) {
        getDataStore().openProfile(users.get(position).getId());
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
