package ui;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.CoreActivity;
import com.app.model.RuntimeData;

// 非 Activity/Widget 的视图 (如浮层) 把进度条、提示交给当前页面显示
public class ViewHelper {

    public static CoreActivity currentActivity() {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        return activity instanceof CoreActivity ? (CoreActivity) activity : null;
    }

    public static void requestDataFinish(View view) {
        CoreActivity activity = currentActivity();
        if (activity != null) activity.requestDataFinish();
    }

    public static void showProgress(View view) {
        CoreActivity activity = currentActivity();
        if (activity != null) activity.showProgress();
    }

    public static void showProgress(View view, int textId, boolean indeterminate, boolean cancelable) {
        CoreActivity activity = currentActivity();
        if (activity != null) activity.showProgress(textId, indeterminate, cancelable);
    }

    public static void hideProgress(View view) {
        CoreActivity activity = currentActivity();
        if (activity != null) activity.hideProgress();
    }

    public static void requestDataFail(View view, String message) {
        CoreActivity activity = currentActivity();
        if (activity != null) activity.requestDataFail(message);
    }

    public static void showToast(View view, String text) {
        CoreActivity activity = currentActivity();
        if (activity != null) activity.showToast(text);
    }

    public static void showToast(View view, int textId) {
        CoreActivity activity = currentActivity();
        if (activity != null) activity.showToast(textId);
    }

    public static void netUnablePrompt(View view) {
        CoreActivity activity = currentActivity();
        if (activity != null) activity.netUnablePrompt();
    }

    public static void netUnable(View view) {
        CoreActivity activity = currentActivity();
        if (activity != null) activity.netUnable();
    }
}
