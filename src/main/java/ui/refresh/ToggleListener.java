package ui.refresh;

/**
 * 头／底部开／关监听。
 */
public interface ToggleListener {

    /**
     * 切换状态通知
     *
     * @param toOpen   true，要展开；否则，收缩。
     * @param animator true，动画执行；否则，非动画执行。
     */
    void onToggled(boolean toOpen, boolean animator);
}
