package app.login;

import android.view.View;

/**
 * 把授权页上的事件转给登录回调
 */
public class LoginEventNotifier {

    // 自定义按钮的点击以其 tag (事件名) 通知回调
    public static void notifyViewClick(final LoginCallback callback, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onUiEvent((String) v.getTag(), null, LoginManager.getInstance().authHelper);
            }
        });
    }

    public static void notifyAuthPageOpened(LoginCallback callback) {
        callback.onAuthPageOpened();
    }

    public static void notifyFinish(LoginCallback callback) {
        LoginManager.getInstance().quitLoginPage();
    }
}
