package com.app.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.app.core.R;

import app.dialog.ConfirmDialog;
import listener.DialogListener;

/**
 * 退出登录确认框; 点"退出登录"时回调 onCancel (注销当前登录)
 */
public class ExitLoginDialog extends ConfirmDialog {

    public ExitLoginDialog(Activity activity) {
        super(activity, "", activity.getString(R.string.exit_login_tip));
        setConfirmText(activity.getString(R.string.exit_login));
    }

    public void setCallback(final Callback callback) {
        setListener(new DialogListener() {
            @Override
            public void confirm(Dialog dialog) {
                callback.onCancel();
            }
        });
    }

    public interface Callback {
        void onCancel();
    }
}
