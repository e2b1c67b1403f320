package app.wechat;

import android.content.Context;
import android.widget.Toast;

import com.app.core.R;
import com.app.model.AppConfig;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.api.Analytics;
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

    // WXEntryActivity 收到的授权结果: 登录时用授权码 (code) 向服务器换取会话, 再通知发起登录的页面
    public void onAuthResp(SendAuth.Resp resp) {
        final WeexCallbackListener listener = loginListener;
        loginListener = null;
        if (!thirdPartyLogin || resp.errCode != BaseResp.ErrCode.ERR_OK) return;
        ThirdLogin thirdLogin = new ThirdLogin();
        thirdLogin.setThird_name("weixin");
        thirdLogin.setAccess_token(resp.code);
        Object sex = Analytics.getAppController().getTempData("weixin_login_sex", true);
        thirdLogin.setSex(sex == null ? null : sex.toString());
        RuntimeData.getInstance().getAppConfig().appFunctionRouter.thirdPartyLogin(thirdLogin, "login", (id, data) -> {
            User user = new User();
            user.setId(data.getIntValue("user_id"));
            user.setSid(data.getString("sid"));
            user.setMobile(data.getString("mobile"));
            user.setIs_profile_complete(data.getBooleanValue("is_profile_complete"));
            if (!user.isIs_profile_complete()) user.setRedirect_url("app://users/complete_profile");
            RuntimeData.getInstance().setSid(user.getSid());
            RuntimeData.getInstance().setUserId(String.valueOf(user.getId()));
            BaseRuntimeData.getInstance().setUser(user);
            SPManager.getInstance().putBoolean("complete_profile", user.isIs_profile_complete());
            RuntimeData.getInstance().setLoginStatus(true);
            if (listener != null) listener.weexCallback(id, data);
        });
    }
}
