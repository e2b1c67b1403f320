/*
 * Fetches a guardian list by type through the user API and flattens its current and lost sections
 * into one list that the adapter reads. Each non-empty section gets a title entry with id -100 and
 * the section's caption as its nickname, followed by that section's users. The view refreshes only
 * when the response reports no error.
 */
package guardian;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import app.view.BaseView;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.api.UserApi;
import app.presenter2.BasePresenter;

public class GuardianPresenter extends BasePresenter {
    /**
     * Shared with GuardianAdapter; title entries and users sit in the same list.
     */
    public List<User> users;
    public GuardianView view;
    public UserApi dataModel;
    public UserListP userList;

    public GuardianPresenter(GuardianView view) {
        this.view = view;
        this.dataModel = ApiFactory.getUserService();
        new UserListP();
        users = new ArrayList<>();
    }

    public List<User> getUsers() {
        return users;
    }

    /**
     * 加载守护列表 和 被守护列表
     */
    public void loadGuardList(final String type) {
        dataModel.loadUsersByKeyword(type, new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP userListP) {
                if (!checkCallbackData(userListP, true)) {
                    return;
                }
                if (userListP.isErrorNone()) {
                    // Keeps the whole response for later access.
                    userList = userListP;
                    if (!userListP.getCurrent_guard_list().isEmpty()) {
                        User item = new User();
                        item.setNickname(userListP.getCurrent_guard_list_text());
                        item.setId(-100);
                        users.add(0, item);
                        if (TextUtils.equals(type, "guard_me")) {
                            for (int i = 0; i < userListP.getCurrent_guard_list().size(); i++) {
                                // For guard_me requests, current entries get index -1 so the
                                // adapter binds them with the guard-me layout; lost entries keep
                                // their own index.
                                userListP.getCurrent_guard_list().get(i).setGuard_me_index(-1);
                            }
                        }
                        users.addAll(userListP.getCurrent_guard_list());
                    }
                    if (!userListP.getLost_guard_list().isEmpty()) {
                        User item = new User();
                        item.setNickname(userListP.getLost_guard_list_text());
                        item.setId(-100);
                        // The lost section's title and users are appended after the current
                        // section.
                        users.add(item);
                        users.addAll(userListP.getLost_guard_list());
                    }
                    view.refresh();
                }
            }
        });

    }

    @Override
    public BaseView getView() {
        return view;
    }
}
