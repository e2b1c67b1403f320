package action;

/**
 * 弹窗按钮回调: onAction 返回 true 表示已处理
 */
public interface ActionListener {
    boolean onAction(Object data);

    void onDismiss(Object data);
}
