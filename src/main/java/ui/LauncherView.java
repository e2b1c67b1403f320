package ui;

import app.view.BaseView;

public interface LauncherView extends BaseView {

    // 配置加载完成, 进入主页或登录页
    void toMain();

    boolean isPermissionDialogShown();
}
