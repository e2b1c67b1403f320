/*
 * Routes app-wide actions through one lazily created instance: opening activities, handing form
 * data between pages, checking for updates, starting the configured service, building browser URLs
 * and reporting user events. Nearly every call reads context, configuration and the current
 * activity from the RuntimeData singleton, so initRuntime or initWithRuntimeData has to run first.
 * Forms do not travel inside intents: putFormExtra parks the latest one in the tempData map under
 * one key, and getFormFromIntent removes it from there. A form is therefore handed off once, and a
 * later open replaces one that was never read. Network work goes through the configured
 * FunctionRouter or HTTPCaller and reports back through RequestDataCallback.
 */
package app.router;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.CoreActivity;
import com.app.model.AppConfig;
import com.app.model.LocationManager;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.Location;
import com.app.util.MLog;
import com.app.util.NUtil;
import com.app.util.SPManager;
import com.app.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.api.ActivityNavigator;
import app.api.FunctionRouter;
import app.update.UpdateManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import listener.DialogListener;
import app.download.DownloadTask;

public class AppManager implements ActivityNavigator {
    public static AppManager instance;
    public LocationManager locationManager = null;
    /**
     * Created lazily by putTempData and null until the first put, which is why getTempData and
     * removeTempData both check for null before touching it.
     */
    public HashMap<String, Object> tempData = null;

    public AppManager() {

    }

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void initRuntime(Context context, AppConfig config) {
        RuntimeData.getInstance().init(context, config);
    }

    @Override
    public void exitApp() {
        MLog.e("appExit");
        // Removing the checkUpdate_doing entry on exit keeps that marker from carrying over into
        // the next use of this instance.
        RuntimeData.getInstance().exit();
        removeTempData("checkUpdate_doing");
    }

