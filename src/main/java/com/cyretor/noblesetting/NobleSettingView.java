package com.cyretor.noblesetting;

import app.view.BaseView;

public interface NobleSettingView extends BaseView {

    // needShowToast 为 true 时只提示, 不刷新开关
    void refreshSwitches(String key, boolean value, boolean needShowToast);
}
