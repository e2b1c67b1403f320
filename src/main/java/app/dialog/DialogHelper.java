package app.dialog;

/**
 * ConfirmDialogListener 的默认处理 (Listener.super.xxx): 默认什么都不做, 对话框已自行关闭
 */
public class DialogHelper {

    public static void onCancel(ConfirmDialog.ConfirmDialogListener listener, String tag) {
    }

    public static void notifyCancel(ConfirmDialog.ConfirmDialogListener listener, String tag) {
    }

    public static void onTip(ConfirmDialog.ConfirmDialogListener listener, String tip) {
    }
}
