package app.touch;

import androidx.recyclerview.widget.RecyclerView;

/**
 * item状态监听
 */

public interface ItemStateListener {

    /**
     * item状态发生变化
     */
    void onItemStateChanged(RecyclerView.ViewHolder viewHolder, int actionState);
}
