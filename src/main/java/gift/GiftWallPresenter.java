/*
 * Loads a user's gift wall from the user API and keeps the result for GiftAdapter. The constructor
 * creates an empty list and an empty GiftWall, so the getters return non-null values before any
 * response arrives; setUser must run before loadGiftWall, which reads the user's id.
 */
package gift;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GiftWall;
import com.app.model.protocol.bean.User;

import app.view.BaseView;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.api.UserApi;
import app.presenter2.BasePresenter;

/**
 * @Description 礼物墙详情
 */
public class GiftWallPresenter extends BasePresenter {
    public GiftWallView view;
    public UserApi service;
    public User user;
    public List<Gift> gifts;
    public GiftWall giftWall;

    public GiftWallPresenter(GiftWallView view) {
        this.view = view;
        service = ApiFactory.getUserApi();
        gifts = new ArrayList<Gift>();
        giftWall = new GiftWall();
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void loadGiftWall() {
        // Each successful response appends its gifts to the existing list instead of replacing it,
        // then tells the view whether the list is empty; a non-zero error only shows the server's
        // reason as a toast.
        service.loadGiftWall(user.getId() + "", new RequestDataCallback<GiftWall>() {
            @Override
            public void dataCallback(GiftWall commonProtocol) {
                super.dataCallback(commonProtocol);
                if (checkCallbackData(commonProtocol, true)) {
                    if (commonProtocol.getError() == 0) {
                        giftWall = commonProtocol;
                        gifts.addAll(commonProtocol.getGifts());
                        view.setEmpty(gifts.isEmpty());
                    } else {
                        view.showToast(commonProtocol.getError_reason());
                    }
                }
            }
        });
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public User getUser() {
        return user;
    }

    public GiftWall getGiftWall() {
        return giftWall;
    }

    public List<Gift> getGiftList() {
        return gifts;
    }
}
