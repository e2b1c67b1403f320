package bindmobilepresenter;

import com.app.model.protocol.bean.User;

import app.view.BaseView;

public interface BindMobileView extends BaseView {

    void onSendVerificationCodeSuccess();

    // 验证码发送失败: 恢复 "重新获取" 按钮
    void onSendVerificationCodeFail();

    void onBindMobileSuccess(User user);
}
