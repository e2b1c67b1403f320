/*
 * View callbacks for showing a message and dismissing; by default a saved nickname is shown as a
 * message and a saved profile dismisses.
 */
package com.bravatro.cyretor.view;

import app.view.BaseView;

public interface MessageView  extends UserProfileEditView {
    public void  showMessage(String msg);

    public void  onDismiss();

    // 资料编辑的回调: 随机昵称显示在输入框, 资料保存后关闭
    default void onNicknameSaved(String nickname) {
        showMessage(nickname);
    }

    default void onProfileSaved() {
        onDismiss();
    }
}
