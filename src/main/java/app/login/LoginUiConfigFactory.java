package app.login;

import android.content.Context;

import com.app.core.R;
import com.app.model.RuntimeData;
import com.mobile.auth.gatewayauth.AuthUIConfig;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一键登录授权页的样式与自定义按钮
 */
public class LoginUiConfigFactory {
    private static LoginUiConfigFactory instance;

    public static synchronized LoginUiConfigFactory getInstance() {
        if (instance == null) instance = new LoginUiConfigFactory();
        return instance;
    }

    // needAgreementCheck: 协议默认不勾选, 需用户同意
    public AuthUIConfig buildUiConfig(Context context, boolean needAgreementCheck) {
        return new AuthUIConfig.Builder()
                .setLogBtnText(context.getString(R.string.login_one_click))
                .setPrivacyState(!needAgreementCheck)
                .setAppPrivacyOne(context.getString(R.string.user_agreement), RuntimeData.getInstance().getURL("/m/agreements"))
                .setAppPrivacyTwo(context.getString(R.string.privacy_policy), RuntimeData.getInstance().getURL("/m/agreements/privacy"))
                .create();
    }

    // 授权页上的自定义按钮: 事件名 -> 文字
    public Map<String, Integer> buildAuthItems() {
        Map<String, Integer> items = new LinkedHashMap<>();
        items.put("switch", R.string.login_switch_phone);
        items.put("wechat", R.string.login_wechat);
        return items;
    }
}
