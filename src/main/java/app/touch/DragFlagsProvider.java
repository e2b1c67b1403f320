/*
 * Gives each item its own swipe and drag directions. When set, these replace the callback's
 * layout-based defaults.
 */
package app.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 动态修改单个条目的侧滑和拖动删除方向
 */

public interface DragFlagsProvider {

    /**
     * The value is ItemTouchHelper direction bits. A value of 0 means the item cannot move in that
     * mode.
     */
    int getSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

    int getDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
}
