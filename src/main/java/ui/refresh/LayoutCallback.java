package ui.refresh;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * Layout callback.
 */
public interface LayoutCallback {

    /**
     * Refresh the main view layout is complete.
     */
    void onLayoutChanged(RefreshLayout layout, RefreshState header, RefreshState footer);
}
