package com.app.dialog;

import android.content.Context;
import android.view.View;

import com.bravatro.assemble.R;

import app.dialog.BaseDialog;

/**
 * 删除封面视频确认框
 */
public class CoverVideoDialog extends BaseDialog {

    public ConfirmCallback callback;

    public CoverVideoDialog(Context context) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_cover_video);
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        findViewById(R.id.tv_confirm).setOnClickListener(clickListener);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            if (callback == null) return;
            if (v.getId() == R.id.tv_confirm) callback.onConfirm();
            else callback.onCancel();
        }
    };

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    public interface ConfirmCallback {
        void onCancel();

        void onConfirm();
    }
}
