package feeprice;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UsersSetting;

import app.api.ApiFactory;
import app.presenter2.BasePresenter;
import app.view.BaseView;
import setting.UserSettings;

/**
 * 收费设置: 拉取价格选项, 提交所选价格
 */
public class FeeSettingPresenter extends BasePresenter {
    public FeeSettingView view;
    public UserOptionP userOptionP;

    public FeeSettingPresenter(FeeSettingView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void selectPrice(final String type) {
        if (userOptionP != null) {
            view.showPricePicker(type, userOptionP);
            return;
        }
        view.showProgress();
        ApiFactory.getUserApi().loadUserOption("price", new RequestDataCallback<UserOptionP>() {
            @Override
            public void dataCallback(UserOptionP obj) {
                view.requestDataFinish();
                if (checkCallbackData(obj, true) && obj.isErrorNone()) {
                    userOptionP = obj;
                    view.showPricePicker(type, obj);
                } else if (obj != null) {
                    view.showToast(obj.getError_reason());
                }
            }
        });
    }

    public void submitPrice(final String type, final UserOptionP.Price price) {
        view.showProgress();
        UserSettings.save(type, price.getPrice(), new RequestDataCallback<UsersSetting>() {
            @Override
            public void dataCallback(UsersSetting obj) {
                view.requestDataFinish();
                if (!checkCallbackData(obj, true) || !obj.isErrorNone()) {
                    if (obj != null) view.showToast(obj.getError_reason());
                    return;
                }
                User user = getUser2();
                UserSettings.apply(user, type, price.getPrice());
                if ("audio_price".equals(type)) {
                    user.setAudio_price_text(textOf(obj.getAudio_price_text(), price));
                } else if ("video_price".equals(type)) {
                    user.setVideo_price_text(textOf(obj.getVideo_price_text(), price));
                } else if ("chat_price".equals(type)) {
                    user.setChat_price_text(textOf(obj.getChat_price_text(), price));
                }
                view.updatePriceText(type, user);
            }
        });
    }

    // 服务端返回的文字优先
    public String textOf(String serverText, UserOptionP.Price price) {
        return TextUtils.isEmpty(serverText) ? price.getPrice_text() : serverText;
    }
}
