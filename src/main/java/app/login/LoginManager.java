package app.login;

import android.content.Context;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.core.R;
import com.app.util.MLog;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;

import java.util.Map;

/**
 * 阿里云本机号码一键登录
 */
public class LoginManager {
    public static final String CODE_TOKEN_SUCCESS = "600000";
    public static final String CODE_PAGE_SHOWN = "600001";
    public static final String CODE_USER_CANCEL = "700000";
    public static final String CODE_PRIVACY_CHECKED = "700003";
    public static final int TIMEOUT = 5000;

    private static LoginManager instance;
    public PhoneNumberAuthHelper authHelper;
    public LoginCallback callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void initAuthHelper(Context context) {
        if (authHelper != null) return;
        authHelper = PhoneNumberAuthHelper.getInstance(context.getApplicationContext(), tokenListener);
        authHelper.setUIClickListener(uiClickListener);
    }

    // 预取号, 加快授权页的打开
    public void accelerateLogin() {
        if (authHelper == null || !authHelper.checkEnvAvailable()) return;
        authHelper.accelerateLoginPage(TIMEOUT, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {
                MLog.i("login", "accelerate ok " + vendor);
            }

            @Override
            public void onTokenFailed(String vendor, String ret) {
                MLog.i("login", "accelerate failed " + ret);
            }
        });
    }

    public void login(Context context, AuthUIConfig uiConfig, Map<String, Integer> authItems, LoginCallback loginCallback) {
        callback = loginCallback;
        initAuthHelper(context);
        if (!authHelper.checkEnvAvailable()) {
            loginCallback.onFailed(context.getString(R.string.login_one_click_unavailable));
            return;
        }
        authHelper.setAuthUIConfig(uiConfig);
        for (Map.Entry<String, Integer> item : authItems.entrySet()) {
            TextView view = new TextView(context);
            view.setText(item.getValue());
            view.setTag(item.getKey());
            loginCallback.onViewCreated(view);
            authHelper.addAuthRegistViewConfig(item.getKey(), new AuthRegisterViewConfig.Builder()
                    .setView(view)
                    .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                    .build());
        }
        authHelper.getLoginToken(context, TIMEOUT);
    }

    public void quitLoginPage() {
        if (authHelper == null) return;
        authHelper.hideLoginLoading();
        authHelper.quitLoginPage();
    }

    public TokenResultListener tokenListener = new TokenResultListener() {
        @Override
        public void onTokenSuccess(String ret) {
            JSONObject result = JSONObject.parseObject(ret);
            String code = result.getString("code");
            if (callback == null) return;
            if (CODE_PAGE_SHOWN.equals(code)) {
                callback.onOneClickSuccess();
            } else if (CODE_TOKEN_SUCCESS.equals(code)) {
                quitLoginPage();
                callback.onSuccess(result.getString("token"));
            }
        }

        @Override
        public void onTokenFailed(String ret) {
            JSONObject result = JSONObject.parseObject(ret);
            quitLoginPage();
            if (callback == null) return;
            if (CODE_USER_CANCEL.equals(result.getString("code"))) {
                callback.onFinish();
            } else {
                callback.onFailed(result.getString("msg"));
            }
        }
    };

    public AuthUIControlClickListener uiClickListener = new AuthUIControlClickListener() {
        @Override
        public void onClick(String code, Context context, String jsonString) {
            if (callback == null) return;
            Object data = jsonString;
            if (CODE_PRIVACY_CHECKED.equals(code)) {
                data = JSONObject.parseObject(jsonString).getBoolean("isChecked");
            }
            callback.onUiEvent(code, data, authHelper);
        }
    };
}
