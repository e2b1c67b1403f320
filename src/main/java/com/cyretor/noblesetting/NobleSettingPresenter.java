package com.cyretor.noblesetting;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UsersSetting;

import app.presenter2.BasePresenter;
import app.view.BaseView;
import setting.UserSettings;

/**
 * 爵位隐私设置
 */
public class NobleSettingPresenter extends BasePresenter {
    public NobleSettingView view;

    public NobleSettingPresenter(NobleSettingView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public User getCurrentUser() {
        return getUser2();
    }

    // 隐身进场只对有爵位的用户开放
    public boolean canHideLivingEnter() {
        return getUser2().isNoble();
    }

    public void updateSetting(final String key, final boolean open) {
        final int value = open ? 1 : 0;
        UserSettings.save(key, value, new RequestDataCallback<UsersSetting>() {
            @Override
            public void dataCallback(UsersSetting obj) {
                if (checkCallbackData(obj, true) && obj.isErrorNone()) {
                    UserSettings.apply(getUser2(), key, value);
                } else if (obj != null) {
                    view.showToast(obj.getError_reason());
                }
                view.refreshSwitches(key, open, false);
            }
        });
    }
}
