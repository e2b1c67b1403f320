package popup;

/**
 * 弹窗按钮回调: onClick 返回 true 表示已处理
 */
public interface PopupListener {
    boolean onClick(Object object);

    void onDismiss(Object object);
}
