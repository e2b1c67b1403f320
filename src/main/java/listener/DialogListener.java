package listener;

import android.app.Dialog;

/**
 * 对话框按钮回调
 */
public abstract class DialogListener {

    public abstract void confirm(Dialog dialog);

    public void cancel(Dialog dialog) {
    }

    // 对话框以 action (如 "close") 关闭
    public void onClose(String action) {
    }
}
