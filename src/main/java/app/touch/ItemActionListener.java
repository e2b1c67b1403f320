package app.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * item侧滑和拖动的事件回调
 */

public interface ItemActionListener {
    /**
     * 排序的回调事件
     */
    boolean onItemMoved(RecyclerView.ViewHolder fromViewHolder, RecyclerView.ViewHolder targetViewHolder);

    /**
     * 侧滑删除的回调事件
     */
    void onItemSwiped(RecyclerView.ViewHolder viewHolder);
}
