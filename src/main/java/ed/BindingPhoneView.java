package ed;

import com.app.model.protocol.AccosstingP;

import app.view.BaseView;

public interface BindingPhoneView extends BaseView {

    // 验证码发送失败: 恢复 "获取验证码" 按钮
    void resetCodeButton();

    void onCodeSent();

    // 绑定结果 (成功时 error 为服务端返回, 提示后关闭页面)
    void onBindError(AccosstingP error);
}
