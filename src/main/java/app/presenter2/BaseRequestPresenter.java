/*
 * Base for presenters that issue network requests: it tracks pending RequestDataCallback objects
 * through weak references so onDestroy can cancel them, lazily fetches an ActivityNavigator, and
 * centralises the checks responses go through. checkCallbackData is the gate callers use before
 * touching response data. It reports a null response to the view as either a request failure or a
 * no-network state, routes protocol error codes to navigator screens, and returns true only for
 * usable data. Lifecycle hooks are empty defaults for subclasses to override; getView is the one
 * abstract member and may return null, which each view call here checks first.
 */
package app.presenter2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.app.core.R;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.CoreProtocol;
import com.app.util.MLog;
import com.app.util.Util;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import app.view.BaseView;
import app.api.ActivityNavigator;
import app.api.Analytics;
import permission.PermissionManager2;

public abstract class BaseRequestPresenter {


    /**
     * Pending requests, held weakly so a finished callback can be collected without being removed;
     * created on the first addCallback and emptied by cancelCallbacks.
     */
    public Set<WeakReference<RequestDataCallback>> cbs;

    /**
     * Cached navigator; stays null until getUserModel first runs.
     */
    public ActivityNavigator userModel = null;

    public abstract BaseView getView();


    public void onStart() {
    }

    public ActivityNavigator getUserModel() {
        // The navigator is fetched once and then reused, so later calls return the same instance.
        if (userModel == null) {
            userModel = Analytics.getNavigator();
        }
        return userModel;
    }

    public void onStop() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onAttach(Context context) {
    }

    /**
     * 停止所有异步执行中的服务请求
     */
    public synchronized void cancelCallbacks() {
        // Both checks cover the case where nothing was ever added and cbs is still null. Callbacks
        // already collected give null from get and are skipped; the set is cleared afterwards, so
        // a second call does nothing.
        if (cbs != null) {
            if (cbs.size() > 0) {
                RequestDataCallback cb = null;
                for (WeakReference<RequestDataCallback> weak : cbs) {
                    cb = weak.get();
                    if (cb != null) {
                        cb.cancel();
                    }
                }
                cbs.clear();
            }
        }
    }

    public void onDestroy() {
        // Subclasses that override onDestroy must call super to keep this cancellation.
        cancelCallbacks();
    }

    /**
     * 添加异步执行的网络服务请求,以弱引用保存
     *
     * @param cb 异步请求
     */
    public synchronized void addCallback(RequestDataCallback cb) {
        if (cbs == null) {
            cbs = new HashSet<>();
        }
        // WeakReference uses identity equality, so adding the same callback twice stores two
        // entries; both are cancelled later.
        cbs.add(new WeakReference<>(cb));
    }

    /**
     * 检查回调数据
     *
     * @param obj        回调的协议对象
     * @param isFeedback 是否激发界面反馈提示
     * @return 数据可用时返回true
     */
    public boolean checkCallbackData(CoreProtocol obj, boolean isFeedback) {
        // Responses arriving off the main thread are rejected outright with no view feedback, so
        // the view methods below are only reached from the main thread.
        if (!Util.isMainThread()) {
            return false;
        }
        if (obj == null) {
            if (MLog.debug) {
                Log.i("kovan", "checkCallbackData:obj==null 当前线程id:" + android.os.Process.myTid());
            }
            // A null response with the network up is shown as a request failure using the
            // error_request_fail string; with the network down, isFeedback chooses netUnable over
            // netUnablePrompt.
            if (Util.isNetworkAvailable()) {
                MLog.i("kovan", "isNetAvailable");
                if (getView() != null) {
                    String errors = RuntimeData.getInstance().getContext().getString(R.string.error_request_fail);
                    getView().requestDataFail(errors);
                }
            } else {
                if (isFeedback) {
                    MLog.i("kovan", "netUnable");
                    if (getView() != null) {
                        getView().netUnable();
                    }
                } else {
                    MLog.i("kovan", "netUnablePrompt");
                    if (getView() != null) {
                        getView().netUnablePrompt();
                    }
                }
            }

        } else {
            // A location_update value of 1 triggers updateLocation, but only when checkPermissions
            // accepts both location permissions.
            if (obj.getLocation_update() == 1) {
                if (PermissionManager2.getInstance().checkPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    getUserModel().updateLocation(null);
                }
            }
            // Codes are tested in order: -100, -101 and -102 each hand off to their own
            // error-navigator call and return false, and any other nonzero error with an error_url
            // opens that URL. Everything else, nonzero errors without a URL included, counts as
            // usable and returns true, so callers still test getError themselves, as GiftPresenter
            // does.
            if (obj.getError() == -100) {
                getUserModel().getErrorNavigator().showSessionExpired(obj.getSid(), obj.getError_url());
            }
            else if (obj.getError() == -101) {
                getUserModel().getErrorNavigator().showLogin();
            }
            else if (obj.getError() == -102) {
                getUserModel().getErrorNavigator().showVerify();
            }
            else if (obj.getError() != 0 && (!TextUtils.isEmpty(obj.getError_url()))) {
                MLog.i("kovan", "当前错误url不为空:" + obj.getError_url());
                getUserModel().getErrorNavigator().openUrl(obj.getError_url());
            } else {
                // -4 still returns true, but calls logout with both flags set first.
                if (obj.getError() == -4) {
                    getUserModel().logout(true, true);
                }
                return true;
            }
        }
        return false;
    }

    public void showErrorUrl(String url) {
        // Looks the navigator up fresh instead of using the cached userModel; subclasses use this
        // to open any URL, not only error pages.
        Analytics.getNavigator().getErrorNavigator().openUrl(url);
    }
}
