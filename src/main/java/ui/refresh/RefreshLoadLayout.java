package ui.refresh;

import refreshapi.ContentView;
import refreshapi.RefreshView;

/**
 * 刷新布局各部分的滚动与状态回调。
 */
public interface RefreshLoadLayout extends RefreshLoadListener, LayoutCallback {

    /**
     * 头部View滚动回调。
     *
     * @param header header view.
     * @param top    top offsets.
     * @param all    the all offsets.
     */
    void onHeaderScrolled(RefreshView header, int top, int all);

    /**
     * 头部View状态变化回调。
     *
     * @param header   header view.
     * @param isVisible true， 可见；否则，不可见。
     */
    void onHeaderStateChanged(RefreshView header, boolean isVisible);

    /**
     * 内容View滚动回调。
     *
     * @param content content view.
     * @param top     top offsets.
     * @param all     the all offsets.
     */
    void onContentScrolled(ContentView content, int top, int all);

    /**
     * 内容释放view滚动回调。
     *
     * @param content content view.
     * @param top     top offsets.
     * @param all     the all offsets.
     */
    void onContentReleased(ContentView content, int top, int all);

    /**
     * 内容View偏移变化回调。
     *
     * @param content content.
     * @param isRefresh refresh state.
     * @param followRate follow rate.
     * @param y      y offsets.
     * @param max    max offsets.
     * @param min    min offsets.
     */
    void onContentUpdated(ContentView content, boolean isRefresh, float followRate, int y, int max, int min);

    /**
     * 内容View状态变化回调。
     *
     * @param content content view.
     * @param isVisible true， 可见；否则，不可见。
     */
    void onContentStateChanged(ContentView content, boolean isVisible);

    /**
     * 底部View滚动回调。
     *
     * @param footer footer view.
     * @param top    top offsets.
     * @param all    the all offsets.
     */
    void onFooterScrolled(RefreshView footer, int top, int all);

    /**
     * 头部view的偏移回调。
     *
     * @param header   header view.
     * @param isRefresh refresh state.
     * @param followRate    follow rate.
     * @param y        y offsets.
     * @param max      max offsets.
     * @param min      min offsets.
     */
    void onHeaderUpdated(RefreshView header, boolean isRefresh, float followRate, int y, int max, int min);
}
