/*
 * Declares the app-wide navigator, which starts activities with a Form or URL payload, keeps a
 * key-value temp-data store, checks for updates and app status, reports events, requests location
 * and creates shortcuts. The abstract methods do the work. Most default methods are alternate
 * names that forward to one of them, and a group of router getters all return getFunctionRouter(),
 * so every alias reaches the same router object. The popup, recharge and URL-opening defaults pass
 * through to that router, while track, onEvent, setCurrentUser and uploadLogUrl go straight to the
 * runtime-data singletons or HTTPCaller. initWithRuntimeData receives the context, AppConfig and
 * RuntimeData at setup.
 */
package app.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.TipPopup;

import app.download.DownloadTask;

public interface ActivityNavigator {

    void addDownloadTask(DownloadTask downloadTask);

    void removeTempData(String token);

    FunctionRouter getFunctionRouter();

    AppConfig getAppConfig();

    void checkUpdateWithOptions(boolean isNotify, boolean showNotify);

    Context getContext();

    AppCompatActivity getCurrentActivity();

    void checkUpdate(boolean isAutoLogin);

    void exitApp();

    void startBackgroundService();

    void restartApp(Activity activity);

    void requestAppStatus(RequestDataCallback<GeneralResultP> callback);

    void openForResult(Class<? extends Activity> targetPage, Form form, int requestCode);

    void startActivityForResultWithText(Class<? extends Activity> targetPage, String url, int requestCode);

    void startActivityForResult(Class<? extends Activity> targetPage, int requestCode);

    void openActivityWithFlags(Activity activity, Class<? extends Activity> targetPage, Form form, boolean isString, int requestCode);

    void openWithUrl(Class<? extends Activity> targetPage, String key);

    void openActivity(Class<? extends Activity> targetPage, Form form, boolean isString, int requestCode);

    void sendBroadcast(Intent key, Form form);

    void reportEvent(String content, int state, RequestDataCallback<GeneralResultP> callback);

    String getBrowserUrl(String url);

    String buildUrl(String key, boolean isString);

    String getStrFromIntent(Intent intent);

    <T> T getTempData(String key, boolean secret);

    <T> T getFormFromIntent(Intent intent);

    void requestProtocolUrls(RequestDataCallback<ProtocolUrlListP> callback);

    /**
     * Pairs with getTempData and removeTempData. putValue and putData write through here, and
     * getValue, getData, getObject and getSetting read back through getTempData.
     */
    void putTempData(String key, Object password);

    void requestLocation(RequestDataCallback<Location> callback);

    void createShortcut(Context context, int errorCode, String errorMessage);

    void initWithRuntimeData(Context context, AppConfig appConfig, RuntimeData runtimeData);

    void getGeneralData(String cachedToken, RequestDataCallback<GeneralResultP> generalResultPRequestDataCallback);

    void reportUserEvent(String content, String phone, String password, int state, RequestDataCallback<GeneralResultP> callback);

    String getUrl(String key);

    // 调用方使用的旧名
    default FunctionRouter getAppService() {
        return getFunctionRouter();
    }

    default FunctionRouter getRouter() {
        return getFunctionRouter();
    }

    /**
     * Passes no Form and isString false, and puts the int into the last argument of the
     * four-argument openActivity, whose parameter is named requestCode; what that value does is
     * left to the implementation.
     */
    default void openActivity(Class<? extends Activity> cls, int flags) {
        openActivity(cls, null, false, flags);
    }

    default FunctionRouter getService() {
        return getFunctionRouter();
    }

    // 广播里带的表单 (sendBroadcast(intent, form) 放入的)
    default Object getParam(Intent intent) {
        // Returns Object, so the caller must cast the form it expects.
        return getFormFromIntent(intent);
    }

    default OrderApi getPaymentController() {
        // Same OrderApi object that ApiFactory.getOrderService returns, the OrderImpl singleton.
        return ApiFactory.getPayApi();
    }

    default FunctionRouter getAppController() {
        return getFunctionRouter();
    }

    default FunctionRouter getNavigator() {
        return getFunctionRouter();
    }

    // 记录主页在线状态 (true: 已在主页上线)
    default void setOnline(boolean online) {
        // Stored as a boxed Boolean under the key "app_online", so reading it back means calling
        // getTempData with that same key.
        putTempData("app_online", online);
    }

    // 统计事件
    default void track(String event, Object value) {
        // String.valueOf turns a null value into the text "null" and a number into its decimal
        // text, so 3 is recorded as "3".
        RuntimeData.getInstance().addStatisticalEvent(event, String.valueOf(value));
    }

    // 运行时设置 (如 service_mode) 存在临时数据中
    default Object getSetting(String key, boolean remove) {
        return getTempData(key, remove);
    }

    default <T> T getObject(String key, boolean remove) {
        // getObject, getValue and getData are the same call as getTempData, with the second
        // argument passed through unchanged.
        return getTempData(key, remove);
    }

    default void trackEvent(String from, int status, RequestDataCallback<GeneralResultP> callback) {
        reportEvent(from, status, callback);
    }

