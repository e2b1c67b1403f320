package ui.refresh;

import android.content.Context;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 定义用于视图绑定的接口。
 */
public interface ViewBinder {

    /**
     * 绑定刷新布局.
     *
     * @param context 上下文
     * @param layout  刷新布局
     */
    void bind(Context context, RefreshLayout layout);
}
