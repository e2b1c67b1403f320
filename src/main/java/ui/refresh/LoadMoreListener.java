package ui.refresh;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 加载更多监听。
 */
public interface LoadMoreListener {

    /**
     * 加载监听。
     */
    void onLoadMore(RefreshLayout layout);
}