    @Override
    public void restartApp(Activity context) {
        MLog.i("leon", "appRestart");
        // The runtime is marked uninitialized before the configured start activity is relaunched,
        // and NEW_TASK with CLEAR_TASK drops every activity in the current task.
        RuntimeData.getInstance().isInit = false;
        openActivityWithFlags(context, RuntimeData.getInstance().getAppConfig().startActivity, null, true, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Override
    public Context getContext() {
        return RuntimeData.getInstance().getContext();
    }

    @Override
    public AppCompatActivity getCurrentActivity() {
        return RuntimeData.getInstance().getCurrentActivity();
    }

    /**
     * Returns null when no activity is tracked or when the current one is not a CoreActivity, so
     * every progress and toast call below checks for null first.
     */
    public CoreActivity getCoreActivity() {
        AppCompatActivity object = getCurrentActivity();
        if (object instanceof CoreActivity) {
            return (CoreActivity) object;
        }
        return null;
    }

    @Override
    public AppConfig getAppConfig() {
        return RuntimeData.getInstance().getAppConfig();
    }

    @Override
    public FunctionRouter getFunctionRouter() {
        return RuntimeData.getInstance().getAppConfig().appFunctionRouter;
    }

    @Override
    public void initWithRuntimeData(Context context, AppConfig config, RuntimeData data) {
        // The supplied RuntimeData must be installed before initRuntime, because initRuntime
        // initializes whatever RuntimeData.getInstance returns.
        RuntimeData.setInstance(data);
        initRuntime(context, config);
    }

    @Override
    public void openActivity(Class<? extends Activity> cls, Form form, boolean close, int flags) {
        // A null activity makes openActivityWithFlags fall back to the tracked current activity.
        openActivityWithFlags(null, cls, form, close, flags);
    }

    /**
     * 打开某个Activity
     *
     * @param cls             目标所在类
     * @param form            数据表单
     * @param close           是否关闭当前页面
     * @param flags           标志位
     */
    @Override
    public void openActivityWithFlags(Activity context, Class<? extends Activity> cls, Form form, boolean close,
                                      int flags) {
        Intent intent = new Intent();

        // An explicit activity takes priority, and the tracked current activity is used otherwise;
        // both can be null when the app has no visible page.
        Activity currentActivity = context;
        if (currentActivity == null) {
            currentActivity = getCurrentActivity();
        }
        // A negative value, such as -1, keeps the caller's flags out, while 0 or more replaces the
        // intent's flags before the extra flags below are added on top.
        if (flags > -1) {
            intent.setFlags(flags);
        }

        Context actContext = null;
        // Starting from a non-activity context needs NEW_TASK, and CLEAR_TASK also wipes whatever
        // task already exists.
        if (currentActivity == null) {
            actContext = getContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            actContext = currentActivity;
            // When RuntimeData.getBack is true, a launch from a live activity still goes into a
            // new task.
            if (RuntimeData.getInstance().getBack()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        // A form can demand a fresh task by itself, whatever the flags argument says.
        if (form != null && form.isOpenNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.setClass(actContext, cls);
        // The form goes into tempData rather than the intent, so the target page must fetch it
        // with getFormFromIntent.
        putFormExtra(form, intent);
        actContext.startActivity(intent);
        // Without an activity there is nothing to finish, so in that case close and
        // closeCurrentPage have no effect.
        if (currentActivity == null) {
            return;
        }

        // The current page closes if either the close argument or the form's closeCurrentPage is
        // set, and it closes only after the new page has been started.
        if (close || (form != null && form.closeCurrentPage)) {
            if (currentActivity instanceof CoreActivity) {
                ((CoreActivity) currentActivity).finish();
            } else {
                currentActivity.finish();
            }
        }
    }

    @Override
    public void openWithUrl(Class<? extends Activity> cls, String str) {
        Intent intent = new Intent();
        // The string travels as the "str" extra that getStrFromIntent reads back, and a null or
        // empty string adds no extras.
        if (!TextUtils.isEmpty(str)) {
            Bundle bundle = new Bundle();
            bundle.putString("str", str);
            intent.putExtras(bundle);
        }
        Activity currentActivity = getCurrentActivity();

        Context actContext = null;
        // Same fallback as openActivityWithFlags, but caller flags, getBack and form options play
        // no part here.
        if (currentActivity == null) {
            actContext = getContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            actContext = currentActivity;
        }
        intent.setClass(actContext, cls);
        actContext.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Class<? extends Activity> cls, int requestCode) {
        // Empty text adds no "str" extra, so the target receives a bare intent.
        startActivityForResultWithText(cls, "", requestCode);
    }

    @Override
    public void startActivityForResultWithText(Class<? extends Activity> cls, String str, int requestCode) {
        Activity currentActivity = getCurrentActivity();
        // A result needs an activity to return to, so nothing is launched when none is tracked.
        if (currentActivity == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(currentActivity, cls);

        if (!TextUtils.isEmpty(str)) {
            Bundle bundle = new Bundle();
            bundle.putString("str", str);
            intent.putExtras(bundle);
        }

        currentActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开一个页面并携带数据
     *
     * @param cls    目标所在类
     * @param form   数据表单
     * @param requestCode 请求码
     */
    @Override
    public void openForResult(Class<? extends Activity> cls, Form form, int requestCode) {
        Activity currentActivity = getCurrentActivity();
        // As with startActivityForResultWithText, nothing is launched without a current activity.
        if (currentActivity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(currentActivity, cls);

        // The form is parked in tempData, and the opened page fetches it with getFormFromIntent.
        putFormExtra(form, intent);

        currentActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 取出打开页面时保存的数据表单，取出后清除
     */
    @Override
    public <T> T getFormFromIntent(Intent intent) {
        // The form is removed from tempData under "intent_form", so a second call returns null
        // until another form is stored; the unchecked cast fails at the caller if T does not
        // match.
        return (T) getTempData("intent_form", true);
    }

    @Override
    public String getStrFromIntent(Intent intent) {
        // Returns an empty string when there are no extras, but null when extras exist and "str"
        // is not among them.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return "";
        }
        return bundle.getString("str");
    }

    /**
     * 把数据表单保存到临时数据
     *
     * @param form 数据表单
     */
    public final void putFormExtra(Form form, Intent intent) {
        // A null form stores nothing, so an older unread form stays in place for the next reader.
        if (form != null) {
            putTempData("intent_form", form);
        }
    }

    @Override
    public void putTempData(String key, Object object) {
        if (tempData == null) {
            tempData = new HashMap<String, Object>();
        }
        // Putting a key that already exists replaces its earlier value.
        tempData.put(key, object);
    }

    @Override
    public void removeTempData(String key) {
        if (tempData != null) {
            tempData.remove(key);
        }
    }

    @Override
    public <T> T getTempData(String key, boolean isClear) {
        if (tempData == null) {
            return null;
        }
        Object object = null;
        // With isClear true the value is read and removed in one step; with false the entry stays
        // for later readers.
        if (isClear) {
            object = tempData.remove(key);
        } else {
            object = tempData.get(key);
        }
        if (object != null) {
            return (T) object;
        }
        return null;
    }

    /**
     * 启动定位功能
     */
    @Override
    public void requestLocation(RequestDataCallback<Location> callback) {
        // One LocationManager is built with the runtime context and then reused for every later
        // request.
        if (locationManager == null) {
            locationManager = new LocationManager(getContext());
        }
        locationManager.start(callback);
    }

    /**
     * 检查更新
     *
     * @param isManual 是否用户主动点击检查更新
     */
    @Override
    public void checkUpdate(boolean isManual) {
        checkUpdateWithOptions(isManual, false);
    }

    /**
     * 检查更新
     *
     * @param isManual    是否用户主动点击检查更新
     * @param hasUpdateia 是否强制更新
     */
    @Override
    public void checkUpdateWithOptions(final boolean isManual, final boolean hasUpdateia) {
        // Only a manual check shows progress, and the callback hides it only when isManual is set,
        // so the show and hide calls stay paired.
        if (isManual) {
            CoreActivity currentActivity = getCoreActivity();
            if (currentActivity != null) {
                currentActivity.showProgress("正在检查更新...");
            }
        }

        getFunctionRouter().checkUpdate(isManual, new RequestDataCallback<UpdateP>() {
            @Override
            public void dataCallback(UpdateP updateP) {
                if (isManual) {
                    CoreActivity currentActivity = getCoreActivity();
                    if (currentActivity != null) {
                        currentActivity.hideProgress();
                    }
                }

                // A null result stops here, after the manual progress indicator has already been
                // hidden.
                if (null == updateP)
                    return;
                if (updateP.isErrorNone()) {
                    // 手动检查且没有新版本
                    if (TextUtils.isEmpty(updateP.file_url) && isManual) {
                        CoreActivity currentActivity = getCoreActivity();
                        if (currentActivity != null) {
                            currentActivity.showToast(updateP.getError_reason());
                        }
                    } else {
                        // hasUpdateia overrides the server's force_update with 1, which pushes the
                        // result onto the dialog path.
                        if (hasUpdateia) {
                            updateP.force_update = 1;
                        }

                        int force_update = updateP.force_update;
                        // Routing, traced through the code: force_update 1 shows the dialog;
                        // force_update 0 on a manual check also shows it but sets
                        // isManualDownload; force_update 0 on an automatic check skips the dialog
                        // and calls downloadUpdate directly.
                        if (force_update == 1 || isManual) {
                            if (force_update == 0) {
                                updateP.isManualDownload = true;
                            }
                            UpdateManager.getInstance().showUpdateDialog(AppManager.this, updateP,
                                    getDialogListener(AppManager.this));
                        } else {
                            UpdateManager.getInstance().downloadUpdate(AppManager.this, updateP);
                        }
                    }
                } else {
                    // A server error is shown as a toast for automatic checks too, provided a
                    // CoreActivity is current.
                    CoreActivity currentActivity = getCoreActivity();
                    if (currentActivity != null) {
                        currentActivity.showToast(updateP.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Shared listener for the update dialog: cancelling reports an "upgrade" event with status 0
     * and no callback, and confirming does nothing here.
     */
    public DialogListener upgradeDialogListener = new DialogListener() {
        @Override
        public void confirm(Dialog dialog) {
        }

        @Override
        public void cancel(Dialog dialog) {
            reportEvent("upgrade", 0, null);
        }
    };

    public static DialogListener getDialogListener(AppManager manager) {
        return manager.upgradeDialogListener;
    }

    /**
     * 后台启动服务
     */
    @Override
    public void startBackgroundService() {
        final Context context = RuntimeData.getInstance().getContext();
        final Intent intent = new Intent(context, RuntimeData.getInstance().getAppConfig().service);
        // Type 0 marks a plain start request, while addDownloadTask sends the same service type 2.
        intent.putExtra("type", 0);
        // When the configuration asks for a foreground service, API 26 (O) and later use
        // startForegroundService and ignore any failure, and older versions use startService.
        if (RuntimeData.getInstance().getAppConfig().isForegroundService) {
            MLog.i("kaiwen", "开启前台服务");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    context.startForegroundService(intent);
                } catch (Exception e) {
                }
            } else {
                context.startService(intent);
            }

        } else {
            // On O and later a plain start may throw, so the code falls back to a foreground
            // start; "service_mode" is recorded as back_service only when the plain start
            // succeeds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    context.startService(intent);
                    MLog.i("kaiwen", "开启后台服务");
                    // 保存开启的是后台服务
                    putTempData("service_mode", "back_service");
                } catch (Exception e) {
                    MLog.i("kaiwen", "8.0以上开启后台服务失败，开启前台服务");
                    try {
                        // 开启前台服务
                        context.startForegroundService(intent);
                    } catch (Exception ex) {
                    }
                }
            } else {
                MLog.i("kaiwen", "开启后台服务");
                context.startService(intent);
                // 保存开启的是后台服务
                putTempData("service_mode", "back_service");
            }
        }
    }

    /**
     * 启动下载服务
     */
    @Override
    public void addDownloadTask(DownloadTask task) {
        final Context context = RuntimeData.getInstance().getContext();
        final Intent intent = new Intent(context, RuntimeData.getInstance().getAppConfig().service);
        // Type 2, together with the task serialized under "down", sets this request apart from the
        // type 0 start in startBackgroundService.
        intent.putExtra("type", 2);
        Bundle bundle = new Bundle();
        bundle.putSerializable("down", task);
        intent.putExtras(bundle);

        // Uses the same foreground, background and fallback sequence as startBackgroundService,
        // including recording "service_mode" only after a successful plain start.
        if (RuntimeData.getInstance().getAppConfig().isForegroundService) {
            MLog.i("kaiwen", "软件下载的时候开启前台服务");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    context.startForegroundService(intent);
                } catch (Exception e) {
                }
            } else {
                context.startService(intent);
            }

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    context.startService(intent);
                    MLog.i("kaiwen", "软件下载的时候开启后台服务");
                    // 保存开启的是后台服务
                    putTempData("service_mode", "back_service");
                } catch (Exception e) {
                    MLog.i("kaiwen", "软件下载的时候8.0以上开启后台服务失败，开启前台服务");
                    try {
                        // 开启前台服务
                        context.startForegroundService(intent);
                    } catch (Exception ex) {
                    }
                }
            } else {
                MLog.i("kaiwen", "软件下载的时候开启后台服务");
                context.startService(intent);
                // 保存开启的是后台服务
                putTempData("service_mode", "back_service");
            }
        }

    }

    @Override
    public void requestProtocolUrls(RequestDataCallback<ProtocolUrlListP> callback) {
        getFunctionRouter().requestProtocolUrls(callback);
    }

    @Override
    public String getUrl(String route) {
        return RuntimeData.getInstance().getURL(route);
    }

    @Override
    public String buildUrl(String route, boolean getLogin) {
        return RuntimeData.getInstance().getURL(route, getLogin);
    }

    @Override
    public void getGeneralData(String url, RequestDataCallback<GeneralResultP> callback) {
        // The route is expanded by RuntimeData.getURL before the GET is issued.
        String tmpUrl = RuntimeData.getInstance().getURL(url);
        HTTPCaller.Instance().get(GeneralResultP.class, tmpUrl, callback, false);
    }

    /**
     * 检查用户登录后的状态
     */
    @Override
    public void requestAppStatus(RequestDataCallback<GeneralResultP> callback) {
        getFunctionRouter().requestAppStatus(callback);
    }

    /**
     * 用户事件上报
     *
     * @param from   来源
     * @param status 状态
     */
    @Override
    public void reportEvent(String from, int status, RequestDataCallback<GeneralResultP> dataCallback) {
        // No user_id and no type are passed, so the report goes out with type "popup".
        reportUserEvent(null, null, from, status, dataCallback);
    }

    /**
     * 用户事件上报，type 为空时使用 popup
     */
    @Override
    public void reportUserEvent(String user_id, String type, String from, int status, RequestDataCallback<GeneralResultP> dataCallback) {
        // Example: reportEvent("upgrade", 0, null) posts type=popup, from=upgrade and status=0
        // with no user_id, because an empty user_id is skipped and an empty type defaults to
        // popup.
        String api = RuntimeData.getInstance().getURL("/api/users/report");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (!TextUtils.isEmpty(user_id)) params.add(new NameValuePair("user_id", user_id));
        if (TextUtils.isEmpty(type)) {
            params.add(new NameValuePair("type", "popup"));
        } else {
            params.add(new NameValuePair("type", type));
        }
        params.add(new NameValuePair("from", from));
        params.add(new NameValuePair("status", "" + status));
        HTTPCaller.Instance().post(GeneralResultP.class, api, params, dataCallback);
    }

    @Override
    public void sendBroadcast(Intent intent, Form from) {
        if (android.os.Build.VERSION.SDK_INT >= 12) {
            intent.setFlags(32);// 包含已经停止的
        }
        // The form is parked in tempData, so receivers fetch it with getFormFromIntent, and the
        // broadcast stays inside this app's process.
        putFormExtra(from, intent);
        LocalBroadcastManager.getInstance(RuntimeData.getInstance().getContext()).sendBroadcast(intent);
    }

    @Override
    public String getBrowserUrl(String url) {
        String tmpUrl = RuntimeData.getInstance().getURL(url);
        String finalUrl = null;
        // Logged-in and logged-out users get different query parameters.
        if (RuntimeData.getInstance().getLoginStatus()) {
            // 支持的 sdk 列表
            String supportSDKs = getAppConfig().sdks;
            // Each of the two installed-app checks adds its tag to the configured sdks list
            // through addToCommaList, which never adds the same tag twice.
            if (Util.isWeChatAppInstalled(RuntimeData.getInstance().getContext())) {
                supportSDKs = addToCommaList(supportSDKs, "weixin");
            }
            if (Util.isInstallAliPAy(RuntimeData.getInstance().getContext())) {
                supportSDKs = addToCommaList(supportSDKs, "alipay");
            }
            // Example: a tmpUrl of "/p?a=1" with the list "x" becomes "/p?a=1&support_sdks=x";
            // without a "?" the parameter starts the query instead, and an empty list or URL adds
            // nothing.
            if (!TextUtils.isEmpty(supportSDKs)) {
                if (!TextUtils.isEmpty(tmpUrl)) {
                    if (tmpUrl.contains("?")) {
                        tmpUrl = tmpUrl + "&support_sdks=" + supportSDKs;
                    } else {
                        tmpUrl = tmpUrl + "?support_sdks=" + supportSDKs;
                    }
                }
            }
            // Only this logged-in branch returns the NUtil.get result itself.
            finalUrl = NUtil.get(tmpUrl);
        } else {
            String decoderUrl = NUtil.get(tmpUrl);
            // If the NUtil.get result already contains "code=" it is returned as it is; otherwise
            // code, fr and pf are appended to the unprocessed tmpUrl.
            if (decoderUrl.contains("code=")) {
                return decoderUrl;
            }
            // 未登录时追加 code、fr、pf 参数
            if (tmpUrl.contains("?")) {
                tmpUrl = tmpUrl + "&code=" + RuntimeData.getInstance().getAppConfig().xCode + "&fr=" + RuntimeData.getInstance().getAppConfig().channel + "&pf=android";
            } else {
                tmpUrl = tmpUrl + "?code=" + RuntimeData.getInstance().getAppConfig().xCode + "&fr=" + RuntimeData.getInstance().getAppConfig().channel + "&pf=android";
            }
            finalUrl = tmpUrl;
        }
        MLog.i("leon", "拼接之后的url:" + finalUrl);
        return finalUrl;
    }

    // 把 target 加入逗号分隔的 source 列表，已存在则不重复添加
    public final String addToCommaList(String source, String target) {
        // Example: source "a,b" with target "c" gives "a,b,c", target "b" leaves it unchanged, and
        // an empty source with "c" gives "c", because a comma is added only after existing text.
        boolean needAdd = true;
        String[] strings = source.split(",");
        for (String temp : strings) {
            if (temp.equals(target)) {
                needAdd = false;
                break;
            }
        }
        if (needAdd) {
            if (source.length() > 0) {
                source = source + ",";
            }
            source = source + target;
        }
        return source;
    }

    @Override
    public void createShortcut(Context context, int iconResource, String demoMainActivity) {
        // 记录是否已经创建快捷方式
        if (SPManager.getInstance().getBoolean("shortcut")) {
            return;
        }
        // The stored "shortcut" flag makes this run only once while the flag remains set, and it
        // is written before the broadcast, so a failed broadcast is not retried.
        SPManager.getInstance().putBoolean("shortcut", true);
        // Uses the launcher install-shortcut broadcast action with the app name, "duplicate" set
        // to false and the given icon resource.
        Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        String name = Util.getAppName(context);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        addShortcutIntent.putExtra("duplicate", false);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        // demoMainActivity is a class name resolved inside the package of the given context.
        intent.setClassName(context, demoMainActivity);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        // 设置launcher启动分类
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconResource));
        context.sendBroadcast(addShortcutIntent);
    }
}
