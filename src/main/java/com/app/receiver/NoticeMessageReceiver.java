/*
 * Receives the broadcast whose action is the app's package name plus ".action.notification", takes
 * the NotificationForm from its "param" extra and passes it to handleNotification. By default
 * handleNotification opens the form's client url through the Analytics navigator. Subclasses
 * change only what happens with the form, because handleIntent is final and keeps the extraction
 * fixed.
 */
package com.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.model.form.NotificationForm;
import com.app.util.MLog;

import java.io.Serializable;

import app.api.Analytics;

/**
 * it is used to receive special data from native notification
 */
public abstract class NoticeMessageReceiver extends BroadcastReceiver {
    /**
     * handle receive notice from native notification
     * @param notificationForm info
     */
    public void handleNotification(NotificationForm notificationForm) {
        // The form is null when the intent has no extras, has no "param" entry, or that entry is
        // not a NotificationForm, and then nothing is opened.
        if(notificationForm!=null) {
            Analytics.getInstance().getNavigator().openUrl(notificationForm.getClient_url());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || context == null) {
            return;
        }
        MLog.i("robin", "NoticeMessageReceiver:"+intent.toString());
        String action = intent.getAction();
        // Only the package-specific action is handled, so any other broadcast that reaches this
        // receiver is ignored.
        if(TextUtils.equals(action,context.getPackageName() + ".action.notification")) {
            handleIntent(context,intent);
        }
    }

    public final void handleIntent(Context context, Intent intent) {
        Bundle data = intent.getExtras();
        NotificationForm response = null;
        if (data != null) {
            Serializable obj = data.getSerializable("param");
            if (obj != null) {
                try {
                    // A failed cast leaves response null, and handleNotification is still called
                    // with null below.
                    response = (NotificationForm) obj;
                } catch (Exception e) {
                    // not a NotificationForm, response stays null
                }
            }
        }

        handleNotification(response);
    }
}