    default void recordEvent(String from, String status, RequestDataCallback<GeneralResultP> callback) {
        // Integer.parseInt throws NumberFormatException for null or non-numeric text, before any
        // request is made. "2" reports state 2, but "two" throws.
        reportEvent(from, Integer.parseInt(status), callback);
    }

    // 上报已上传的客户端日志地址
    default void uploadLogUrl(String url, RequestDataCallback<com.app.model.protocol.BaseProtocol> callback) {
        // Builds a one-pair form body ("url" set to the given address). It posts the body to the
        // /api/client_logs path resolved by RuntimeData.getURL, and the reply is parsed as
        // BaseProtocol and handed to callback.
        java.util.List<com.app.model.net.NameValuePair> params = new java.util.ArrayList<>();
        params.add(new com.app.model.net.NameValuePair("url", url));
        com.app.model.net.HTTPCaller.Instance().post(com.app.model.protocol.BaseProtocol.class, RuntimeData.getInstance().getURL("/api/client_logs"), params, callback);
    }

    // 同步上传文件 (工作线程调用)，返回文件地址，失败返回空串
    default String uploadFile(String localPath, String type) {
        // The blocking work is done by the UploadImpl singleton reached through
        // ApiFactory.getUploadApi.
        return ApiFactory.getUploadApi().uploadFile(localPath, type);
    }

    default void openIntent(Intent intent, Form form) {
        sendBroadcast(intent, form);
    }

    default String getPreference(String url) {
        return getBrowserUrl(url);
    }

    default <T> T getValue(String key, boolean remove) {
        return getTempData(key, remove);
    }

    default void putValue(String key, Object value) {
        putTempData(key, value);
    }

    // 页面退出时释放它占用的全局资源 (默认无)
    default void release() {
    }

    default void removeValue(String key) {
        removeTempData(key);
    }

    default <T> T getData(String key, boolean remove) {
        return getTempData(key, remove);
    }

    default void putData(String key, Object value) {
        putTempData(key, value);
    }

    default AppConfig getConfig() {
        return getAppConfig();
    }

    default void openWithUrlForResult(Class<? extends Activity> targetPage, String url, int requestCode) {
        startActivityForResultWithText(targetPage, url, requestCode);
    }

    // 网页要求打开版本更新
    default void setSoftVersionsOpen(boolean isManual) {
        // isManual is passed on as checkUpdate's isAutoLogin argument.
        checkUpdate(isManual);
    }

    default void updateLocation(RequestDataCallback<Location> callback) {
        requestLocation(callback);
    }

    // 服务端错误码（会话失效、需登录、需验证、error_url）交给功能路由处理
    default FunctionRouter getErrorNavigator() {
        return getFunctionRouter();
    }

    // 客户端 url（app://、url://…）由功能路由打开
    default FunctionRouter getTaskNavigator() {
        return getFunctionRouter();
    }

    // 退出登录前重置当前用户 (null 时保留已缓存的用户, 由 logout 清理)
    default void setCurrentUser(com.app.model.protocol.bean.User user) {
        // Writes straight to the BaseRuntimeData singleton, not to the temp-data store.
        com.app.model.BaseRuntimeData.getInstance().setUser(user);
    }

    default void logout(boolean clearData, boolean openLogin) {
        // clearData and openLogin are not read here, because the router's logout takes no
        // arguments.
        getFunctionRouter().logout();
    }

    default void showTipPopup(TipPopup tipPopup) {
        // The popup and recharge defaults each forward one-to-one to the FunctionRouter method of
        // the same name. openRecharge is a further alias of showRecharge.
        getFunctionRouter().showTipPopup(tipPopup);
    }

    default void showSubscribePopup(TipPopup tipPopup) {
        getFunctionRouter().showSubscribePopup(tipPopup);
    }

    default void showNoticePopup(TipPopup tipPopup) {
        getFunctionRouter().showNoticePopup(tipPopup);
    }

    default void showRecharge(Recharge recharge) {
        getFunctionRouter().showRecharge(recharge);
    }

    default void openErrorUrl(String url) {
        // Calls the router's own openErrorUrl, whose default in FunctionRouter is openUrl(url), so
        // an override on the router changes this behaviour.
        getFunctionRouter().openErrorUrl(url);
    }

    default void openUrl(String url) {
        // Uses the router's one-argument openUrl, not the (url, isHttp) overload. openPage is an
        // alias of this method.
        getFunctionRouter().openUrl(url);
    }

    default void openPage(String url) {
        openUrl(url);
    }

    default void openRecharge(Recharge recharge) {
        showRecharge(recharge);
    }

    // 关闭当前页面
    // 统计事件 (打点)
    default void onEvent(String event, String value) {
        RuntimeData.getInstance().addStatisticalEvent(event, value);
    }

    default void back() {
        // When getCurrentActivity returns null, back() does nothing.
        Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    // 回到已打开的某个页面，关闭它之上的页面
    default void backTo(Class<? extends Activity> targetPage, int flags) {
        // CLEAR_TOP finishes the activities above an existing instance of targetPage. SINGLE_TOP
        // then lets that instance receive the intent instead of being recreated. The caller's
        // flags are OR-ed in, and the combined value goes into openActivity's last argument.
        openActivity(targetPage, null, false, flags | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }
}
