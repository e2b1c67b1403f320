package ui.refresh;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import refreshchild.RefreshChild;

/**
 * Layout callback.
 */
public interface LayoutCallback {

    /**
     * Refresh the main view layout is complete.
     */
    void onLayoutChanged(RefreshLayout layout, RefreshChild header, RefreshChild footer);
}
