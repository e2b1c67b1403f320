/*
 * Keeps a list of users for a batch action, marks them all selected, and sends the ids of the
 * selected ones to the server in one request. The view is told through onBatchFinished when there
 * is nothing to send or when the server reports success.
 */
package app.presenter;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.BatchRing;
import com.app.model.protocol.bean.User;

import app.presenter2.BasePresenter;
import app.view.BaseView;
import views.BatchUserView;
import app.api.ApiFactory;

import java.util.ArrayList;
import java.util.List;

public class BatchUserPresenter extends BasePresenter {

    public BatchUserView view;
    public List<User> users;

    public BatchUserPresenter(BatchUserView view) {
        this.view = view;
        users = new ArrayList<>();
    }

    public void addUsers(List<User> users) {
        if (users != null && users.size() > 0) {
            this.users.addAll(users);
            // The loop selects every user in the list again, including users added by earlier
            // calls.
            for (int i = 0; i < this.users.size(); i++) {
                this.users.get(i).setSelect(true);
            }
        }
    }


    public User getUser(int position) {
        return users.get(position);
    }

    public void batchOperate(String type) {
        String userIds = "";
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).isSelect()) {
                userIds += users.get(i).getId() + ",";
            }
        }

        if (TextUtils.isEmpty(userIds)) {
            view.onBatchFinished();
            return;
        }
        // Drops the trailing comma, so selected ids 3 and 7 build "3,7," and send "3,7".
        userIds = userIds.substring(0, userIds.length() - 1);
        ApiFactory.getUserApi().loadBatchRing(userIds, "", type, "", new RequestDataCallback<BatchRing>() {
            @Override
            public void dataCallback(int tag, BatchRing batchStatus) {
                if (checkCallbackData(batchStatus, true)) {
                    // The server's reason text is shown whether or not the batch succeeded.
                    view.showToast(batchStatus.getError_reason());
                    if (batchStatus.isSuccess()) {
                        view.onBatchFinished();
                    }
                }
            }
        });

    }

    public List<User> getUsers() {
        return users;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
