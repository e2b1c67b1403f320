/*
 * Touch callback for item touch handling in a RecyclerView. It decides which directions each item
 * may be dragged and swiped, forwards moves and swipes to an ItemActionListener, fades items while
 * they are swiped, and reports selection state to an ItemStateListener. The collaborators come
 * only through the setters, and each one is optional. Without an action listener, moves are
 * refused and swipes go unreported.
 */
package app.touch;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 设置滑动和拖动回调
 */
public class SwipeTouchCallback extends ItemTouchHelper.Callback {

    /**
     * When set, this decides the directions for every item and bypasses the layout checks.
     */
    public DragFlagsProvider dragFlagsProvider;
    public ItemActionListener itemActionListener;
    public ItemStateListener itemStateListener;

    /**
     * Both flags start false, so no long-press drag or swipe begins until the setters enable them.
     */
    public boolean longPressDragEnabled = false;
    public boolean swipeEnabled = false;

    public void setDragFlagsProvider(DragFlagsProvider provider) {
        dragFlagsProvider = provider;
    }

    public void setItemStateListener(ItemStateListener listener) {
        itemStateListener = listener;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        longPressDragEnabled = enabled;
    }

    public void setItemActionListener(ItemActionListener listener) {
        itemActionListener = listener;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (dragFlagsProvider != null) {
            // makeMovementFlags takes drag flags first and swipe flags second.
            return makeMovementFlags(dragFlagsProvider.getDragFlags(recyclerView, viewHolder),
                    dragFlagsProvider.getSwipeFlags(recyclerView, viewHolder));
        }
        // For any other layout manager, or none at all, both flags stay 0, so items can be neither
        // dragged nor swiped.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int dragFlags = 0;
        int swapFlags = 0;
        // Grid is tested before Linear because GridLayoutManager extends LinearLayoutManager. In
        // the other order, grids would take the list branch.
        if (manager instanceof GridLayoutManager) {
            // Grid items drag in all four directions. Swipes run across the scroll axis: a
            // vertical grid swipes left or right, and a horizontal grid swipes up or down.
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            int orientation = ((LinearLayoutManager) manager).getOrientation();
            if (orientation == GridLayoutManager.HORIZONTAL) {
                swapFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else {
                swapFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }
        } else if (manager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) manager).getOrientation();
            // A vertical list drags along its axis (up or down) and swipes across it (left or
            // right). A horizontal list does the reverse.
            if (orientation == LinearLayoutManager.VERTICAL) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                swapFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else {
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swapFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
        }
        return makeMovementFlags(dragFlags, swapFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
        if (itemActionListener != null) {
            // The listener's return value tells ItemTouchHelper whether the reorder was accepted.
            // With no listener, false keeps items in place.
            return itemActionListener.onItemMoved(viewHolder, viewHolder1);
        }
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        if (itemActionListener != null) {
            // The swipe direction i is not passed on, so the listener sees only which item was
            // swiped.
            itemActionListener.onItemSwiped(viewHolder);
        }
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The fade follows the swipe offset across the item: alpha = 1 − |offset| / size. For
        // example, in a vertical list with a 400px-wide item and dX = −100, alpha = 1 − 100/400 =
        // 0.75.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            float alpha = 1.0f;
            // Managers that are not linear keep alpha at 1.
            if (manager instanceof LinearLayoutManager) {
                int orientation = ((LinearLayoutManager) manager).getOrientation();
                if (orientation == LinearLayoutManager.HORIZONTAL) {
                    alpha = 1.0f - (Math.abs(dY) / (float) viewHolder.itemView.getHeight());
                } else if (orientation == LinearLayoutManager.VERTICAL) {
                    alpha = 1.0f - (Math.abs(dX) / (float) viewHolder.itemView.getWidth());
                }
            }
            viewHolder.itemView.setAlpha(alpha);
        }
        // Calling super applies the actual translation by dX and dY after the alpha is set.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // IDLE is filtered out because clearView already reports the end of an interaction with
        // IDLE, so the listener hears IDLE once per gesture.
        if (itemStateListener != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            itemStateListener.onItemStateChanged(viewHolder, actionState);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (itemStateListener != null) {
            // Called when ItemTouchHelper is done with the item, marking the end of the drag or
            // swipe.
            itemStateListener.onItemStateChanged(viewHolder, ItemTouchHelper.ACTION_STATE_IDLE);
        }
    }
}
