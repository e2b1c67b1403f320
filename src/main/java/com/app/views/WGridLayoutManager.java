/*
 * A grid layout manager that catches any exception thrown during a layout pass and logs it through
 * WLog, so the pass is abandoned instead of crashing the app.
 */
package com.app.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.util.WLog;

public class WGridLayoutManager extends GridLayoutManager
{
    public WGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public WGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public WGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Catches every Exception type and does not rethrow, unlike WLinearLayoutManager, which
        // catches only IndexOutOfBoundsException.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            WLog.i("WGridLayoutManager", e.toString());
        }
    }
}
