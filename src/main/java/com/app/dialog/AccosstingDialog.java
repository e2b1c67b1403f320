package com.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.dialog.ConfirmDialog;
import listener.DialogListener;

/**
 * 搭讪语相关的确认框 (如删除回复语): 内容 + 取消/确定
 */
public class AccosstingDialog extends ConfirmDialog {

    public AccosstingDialog(Context context) {
        super(context, "", "");
    }

    public void setContent(String content) {
        contentView.setText(content);
        contentView.setVisibility(View.VISIBLE);
    }

    public void setConfirmCallback(final ConfirmCallback callback) {
        setListener(new DialogListener() {
            @Override
            public void confirm(Dialog dialog) {
                callback.onConfirm();
            }

            @Override
            public void cancel(Dialog dialog) {
                callback.onCancel();
            }
        });
    }

    public interface ConfirmCallback {
        void onCancel();

        void onConfirm();
    }
}
