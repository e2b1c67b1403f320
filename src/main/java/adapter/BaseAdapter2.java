package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 适配器，用于绑定数据
 */
public abstract class BaseAdapter2 {

    /**
     * 获取数据项的数量
     */
    public abstract int getItemCount();

    /**
     * 返回每个 item 的类型
     *
     * @param position 数据项的位置
     */
    public abstract int getItemViewType(int position);

    /**
     * 返回创建好的 item 视图
     *
     * @param context    Android 上下文
     * @param viewType   View 的类型
     * @param parentView 父视图
     */
    public abstract View onCreateView(Context context, int viewType, ViewGroup parentView);

    /**
     * 绑定 View 视图上的数据
     *
     * @param view     要绑定数据的 View
     * @param position 数据在列表中的位置
     */
    public abstract void onBindView(View view, int position);


    /**
     * 设置观察者
     */
    public void setObserver(Observer observer) {
    }


    /**
     * Declares no methods, and the base setObserver ignores what it is given, so a subclass that
     * needs notifications has to override setObserver.
     */
    public interface Observer {
    }
}
