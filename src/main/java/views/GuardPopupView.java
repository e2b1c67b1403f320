package views;

import com.app.model.protocol.bean.GuardPopup;

import app.view.BaseView;

// 开通守护弹窗
public interface GuardPopupView extends BaseView {

    void showGuardPopup(GuardPopup guardPopup);
}
