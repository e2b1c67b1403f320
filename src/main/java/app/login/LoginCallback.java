package app.login;

import android.view.View;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * 一键登录流程的回调
 */
public interface LoginCallback {

    // 一键登录不可用或失败, 应改用其他方式登录
    void onFailed(String errorText);

    // 授权页上的点击: 自定义按钮 (其名称) 或授权页控件 (SDK 返回码)
    void onUiEvent(String eventName, Object eventData, PhoneNumberAuthHelper authHelper);

    // 取得登录令牌
    void onSuccess(String token);

    // 授权页上的自定义按钮已创建
    void onViewCreated(View view);

    // 授权页已拉起
    void onOneClickSuccess();

    // 用户关闭了授权页
    void onFinish();

    void onAuthPageOpened();
}
