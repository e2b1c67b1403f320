package ui.refresh;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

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
    void onHeaderScrolled(RefreshHeader header, int top, int all);

    /**
     * 头部View状态变化回调。
     *
     * @param header   header view.
     * @param isVisible true， 可见；否则，不可见。
     */
    void onHeaderStateChanged(RefreshHeader header, boolean isVisible);

    /**
     * 内容View滚动回调。
     *
     * @param content content view.
     * @param top     top offsets.
     * @param all     the all offsets.
     */
    void onContentScrolled(RefreshFooter content, int top, int all);

    /**
     * 内容释放view滚动回调。
     *
     * @param content content view.
     * @param top     top offsets.
     * @param all     the all offsets.
     */
    void onContentReleased(RefreshFooter content, int top, int all);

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
    void onContentUpdated(RefreshFooter content, boolean isRefresh, float followRate, int y, int max, int min);

    /**
     * 内容View状态变化回调。
     *
     * @param content content view.
     * @param isVisible true， 可见；否则，不可见。
     */
    void onContentStateChanged(RefreshFooter content, boolean isVisible);

    /**
     * 底部View滚动回调。
     *
     * @param footer footer view.
     * @param top    top offsets.
     * @param all    the all offsets.
     */
    void onFooterScrolled(RefreshHeader footer, int top, int all);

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
    void onHeaderUpdated(RefreshHeader header, boolean isRefresh, float followRate, int y, int max, int min);
}
