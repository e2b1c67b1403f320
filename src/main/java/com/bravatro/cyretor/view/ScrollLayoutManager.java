/*
 * LinearLayoutManager whose vertical scrolling can be switched off at runtime through
 * setCanScroll, and whose layout pass catches exceptions.
 */
package com.bravatro.cyretor.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollLayoutManager extends LinearLayoutManager {
    public boolean canScroll = true;

    public ScrollLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Any exception from the superclass layout is caught and discarded, so it does not
        // propagate out of onLayoutChildren.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {

        }

    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold: the manager is vertically oriented and canScroll is true.
        return canScroll && super.canScrollVertically();
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
