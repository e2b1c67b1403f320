/*
 * Item touch helper that owns a single SwipeTouchCallback and forwards its setters to it, so
 * directions, listeners and enable flags can be set on the helper itself. It is attached to a list
 * through the inherited attachToRecyclerView.
 */
package app.touch;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * RecyclerView滑动和拖动处理
 * <pre>
 *     1.重写{@link ItemActionListener#onItemSwiped(RecyclerView.ViewHolder)}方法来处理侧滑删除事件；
 *
 *     2.重写{@link ItemActionListener#onItemMoved(RecyclerView.ViewHolder, RecyclerView.ViewHolder)}方法来处理拖动排序事件；
 *
 *     3.通过{@link TouchCallbackWrapper#setLongPressDragEnabled(boolean)}方法，设置列表是否可以长按拖动；
 *
 *     4.通过{@link TouchCallbackWrapper#setSwipeEnabled(boolean)}方法，设置列表是否可以侧滑删除；
 *
 *     5.通过{@link TouchCallbackWrapper#setDragFlagsProvider(DragFlagsProvider)}方法，动态设置不同条目在不同状态下(移动/侧滑)的方向（上、下、左、右）；
 *
 * </pre>
 *
 */
public class TouchCallbackWrapper extends ItemTouchHelper {

    /**
     * This is the same instance passed to super, so setter changes reach the callback the helper
     * actually queries during later gestures.
     */
    public SwipeTouchCallback callback;

    public TouchCallbackWrapper() {
        // The default constructor builds a fresh callback with drag and swipe both disabled and no
        // listeners.
        this(new SwipeTouchCallback());
    }

    public TouchCallbackWrapper(SwipeTouchCallback callback) {
        super(callback);
        this.callback = callback;
    }

    public void setDragFlagsProvider(DragFlagsProvider provider) {
        callback.setDragFlagsProvider(provider);
    }

    public void setItemStateListener(ItemStateListener listener) {
        callback.setItemStateListener(listener);
    }

    public void setLongPressDragEnabled(boolean enabled) {
        callback.setLongPressDragEnabled(enabled);
    }

    public void setItemActionListener(ItemActionListener listener) {
        callback.setItemActionListener(listener);
    }

    public void setSwipeEnabled(boolean enabled) {
        callback.setSwipeEnabled(enabled);
    }
}
