/*
 * A LinearLayoutManager whose vertical scrolling can be switched off and whose child layout pass
 * swallows any exception.
 */
package com.bravatro.kiwi.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public ScrollLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both the flag and the superclass must allow it, so a horizontal manager stays
        // non-scrollable vertically whatever the flag is.
        return scrollEnabled && super.canScrollVertically();
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // After an exception, the layout keeps whatever state the superclass reached before
        // throwing.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            // exceptions thrown while laying out children are ignored
        }
    }

}
