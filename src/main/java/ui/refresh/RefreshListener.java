package ui.refresh;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 刷新监听。
 */
public interface RefreshListener {

    /**
     * 加载刷新监听。
     */
    void onRefresh(RefreshLayout layout);
}
