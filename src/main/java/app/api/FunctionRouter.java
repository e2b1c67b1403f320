/*
 * Declares the router behind URL opening, login and session handling, popups, updates, payments,
 * sharing and Weex callbacks. Only the default methods have bodies, and they form short chains.
 * initialize calls startSession, which connects the EventBusHolder bus. showSessionExpired calls
 * onLogout, which opens the given URL only when it is non-empty. showLogin and onAccountCancelled
 * call logout, and openErrorUrl and showVerify go through the one-argument openUrl. checkUpdate
 * and requestAppStatus are aliases of checkUpgrade and fetchGeneralResult.
 */
package app.api;

import android.app.Notification;
import android.text.TextUtils;

import com.app.model.ShareB;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.model.protocol.bean.TipPopup;

import app.weex.WeexCallbackListener;
import app.websocket.EventBusHolder;

public interface FunctionRouter {

    void logout();

    void showGuide();

    void unbindPushCid();

    void goBack();

    void openBrowser(String url);

    void showToast(String content);

    void unregisterCameraCallback();

    boolean shouldKeepActivity();

    void refreshAll();

    void initCamera();

    void fetchGeneralResult(RequestDataCallback<GeneralResultP> callback);

    void openUrl(String url, boolean isHttp);

    void needLogin(String uri, String clsName);

    void onResultReceived(int badgeNumber, String action);

    void updateSetting(String key, boolean open);

    void showNotification(Notification notification);

    void getLocation(RequestDataCallback<Location> callback);

    void requestPayment(String page, RequestDataCallback<PaymentsP> callback);

    void share(ShareB shareInfo);

    boolean interceptUrl(String url);

    void saveBoolean(String key, boolean value);

    void downloadApk(String phone, String psw, String avatar, boolean available);

    void thirdPartyLogin(ThirdLogin info, String type, WeexCallbackListener callbackListener);

    void updateSid(String sid, WeexCallbackListener callbackListener);

    void getConfig(String url, WeexCallbackListener callbackListener);

    boolean checkPermission(String permission);

    boolean shouldBroadcastWebLoad();

    String rewriteUrl(String url);

    void openPayUrl(String url);

    /**
     * This one-argument overload, not openUrl(url, isHttp), is the one every default method below
     * calls.
     */
    void openUrl(String url);

    void openWebPage(String url);

    void checkUpgrade(boolean mandatory, RequestDataCallback<UpdateP> callback);

    void requestProtocolUrls(RequestDataCallback<ProtocolUrlListP> callback);

    void requestThemes(RequestDataCallback<ClientThemesP> callback);

    void reportPaymentError(String sdk, String paymentId, String code, String msg, RequestDataCallback<GeneralResultP> callback);

    void getTheme(boolean isOpen, RequestDataCallback<Boolean> callback);

    WeexAdapter getWeexAdapter();

    // 调用方使用的旧名
    default void checkUpdate(boolean isManual, RequestDataCallback<UpdateP> callback) {
        checkUpgrade(isManual, callback);
    }

    default void requestAppStatus(RequestDataCallback<GeneralResultP> callback) {
        fetchGeneralResult(callback);
    }

    void webViewRedirect(String url);

    boolean shouldClose(String url);

    String toRealUrl(String url);

    void onLoginSuccess(String userId);

    void showTipPopup(TipPopup tipPopup);

    void showSubscribePopup(TipPopup tipPopup);

    void showNoticePopup(TipPopup tipPopup);

    void showRecharge(Recharge recharge);

    // 调试相关初始化，子类扩展
    default void initDebugSettings() {
    }

    // 后台服务启动时: 已登录则连上消息通道 (已连接时不重复)
    default void initialize() {
        startSession();
    }

    // cid 与 sid 都已就绪：连接消息通道
    default void startSession() {
        // initialize reaches this by default, so overriding either method changes when the message
        // channel connects.
        EventBusHolder.getBus().connect();
    }

    default void openErrorUrl(String url) {
        openUrl(url);
    }

    default void onAccountCancelled() {
        logout();
    }

    // 会话失效（被踢下线），子类清理登录状态
    default void onLogout(String sid, String url) {
        // TextUtils.isEmpty is true for both null and "", so nothing is opened when no URL is
        // given. sid is not read by this default.
        if (!TextUtils.isEmpty(url)) {
            openUrl(url);
        }
    }

    default void showSessionExpired(String sid, String url) {
        onLogout(sid, url);
    }

    default void showLogin() {
        logout();
    }

    default void showVerify() {
        openUrl("app://users/auth_info");
    }
}
