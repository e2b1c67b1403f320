package callback;

/**
 * 弹窗按钮回调: onConfirm 返回 true 表示已处理
 */
public interface ConfirmCallback {
    boolean onConfirm(Object event);

    void onDismiss(Object result);
}
