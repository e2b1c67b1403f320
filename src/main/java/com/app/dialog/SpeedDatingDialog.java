package com.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.core.R;

import app.dialog.BaseDialog;

/**
 * 速配退出确认框: 确定 = 继续等待, 取消 = 放弃速配
 */
public class SpeedDatingDialog extends BaseDialog {
    public TextView titleView;
    public TextView contentView;
    public TextView confirmView;
    public Callback callback;

    public SpeedDatingDialog(Context context) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_confirm);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        confirmView = findViewById(R.id.tv_confirm);
        titleView.setText(R.string.speed_dating_exit_title);
        contentView.setText(R.string.speed_dating_exit_content);
        confirmView.setText(R.string.speed_dating_continue);
        ((TextView) findViewById(R.id.tv_cancel)).setText(R.string.speed_dating_give_up);
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        confirmView.setOnClickListener(clickListener);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (callback == null) {
                dismiss();
            } else if (view.getId() == R.id.tv_confirm) {
                callback.onConfirm();
            } else {
                dismiss();
                callback.onCancel();
            }
        }
    };

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        contentView.setText(message);
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onConfirm();

        void onCancel();
    }
}
