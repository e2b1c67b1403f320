/*
 * Concrete receiver that keeps the base notification handling by delegating straight to it.
 */
package com.app.receiver;

import com.app.model.form.NotificationForm;

public class NotificationReceiver extends NoticeMessageReceiver {
    @Override
    public void handleNotification(NotificationForm message) {
        super.handleNotification(message);
    }
}
