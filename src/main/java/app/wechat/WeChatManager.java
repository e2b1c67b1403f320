package app.wechat;

import android.content.Context;
import android.widget.Toast;

import com.app.core.R;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.weex.WeexCallbackListener;

/**
 * 微信开放平台: 授权登录
 */
public class WeChatManager {
    private static WeChatManager instance;

    public Context context;
    public IWXAPI api;
    // 授权结果用于登录 (而非绑定微信)
    public boolean thirdPartyLogin;
    // 授权结果 (WXEntryActivity 收到) 交给它
    public WeexCallbackListener loginListener;

    private WeChatManager(Context context) {
        this.context = context.getApplicationContext();
        String appId = getAppId();
        api = WXAPIFactory.createWXAPI(this.context, appId, true);
        api.registerApp(appId);
    }

    public static synchronized WeChatManager getInstance(Context context) {
        if (instance == null) instance = new WeChatManager(context);
        return instance;
    }

    public String getAppId() {
        AppConfig.WeChatConfig config = RuntimeData.getInstance().getAppConfig().weChatConfig;
        return config == null ? null : config.appId;
    }

    public void setThirdPartyLogin(boolean thirdPartyLogin) {
        this.thirdPartyLogin = thirdPartyLogin;
    }

    public void sendLoginRequest(WeexCallbackListener listener) {
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, R.string.wechat_no_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        loginListener = listener;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }
}
