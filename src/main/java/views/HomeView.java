package views;

import app.view.BaseView;

// 主页 (MainActivity) 视图
public interface HomeView extends BaseView {
    // 新注册用户的入会引导
    void showNewUserGuide();
}
