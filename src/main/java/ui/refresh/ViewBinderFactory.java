package ui.refresh;

import android.content.Context;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 定义从内容布局的顶／底部创建，用于刷新／加载任务的View工厂接口类.
 */
public interface ViewBinderFactory {

    /**
     * 创建 content view.
     *
     * @param context 上下文
     * @param layout  刷新布局
     * @return content view.
     */
    RefreshFooter createBinder(Context context, RefreshLayout layout);
}
