package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.core.R;

import listener.DialogListener;

/**
 * 通用确认框: 标题、内容、取消/确定两个按钮; tag 原样回传给监听者
 */
public class ConfirmDialog extends BaseDialog {
    public TextView titleView;
    public TextView contentView;
    public TextView cancelView;
    public TextView confirmView;
    public String tag = "";
    public ConfirmDialogListener confirmListener;
    public DialogListener listener;

    public ConfirmDialog(Context context, String title, String content) {
        this(context, title, content, "", "", "", null);
    }

    public ConfirmDialog(Context context, String content, String tag, ConfirmDialogListener listener) {
        this(context, "", content, "", "", tag, listener);
    }

    public ConfirmDialog(Context context, String title, String content, String tag, ConfirmDialogListener listener) {
        this(context, title, content, "", "", tag, listener);
    }

    public ConfirmDialog(Context context, String title, String content, String confirmText, String cancelText,
                         String tag, ConfirmDialogListener listener) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_confirm);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        this.tag = tag;
        this.confirmListener = listener;
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        contentView.setText(content);
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(confirmText)) confirmView.setText(confirmText);
        if (!TextUtils.isEmpty(cancelText)) cancelView.setText(cancelText);
        cancelView.setOnClickListener(clickListener);
        confirmView.setOnClickListener(clickListener);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
            if (view.getId() == R.id.tv_confirm) {
                if (confirmListener != null) confirmListener.onConfirm(tag, contentView.getText().toString());
                if (listener != null) listener.confirm(ConfirmDialog.this);
            } else {
                if (confirmListener != null) confirmListener.onCancel(tag);
                if (listener != null) listener.cancel(ConfirmDialog.this);
            }
        }
    };

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    public void setConfirmColor(int color) {
        confirmView.setTextColor(color);
    }

    public void setConfirmTextColor(int color) {
        setConfirmColor(color);
    }

    public void setCancelColor(int color) {
        cancelView.setTextColor(color);
    }

    @Override
    public synchronized void dismiss() {
        if (isDismissed()) return;
        super.dismiss();
        if (confirmListener != null) confirmListener.onDismiss(tag);
    }

    // 各回调都有空实现, 使用方只覆写关心的
    public interface ConfirmDialogListener {
        default void onConfirm(String tag, String data) {
        }

        default void onCancel(String tag) {
        }

        default void onDismiss(String tag) {
        }

        default void onClose(String tag) {
        }

        default void onTip(String tip) {
        }

        default void onConfirmed(String tag) {
            onConfirm(tag, "");
        }

        default void onCancelled(String tag) {
            onCancel(tag);
        }

        default void onDismissed(String confirmText, String cancelText) {
        }
    }

    public interface OnConfirmListener extends ConfirmDialogListener {
    }
}
