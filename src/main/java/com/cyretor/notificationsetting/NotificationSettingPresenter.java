package com.cyretor.notificationsetting;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UsersSetting;

import app.presenter2.BasePresenter;
import app.router.BaseFunctionRouter;
import app.view.BaseView;
import setting.UserSettings;

public class NotificationSettingPresenter extends BasePresenter {
    public NotificationSettingView view;

    public NotificationSettingPresenter(NotificationSettingView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public User getCurrentUser() {
        return getUser2();
    }

    public BaseFunctionRouter getAppController() {
        return getDataStore();
    }

    public void updateSetting(final String key, final boolean open) {
        final int value = open ? 1 : 0;
        UserSettings.save(key, value, new RequestDataCallback<UsersSetting>() {
            @Override
            public void dataCallback(UsersSetting obj) {
                if (checkCallbackData(obj, true) && obj.isErrorNone()) {
                    UserSettings.apply(getUser2(), key, value);
                    view.onSettingSaved(key, open);
                } else {
                    if (obj != null) view.showToast(obj.getError_reason());
                    view.refreshSwitches(key, open);
                }
            }
        });
    }
}
