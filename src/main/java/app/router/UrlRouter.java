package app.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.model.form.Form;
import com.app.model.form.PayForm;
import com.app.model.form.TabbarForm;
import com.app.model.form.WebForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Location;
import com.app.util.MLog;
import com.app.util.Util;

import java.util.HashMap;

import app.weex.WeexCallbackListener;
import app.update.UpdateBase;
import app.download.DownloadTask;
import app.http.HttpResponse;
import app.api.ActivityNavigator;
import app.api.Analytics;
import app.api.FunctionRouter;
import app.api.WeexAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONObject;

public abstract class UrlRouter implements FunctionRouter {

    /**
     * Update loader, read through the static getLoader.
     */
    public UpdateBase loader;
    /**
     * 导航处理类
     */
    public ActivityNavigator navigator = null;


    /**
     * Builds a Handler for download messages: what 2 carries a DownloadTask whose file path is
     * passed to Util.openAPK. The navigator is assigned afterwards, so every navigation method
     * below depends on Analytics being available by construction time.
     */
    public UrlRouter() {
        new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        if (null != msg.obj) {
                            DownloadTask task = (DownloadTask) msg.obj;
                            UrlRouter.getLoader(UrlRouter.this);
                            // always throws a NullPointerException
                            throw null;
                        }
                        break;
                    case 2:
                        if (null != msg.obj) {
                            DownloadTask task_ = (DownloadTask) msg.obj;
                            Util.openAPK(RuntimeData.getInstance().getContext(), task_.getFilePath());
                        }
                        break;
                }
            }

        };
        navigator = Analytics.getInstance();
    }

    public static UpdateBase getLoader(UrlRouter router) {
        return router.loader;
    }


    // 使用Url跳转
    public void openUrlWithParams(String url, String title) {
        // The title is passed in loadPage's second (content) position, and loadPage's title
        // argument is null. No callback is given, and neither memory nor finishing the current
        // activity is requested.
        loadPage(url, title, null, null, false, false);
    }

    // 使用activity跳转
    public void openActivity(Class<? extends Activity> clazz) {
        openForm(clazz, null, false);
    }

    public void openFormActivity(Class<? extends Activity> clazz, Form f) {
        openForm(clazz, f, false);
    }

    /**
     * 用于打开原生的js交互的h5页面
     *
     * @param pageClass     h5容器页
     * @param url           请求链接
     * @param backable      是否能回退
     */
    public void openWebPage(Class<? extends Activity> pageClass, String url, boolean backable) {
        WebForm form = new WebForm();
        form.setAllowSetTitle(true);
        String newUrl = rewriteUrl(url);
        if (TextUtils.isEmpty(newUrl)) {
            newUrl = navigator.buildUrl(url, backable);
            MLog.i("ansen", "url:" + newUrl);
            if (newUrl.indexOf(RuntimeData.getInstance().getCurrentServerUrl()) > -1) {
                if (newUrl.contains("?")) {
                    newUrl = newUrl + "&" + RuntimeData.getInstance().getCommonFieldString();
                } else {
                    newUrl = newUrl + "?" + RuntimeData.getInstance().getCommonFieldString();
                }
            }
        }
        if (getWeexAdapter() != null &&
                Analytics.getInstance().getCurrentActivity() == null) {
            form.backUri = RuntimeData.getInstance().getAppConfig().mainPage;//空白面板关闭会跳转到首页
        }
        form.setUrl(newUrl);
        // The form is marked to check back navigation and opened without replacing the current
        // activity.
        form.setCheckBack(true);
        openForm(pageClass, form, false);
    }

    // 使用form跳转
    public void openForm(Class<? extends Activity> clazz /* 指定对应的activity */, Form f, boolean isReplace) {
        ActivityNavigator nav = navigator;
        nav.openActivity(clazz, f, isReplace, -1);
    }

    @Override
    public void openBrowser(String url) {
        // Null or empty URLs are ignored. Any exception from parsing or starting the view intent,
        // such as no app handling the URI, is swallowed.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.setData(uri);
            startIntent(it);
        } catch (Exception e) {

        }
    }

    /**
     * 广播
     */
    public final void broadcastWebLoad() {
        // Subclasses gate the broadcast. When sent, it goes through LocalBroadcastManager, so only
        // receivers in this process see "action.com.google.web.load".
        if (!shouldBroadcastWebLoad()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("action.com.google.web.load");
        LocalBroadcastManager.getInstance(RuntimeData.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * @param clazz    指定activity类
     * @param code     请求码
     */
    public void openActivityForResult(Class<? extends Activity> clazz, int code) {
        navigator.startActivityForResult(clazz, code);
    }

    public void dialPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        // startIntent adds the task flags.
        Uri uri = Uri.parse("tel:" + phone);
        Intent it = new Intent(Intent.ACTION_DIAL, uri);
        startIntent(it);
    }


    /**
     * 返回
     */
    @Override
    public void goBack() {
        // Exceptions from the navigator are logged by message only, so a failed back press does
        // not propagate.
        try {
            navigator.back();
        } catch (Exception e) {
            MLog.e("cody", e.getMessage());
        }
    }

    /**
     * 返回为空时使用默认的url处理
     */
    @Override
    public abstract String rewriteUrl(String url);

    public void openFormForResult(Class<? extends Activity> cls, Form f, int code) {
        this.navigator.openForResult(cls, f, code);
    }

    public void openActivityWithUrl(Class<? extends Activity> cls, String url) {
        this.navigator.openWithUrl(cls, url);
    }

    /**
     * 打开带返回url的Activity
     */
    public void openActivityWithUrlForResult(Class<? extends Activity> cls, String url, int requestCode) {
        this.navigator.openWithUrlForResult(cls, url, requestCode);
    }

    // 打开页面并传入数据对象，目标页用 getParam() 取出
    public void openActivityWithData(Class<? extends Activity> cls, Object data) {
        // The data is stored under the temp key "intent_form" before the activity is started, so
        // the target page can read it when it opens. The for-result variant below uses the same
        // key.
        navigator.putTempData("intent_form", data);
        openActivity(cls);
    }

    public void openActivityWithDataForResult(Class<? extends Activity> cls, Object data, int requestCode) {
        navigator.putTempData("intent_form", data);
        openActivityForResult(cls, requestCode);
    }

    /**
     * 需要登录时调用
     */
    @Override
    public void needLogin(String uri, String clsName) {
        // The uri is handed to updateSid as the new session id with no callback, so session start
        // follows the rules in updateSid.
        MLog.i("ansen", "needLogin:" + uri);
        updateSid(uri, null);
    }

    public boolean handleAppUrl(String targetUrl, String param, WeexCallbackListener backListener) {
        try {
            if (targetUrl.startsWith("app://share/")) {//分享
                ShareB b = new ShareB();
                b.setUri(targetUrl);
                b.callback = backListener;
                MLog.e("ansen", "param:" + param);
                // title, url and content are required: getString throws when one is missing, so
                // share is not called and the method returns false. icon is optional.
                JSONObject jsonObject = new JSONObject(param);
                b.title = jsonObject.getString("app_share_title");
                b.url = jsonObject.getString("app_share_url");
                b.content = jsonObject.getString("app_share_content");
                if (jsonObject.has("icon")) {
                    b.icon = jsonObject.getString("icon");
                }
                share(b);
                return true;
            } else if (targetUrl.startsWith("app://config/")) {//获取配置
                getConfig(targetUrl, backListener);
                return true;
            } else if (targetUrl.startsWith("app://users/login_success")) {//处理登录成功
                MLog.i("ansen", "openDb 登录成功:" + param);
                JSONObject jsonObject = new JSONObject(param);
                String uid = jsonObject.getString("user_id");
                // onLoginSuccess runs before the user id is written to RuntimeData, so during that
                // call RuntimeData still holds the previous id.
                onLoginSuccess(uid);
                RuntimeData.getInstance().setUserId(uid);
                return true;
            } else if (targetUrl.equals("app://network/status")) {//获取网络状态
                HttpResponse response = new HttpResponse();
                if (backListener != null) {
                    // The command counts as handled even without a listener; only the reply is
                    // skipped.
                    response.put("status", RuntimeData.getInstance().isNetUsable);
                    backListener.weexCallback(targetUrl, response);
                }
                return true;
            } else if (targetUrl.equals("app://network/setting")) {//去设置网络
                Util.openSetting(0);
                return true;
            } else if (targetUrl.equals("app://soft_versions/upgrade")) {//检查版本更新
                getNavigator().checkUpdate(true);
                return true;
            } else if (targetUrl.equals("app://theme/update")) {//检查主题更新
                // With zip themes disabled, the command is consumed without checking anything.
                if (!getNavigator().getAppConfig().isUseZip()) {
                    return true;
                }
                JSONObject jsonObject = new JSONObject(param);
                // param must hold an integer android_stable_version, and client_theme_version when
                // the first check fails. An app update takes precedence over a theme update.
                // Example: installed version_code 20 and stable 21 start an update check and
                // ignore the theme. Stable 20, theme 5 and a stored "4" fetch the theme. If the
                // stored theme version is not numeric, parseInt throws and the method returns
                // false.
                if (jsonObject.getInt("android_stable_version") > RuntimeData.getInstance()
                        .getAppConfig().version_code) {//检查版本更新
                    // The navigator value acts as a busy flag so that repeated theme/update calls
                    // do not start a second update check while one is marked as running.
                    Boolean doing = (Boolean) getNavigator().getValue("checkUpdate_doing", false);//查看当前是否正在检测更新
                    if (doing == null || !doing) {
                        getNavigator().putValue("checkUpdate_doing", new Boolean(true));//开始检测更新
                        getNavigator().checkUpdate(false);
                    }
                } else if (jsonObject.getInt("client_theme_version") != Integer.parseInt(RuntimeData.getInstance().getThemeVersion())) {
                    Boolean doing = (Boolean) getNavigator().getValue("getTheme_doing", false);//查看当前是否正在获取主题
                    if (doing == null || !doing) {
                        getNavigator().putValue("getTheme_doing", new Boolean(true));//开始获取主题
                        // reload true makes the unzip step delete the xCode file and re-read
                        // dynamic tabs. The busy flag is removed only when the fetch reports true.
                        getTheme(true, new RequestDataCallback<Boolean>() {
                            @Override
                            public void dataCallback(Boolean obj) {
                                super.dataCallback(obj);
                                if (obj) {
                                    refreshWeex(null);
                                    getNavigator().removeValue("getTheme_doing");
                                }
                            }
                        });
                    }
                }
                return true;
            } else if (targetUrl.equals("app://software/info")) {//获取应用信息
                if (backListener != null) {
                    HttpResponse response = new HttpResponse();
                    response.put("version_code", Util.getVersionCode(getNavigator().getContext()));
                    response.put("version_name", Util.getVersionName(getNavigator().getContext()));
                    response.put("app_name", Util.getAppName(getNavigator().getContext()));
                    backListener.weexCallback(targetUrl, response);
                }
                return true;
            } else if (targetUrl.equals("app://go_back")) {//返回
                // The web-load broadcast is sent before finishing, and the current activity stays
                // open when a subclass asks to keep it.
                Activity activity = RuntimeData.getInstance().getCurrentActivity();
                broadcastWebLoad();
                if (activity != null && !shouldKeepActivity()) {
                    activity.finish();
                }
                return true;
            } else if (targetUrl.equals("app://mob/event")) {
                if (backListener != null) {
                    // The listener is answered with a null response.
                    backListener.weexCallback(targetUrl, null);
                }
                return true;
            }
        } catch (Exception e) {
            MLog.e("分享", e.toString());
        }
        return false;
    }


    /**
     * 异步获取主题数据
     */
    @Override
    public void getTheme(boolean reload, RequestDataCallback<Boolean> callback) {
        // The request result goes to a ThemeDataCallback bound to this router, which may download
        // and unzip the theme before calling back with true or false.
        requestThemes(new ThemeDataCallback(this, callback, reload));
    }


    /**
     * 处理 自定义的Url
     */
    @Override
    public boolean interceptUrl(final String url) {
        try {
            MLog.i("ansen", "拦截处理url:" + url);
            if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("geo:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startIntent(intent);
                return true;
            } else if (url.startsWith("weixin://wap/pay?")) {//处理跳转微信H5支付
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If there is no current activity, the resulting exception is caught and the
                // method returns false.
                RuntimeData.getInstance().getCurrentActivity().startActivity(intent);
                return true;
            } else if (url.contains("alipays://platformapi")) {//处理跳转支付宝H5支付
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                RuntimeData.getInstance().getCurrentActivity().startActivity(intent);
                return true;
            } else {
                Uri myUri = Uri.parse(url);//解析支付链接是否带有对应支付关键词
                String paymentType = myUri.getQueryParameter("payment_type");
                String actionType = myUri.getQueryParameter("action_type");
                String orderId = myUri.getQueryParameter("order_id");
                String userId = myUri.getQueryParameter("uid");
                MLog.v("ansen", "payType:" + paymentType + " shouldOverrideUrlLoading:" + url);
                // payment_type takes precedence over action_type. Each payment branch returns true
                // whatever the hook returns, and every PayForm carries an amount of 0.0.
                if (!TextUtils.isEmpty(paymentType)) {
                    // 处理支付
                    if (paymentType.equals("alipay_wap") || paymentType.equals("alipay_sdk") ||
                            paymentType.equals("alipay")) {
                        PayForm form = new PayForm(url, "alipay_sdk", orderId, 0.0d);
                        MLog.i("ansen", "111 开启支付宝支付");
                        startAlipaySdk(form);
                    } else if (paymentType.equals("alipay_acquire")) { //处理支付
                        PayForm form = new PayForm(url, paymentType, orderId, 0.0d);
                        handleAcquirePay(form);
                    } else if (paymentType.equals("weixin") || paymentType.equals("weixin_sdk")) {
                        startWeixinPay(new PayForm(url, "weixin_sdk", orderId, 0.0d));
                    } else if (paymentType.endsWith("balance")) {
                        PayForm form = new PayForm(url, paymentType, orderId, 0.0d);
                        startBalancePay(form);
                    } else if (paymentType.equals("baidupay_alipay_h5") ||
                            paymentType.equals("baidupay_weixin_h5")) {
                        openPayUrl(url);
                    } else {
                        PayForm form = new PayForm(url, paymentType, orderId, 0.0);
                        startPay(form);
                    }
                    return true;
                } else {
                    //下载更新
                    if (actionType != null && actionType.equals("download")) {
                        // Downloads are queued only for links on the current server's host and
                        // scheme. Other download links are still consumed, so nothing loads and
                        // nothing downloads.
                        if (!isServerUrl(myUri)) {
                            return true;
                        }
                        DownloadTask task = new DownloadTask();
                        task.setUrl(url);
                        task.setFileName("");
                        task.setShowNotification(true);
                        task.setAutoInstall(true);
                        Analytics.getInstance().addDownloadTask(task);
                        return true;
                    } else if (actionType != null && actionType.equals("back_app")) {//关闭当前页面
                        RuntimeData.getInstance().getCurrentActivity().finish();
                        return true;
                    } else if (actionType != null) {// 跳转本地的一些操作
                        // Any other action_type is delegated, and the subclass's answer becomes
                        // the result.
                        return handleCustomAction(actionType, userId);
                    }
                    if (url.contains("customer_messages/index")) {//index跳转判断登陆
                        // Consumes the message index URL while the user is not logged in, and lets
                        // it load when they are.
                        return !RuntimeData.getInstance().getLoginStatus();
                    }
                }
            }

        } catch (Exception e) {
            // Stack traces are printed only in debug builds; the method then falls through to
            // false.
            if (MLog.debug) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private static boolean isServerUrl(Uri uri) {
        String server = RuntimeData.getInstance().getCurrentServerUrl();
        if (TextUtils.isEmpty(server) || uri.getHost() == null) {
            return false;
        }
        Uri serverUri = Uri.parse(server);
        return uri.getHost().equalsIgnoreCase(serverUri.getHost())
                && TextUtils.equals(uri.getScheme(), serverUri.getScheme());
    }

    /**
     * 直接通过连接打开支付
     */
    @Override
    public void openPayUrl(String url) {
        openUrlWithParams(url, null);
    }

    public abstract boolean startAlipaySdk(PayForm f);

    /**
     * 强制刷新weex
     *
     * @param f
     */
    public void refreshWeex(Form f) {
        // Sends "action.weex.js.refresh" through the navigator. ThemeUnzipListener calls this on
        // reload when it has no callback, and the theme/update callback calls it after a
        // successful fetch.
        Intent intent = new Intent();
        intent.setAction("action.weex.js.refresh");
        navigator.sendBroadcast(intent, null);
    }

    /**
     * 处理 sdk支付连接跳转
     */
    public abstract boolean startWeixinPay(PayForm f);

    /**
     * Default payment hooks do nothing and return false; interceptUrl ignores their return value.
     */
    public boolean startPay(PayForm f) {
        return false;
    }

    public boolean startBalancePay(PayForm f) {
        return false;
    }

    public boolean handleAcquirePay(PayForm f) {
        return false;
    }

    /**
     * 处理 自定义的跳转
     */
    public boolean handleCustomAction(String actionType, String userId) {
        return false;
    }

    @Override
    public WeexAdapter getWeexAdapter() {
        return RuntimeData.getInstance().getWeexAdapter();
    }

    /**
     * 加载页面
     */
    public abstract void loadPage(String url, String content, String title, WeexCallbackListener callbackListener, boolean hasMemory, boolean isFinishCurrentActivity);

    @Override
    public void getLocation(RequestDataCallback<Location> callback) {
    }

    /**
     *  js funciton
     */
    @Override
    public void updateSid(String sid, WeexCallbackListener backListener) {
        // The stored sid changes only when it is null or differs from the new one, and a null new
        // sid never overwrites it. Example: stored "a" and new "b" store "b" and try to start a
        // session, while stored "a" and new "a" do neither. The listener is always answered with
        // status true.
        MLog.d("ansen", "111 updateSid调用了");
        MLog.d("ansen", "当前sid:" + RuntimeData.getInstance().getSid() + " 新的sid:" + sid);
        if (RuntimeData.getInstance().getSid() == null ||
                !RuntimeData.getInstance().getSid().equals(sid)) {
            if (sid != null) {
                RuntimeData.getInstance().setSid(sid);
            }
            tryInitSession();
        }
        if (backListener != null) {
            HttpResponse response = new HttpResponse();
            response.put("status", true);
            backListener.weexCallback(sid, response);
        }
    }

    public void tryInitSession() {
        // A session starts only when both the cid and the sid are non-empty; otherwise nothing
        // happens.
        if (!TextUtils.isEmpty(RuntimeData.getInstance().getCid())) {
            if (!TextUtils.isEmpty(RuntimeData.getInstance().getSid())) {
                startSession();
            }
        }
    }

    public void openTabbar(String url) {
        TabbarForm form = new TabbarForm();
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", url);
        url = url.replace("tabbar://", "");
        String[] strings = url.split("&");
        for (String s : strings) {
            String[] strings_ = s.split("=");
            if (2 == strings_.length) {
                map.put(strings_[0], strings_[1]);
            }
        }
        form.setParams(map);
        // Nothing opens unless a main activity is configured. Both branches clear the task and
        // start a new one; isReplace is true only when the current activity is not already the
        // main activity.
        if (navigator.getAppConfig().mainActivity != null) {
            if (getNavigator().getCurrentActivity()
                    .getClass().getCanonicalName().equals(navigator.getAppConfig().mainActivity.getCanonicalName())) {
                getNavigator().openActivity(navigator.getAppConfig().mainActivity,
                        form, false, Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                getNavigator().openActivity(navigator.getAppConfig().mainActivity,
                        form, true, Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }
    }

    @Override
    public boolean shouldClose(String url) {
        // Returns true for a payment success page, which also sends the web-load broadcast, for
        // the mobile cashier host checked below, and for any URL containing "close=1". Null or
        // empty URLs give false.
        boolean isClose = false;
        if (!TextUtils.isEmpty(url)) {
            if (url.indexOf("payments/success") > -1) {
                broadcastWebLoad();
                isClose = true;
            }
            if (url.contains("mcashier.95516.com")) {
                isClose = true;
            }
            if (url.contains("close=1")) {
                isClose = true;
            }
        }
        return isClose;
    }

    @Override
    public void webViewRedirect(String url) {
        MLog.d("cody webviewRedirect", url);
    }

    public ActivityNavigator getNavigator() {
        return navigator;
    }

    public void popActivitiesTo(Class<? extends Activity> clazz, int flags) {
        navigator.backTo(clazz, flags);
    }

    /**
     * The context may not be an Activity, and FLAG_ACTIVITY_NEW_TASK lets startActivity run from
     * any context. SINGLE_TOP reuses the target when it is already on top.
     */
    public final void startIntent(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        RuntimeData.getInstance().getContext().startActivity(intent);
    }
}
