package com.cyretor.notificationsetting;

import app.view.BaseView;

public interface NotificationSettingView extends BaseView {

    // 保存失败: 把开关拨回原状态
    void refreshSwitches(String key, boolean value);

    void onSettingSaved(String key, boolean value);
}
