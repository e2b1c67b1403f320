package com.app.dialog;

import android.content.Context;

import com.app.model.protocol.bean.InterAction;

import app.dialog.ChatTipDialog;

/**
 * 互动邀请超时未回应的提示
 */
public class InterActionTimeoutDialog extends ChatTipDialog {

    public InterActionTimeoutDialog(Context context, InterAction action) {
        super(context, tipOf(action));
    }
}
