package com.bravatro.cyretor.view;

import app.view.BaseView;

// 完善资料页视图
public interface UserProfileEditView extends BaseView {
    // 显示随机昵称
    void onNicknameSaved(String nickname);

    // 资料已保存, 进入主页
    void onProfileSaved();
}
