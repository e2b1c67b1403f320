package com.cyretor.perfectinformation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// 横向滚动选择器: 停止滚动时离中线最近的一项被选中
public class AutoLocateHorizontalView extends RecyclerView {
    public int initPos = 0;
    public int selectedPos = -1;
    public OnSelectedPositionChangedListener listener;

    public AutoLocateHorizontalView(Context context) {
        super(context);
    }

    public AutoLocateHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLocateHorizontalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setInitPos(int initPos) {
        this.initPos = initPos;
    }

    public void setOnSelectedPositionChangedListener(OnSelectedPositionChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null && initPos >= 0 && initPos < adapter.getItemCount()) moveToPosition(initPos);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        notifyHolder(selectedPos, true);
    }

    public void moveToPosition(int position) {
        scrollToPosition(position);
        select(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE) return;
        int center = getWidth() / 2, best = -1, bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getChildAdapterPosition(child);
            }
        }
        if (best != NO_POSITION) select(best);
    }

    public void select(int position) {
        if (position == selectedPos) return;
        notifyHolder(selectedPos, false);
        selectedPos = position;
        notifyHolder(position, true);
        if (listener != null) listener.selectedPositionChanged(position);
    }

    public void notifyHolder(int position, boolean gainFocus) {
        ViewHolder holder = position < 0 ? null : findViewHolderForAdapterPosition(position);
        if (holder != null && getAdapter() instanceof ItemSelectionCallback) {
            ((ItemSelectionCallback) getAdapter()).onViewSelected(gainFocus, FOCUS_RIGHT, holder, position);
        }
    }

    public interface ItemSelectionCallback {
        View getItemView();

        void onViewSelected(boolean gainFocus, int direction, ViewHolder holder, int position);
    }

    public interface OnSelectedPositionChangedListener {
        void selectedPositionChanged(int position);
    }
}
