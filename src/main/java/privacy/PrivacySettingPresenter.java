package privacy;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UsersSetting;

import app.presenter2.BasePresenter;
import app.router.BaseFunctionRouter;
import app.view.BaseView;
import setting.UserSettings;

public class PrivacySettingPresenter extends BasePresenter {
    public PrivacySettingView view;

    public PrivacySettingPresenter(PrivacySettingView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public User getUser() {
        return getUser2();
    }

    public BaseFunctionRouter getAppController() {
        return getDataStore();
    }

    public void setHideCharm(boolean checked) {
        save("hidden_fraction", checked);
    }

    public void setHideGift(boolean checked) {
        save("hidden_gift", checked);
    }

    public void setHideMyGuard(boolean checked) {
        save("hidden_my_guard", checked);
    }

    public void setShowCupid(boolean checked) {
        save("close_cupid_red", checked);
    }

    public void setShowCupidPull(boolean checked) {
        save("open_cupid", checked);
    }

    public void save(final String key, final boolean checked) {
        final int value = checked ? 1 : 0;
        UserSettings.save(key, value, new RequestDataCallback<UsersSetting>() {
            @Override
            public void dataCallback(UsersSetting obj) {
                if (checkCallbackData(obj, true) && obj.isErrorNone()) {
                    UserSettings.apply(getUser2(), key, value);
                    return;
                }
                if (obj != null) view.showToast(obj.getError_reason());
                if ("hidden_fraction".equals(key)) view.setHideCharmChecked(checked);
                else if ("hidden_gift".equals(key)) view.setHideGiftChecked(checked);
                else if ("hidden_my_guard".equals(key)) view.setHideGuardChecked(checked);
                else if ("close_cupid_red".equals(key)) view.setCupidChecked(checked);
                else if ("open_cupid".equals(key)) view.setCupidPullChecked(checked);
            }
        });
    }
}
