/*
 * Loads a user's gift record for GiftProfileView and, when a gift history is present, shows its
 * receiver and plays its ring animation through the data store. loadProfile needs setTarget called
 * first; the user field is only stored and returned and takes no part in the request.
 */
package app.presenter;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.GiftChatup;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;

import app.presenter2.BasePresenter;
import preview.PhotoPreviewRequest;
import app.view.BaseView;
import views.GiftProfileView;
import app.api.ApiFactory;
import app.api.UserApi;

public class GiftProfilePresenter extends BasePresenter {

    private GiftProfileView view;
    private UserApi dataService;
    private PhotoPreviewRequest target;
    private User user;

    public GiftProfilePresenter(GiftProfileView view) {
        this.view = view;
        this.dataService = ApiFactory.getUserApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setTarget(PhotoPreviewRequest target) {
        this.target = target;
    }

    // 加载信息
    public void loadProfile() {
        // Without a target there is no user id to query, so the call is skipped silently.
        if (target == null) {
            return;
        }
        dataService.loadGiftRecord("profile", target.getUserId(), new RequestDataCallback<GiftChatup>() {
            @Override
            public void dataCallback(GiftChatup result) {
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (result.isSuccess()) {
                    // 展示戒指
                    if (result.getGift_history() != null) {
                        view.showReceiver(result.getGift_history().getReceiver());
                        Ring ring = new Ring();
                        ring.setImage_url(result.getGift_history().getImage_url());
                        ring.setSvga_url(result.getGift_history().getSvga_url());
                        // 展示戒指窗口
                        getDataStore().playRing(ring, false);
                    }
                }
            }
        });
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
