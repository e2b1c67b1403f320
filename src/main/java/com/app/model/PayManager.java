/*
 * Base for payment flows: a subclass supplies the progress display and the result tips, then
 * reports the outcome through success, fail or cancel. Each outcome ends by opening a web-load
 * intent through the ActivityNavigator. That intent points either at the payment's result URL or
 * at an empty URL, which refreshes the page. pay records the form and the current activity that
 * later progress and toast calls use.
 */
package com.app.model;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.activity.CoreActivity;
import com.app.model.form.PayForm;
import com.app.model.form.WebForm;
import com.app.model.protocol.PaymentsP;
import com.app.util.MLog;

import app.api.ActivityNavigator;
import app.api.Analytics;

public abstract class PayManager {
    public ActivityNavigator appController = null;
    public PaymentsP payment = null;
    public PayForm payForm = null;
    public CoreActivity currentActivity = null;

    public PayManager() {
        appController = Analytics.getAppController();
    }

    private void sendBroadcast(String resultUrl) {
        Intent intent = new Intent();
        intent.setAction("action.com.google.web.load");
        WebForm mForm = new WebForm();
        mForm.setUrl(resultUrl);
        appController.openIntent(intent, mForm);
    }

    private void sendBroadcast(String resultUrl, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        WebForm mForm = new WebForm();
        mForm.setUrl(resultUrl);
        appController.openIntent(intent, mForm);
    }

    public void cancel() {
        // Cancel uses its own action with an empty URL and shows no tip.
        sendBroadcast("", "action.pay.cancel");
    }

    public void fail() {
        if (payForm != null && payForm.showTip) {
            showFailTip();
        }
        sendResultBroadcast();
    }

    /**
     * The subclass's startProcess runs before payForm and currentActivity are updated, and the
     * base version always returns false.
     */
    public boolean pay(PayForm form) {
        startProcess();
        this.payForm = form;
        setCurrentActivity();
        return false;
    }

    public void sendResultBroadcast() {
        // The result URL is passed through appController.getPreference before it is opened.
        // Without a payment or a URL, the web view is refreshed instead.
        if (payment != null && !TextUtils.isEmpty(payment.getResult_url())) {
            MLog.i("dev_main", "sendResultBroadcast getResult_url:" + payment.getResult_url());
            sendBroadcast(appController.getPreference(payment.getResult_url()));
        } else {
            webViewRefresh();
        }
    }

    public void setCurrentActivity() {
        currentActivity = (CoreActivity) appController.getCurrentActivity();
    }

    public void success() {
        if (payForm != null && payForm.showTip) {
            showSuccessTip();
        }
        sendResultBroadcast();
    }

    public void webViewRefresh() {
        sendBroadcast("");
    }

    public abstract void startProcess();

    /**
     * Does nothing until setCurrentActivity has found an activity.
     */
    public void startProcess(int message) {
        if (currentActivity != null) {
            currentActivity.showProgress(message);
        }
    }

    public void stopProcess() {
        if (currentActivity != null) {
            currentActivity.hideProgress();
        }
    }

    public void showToast(int message) {
        Toast.makeText(currentActivity, message, Toast.LENGTH_LONG).show();
    }

    public abstract void showSuccessTip();

    public abstract void showCancelTip();

    public abstract void showFailTip();
}
