/*
 * Base for app dialogs that ties each dialog to its CoreActivity. When constructed with one, it
 * keeps a soft reference to it and routes progress indicators through it, while toasts go through
 * ToastHelper with RuntimeData's context. On show it registers with the current activity and on
 * dismiss it unregisters; a dismissed flag makes repeat dismiss calls return early and is reset by
 * show. A one-shot global layout listener calls onGlobalLayoutReady for subclasses. getPresenter
 * is a hook returning null here, and whatever a subclass returns is destroyed when the window
 * detaches.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.CoreActivity;
import com.app.core.R;
import com.app.model.RuntimeData;
import com.app.util.Util;

import toast.ToastHelper;
import executor.AppExecutors;
import app.presenter2.BaseRequestPresenter;

import java.lang.ref.SoftReference;

public class BaseDialog extends Dialog {
    /**
     * Stays null when the context is not a CoreActivity; every progress method then does nothing.
     */
    public SoftReference<CoreActivity> activityRef = null;
    public boolean dismissed = false;
    public boolean releaseOnDismiss = false;

    /**
     * The getPresenter call dispatches to subclass overrides before their own fields are
     * initialized, so overrides must not rely on initialized subclass fields.
     */
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        if (context instanceof CoreActivity)
            activityRef = new SoftReference<CoreActivity>((CoreActivity) context);
        getPresenter();
        final View view = findViewById(android.R.id.content);
        // The listener removes itself on its first callback, so onGlobalLayoutReady runs once per
        // dialog.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Uses the newer removal method where the platform has it and the older one below
                // that level.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                onGlobalLayoutReady();
            }
        });
    }

    @Deprecated
    public void onPreShow() {
    }

    public void onGlobalLayoutReady() {

    }

    /**
     * Synchronized with show so the flag and the bind/unbind calls stay consistent across threads.
     */
    @Override
    public synchronized void dismiss() {
        if (dismissed) {
            return;
        }
        hideProgress();
        // Unbinds from whatever activity is current now, which need not be the one held in
        // activityRef.
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if ((activity instanceof CoreActivity)) {
            ((CoreActivity) activity).unBindDialog(this);
        }
        // Exceptions from the platform dismiss are printed and swallowed; dismissed is set to true
        // even then.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismissed = true;
    }

    public final void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Returns quietly when there is no activity reference, the reference was cleared, or the
     * activity is no longer usable.
     */
    public void hideProgress() {
        CoreActivity activity;
        if (activityRef != null) {
            activity = activityRef.get();
            if (!Util.isActivityUseable(activity))
                return;
            else
                activity.hideProgress();
        }
    }

    public boolean isDismissed() {
        return dismissed;
    }

    /**
     * Subclasses return their lazily built presenter; null means onDetachedFromWindow has nothing
     * to destroy.
     */
    public BaseRequestPresenter getPresenter() {
        return null;
    }

    /**
     * Calls the platform dismiss directly, skipping hideProgress and unbinding, and leaves
     * dismissed unchanged, so a later dismiss still runs its full path. If already dismissed it
     * returns before the release step.
     */
    public void dismissAndRelease() {
        try {
            if (dismissed) {
                return;
            }
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Release happens only when releaseOnDismiss was set. The activity reference is dropped
        // first, and onReleased runs on the main thread after a delay of 500.
        if (releaseOnDismiss) {
            if (activityRef != null) {
                activityRef.clear();
                activityRef = null;
            }
            AppExecutors.getInstance().mainThread().executeDelayed(new Runnable() {

                @Override
                public void run() {
                    onReleased();
                }

            }, 500);
        }
    }

    public void onReleased() {

    }

    /**
     * 网络不可用时通知所属 Activity
     */
    public void netUnable() {
        // Acts only when the network is unavailable, and only if the softly held activity is still
        // reachable.
        if (!Util.isNetworkAvailable()) {
            if (activityRef == null)
                return;
            CoreActivity activity = activityRef.get();
            if (activity != null) {
                activity.netUnable();
            }
        }
    }

    public void netUnablePrompt() {
        hideProgress();
        showToast(R.string.net_unable_prompt);
    }

    public final void setClickListenerSafe(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * A null or empty message still hides progress but shows no toast.
     */
    public void requestDataFail(String toast) {
        hideProgress();
        if (!TextUtils.isEmpty(toast)){
            showToast(toast);
        }
    }

    public void requestDataFinish() {
        hideProgress();
    }

    /**
     * Refuses to show when an owning activity is known but no longer usable; without a reference
     * it always tries. dismissed is reset even if the platform show threw.
     */
    @Override
    public synchronized void show() {
        if (activityRef != null && (!Util.isActivityUseable(activityRef.get()))) {
            return;
        }
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismissed = false;
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if ((activity instanceof CoreActivity)) {
            ((CoreActivity) activity).bindDialog(this);
        }

    }

    public void showProgress() {
        // An empty message with keepPreeView true.
        showProgress("", true);
    }

    public void showToast(int resid) {
        showToast(getContext().getResources().getString(resid));
    }

    /**
     * 此接口用于显示加载框
     */
    public void showProgress(String message, boolean keepPreeView) {
        CoreActivity activity;
        if (activityRef != null) {
            activity = activityRef.get();
            if (!Util.isActivityUseable(activity))
                return;
            else
                activity.showProgress(message, keepPreeView);
        }
    }


    /**
     * resType is a string resource id that is resolved here; animation and cancel are passed
     * through unchanged.
     */
    public void showProgress(int resType, boolean animation, boolean cancel) {
        String message = getContext().getString(resType);
        CoreActivity activity;
        if (activityRef != null) {
            activity = activityRef.get();
            if (!Util.isActivityUseable(activity))
                return;
            else
                activity.showProgress(message, animation, cancel);
        }
    }

    public void showToast(String message) {
        // Passes -1 for both the offset and the duration.
        showCenterToast(message, -1, -1);
    }

    /**
     * Uses RuntimeData's context rather than the dialog's, always centred, with the toast_msg
     * layout.
     */
    public void showCenterToast(String message, int yOffset, int duration) {
        ToastHelper.getInstance().show(RuntimeData.getInstance().getContext(), message,
                R.layout.toast_msg,
                R.id.txt_toast_message, Gravity.CENTER,
                yOffset, duration);
    }

    /**
     * Gives the subclass presenter its onDestroy when the dialog's window goes away.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BaseRequestPresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

}
