package ui.refresh;

import android.content.Context;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

/**
 * 定义从内容布局的顶／底部创建，用于刷新／加载任务的View工厂接口类.
 */
public interface ViewFactory {

    /**
     * 创建刷新视图.
     *
     * @param context 上下文
     * @param layout  刷新布局
     * @return 刷新视图.
     */
    RefreshHeader createBinderFactory(Context context, RefreshLayout layout);
}
