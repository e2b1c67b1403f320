package com.app.views.soulplanet.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.sphere.SphereLayout;
import node.SphereNode;

// 星球: 适配器给出的每个 View 均匀分布在一个缓慢转动的球面上, 近大远小、远处变淡; 点击回调 OnTagClickListener
public class SoulPlanetsView extends ViewGroup {
    public SphereLayout sphere = new SphereLayout();
    public Adapter adapter;
    public OnTagClickListener onTagClickListener;
    public Handler handler = new Handler(Looper.getMainLooper());

    public SoulPlanetsView(Context context) {
        super(context);
    }

    public SoulPlanetsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        sphere.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View child = adapter.getView(getContext(), i, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) onTagClickListener.onTagClick(SoulPlanetsView.this, v, position);
                }
            });
            addView(child);
            SphereNode node = new SphereNode();
            node.depth = i;
            sphere.addNode(node);
        }
        sphere.setRotationX(0.5f);
        sphere.setRotationY(0.5f);
        sphere.reset(true);
        requestLayout();
        handler.removeCallbacks(spin);
        handler.postDelayed(spin, 50);
    }

    public Runnable spin = new Runnable() {
        @Override
        public void run() {
            sphere.update();
            requestLayout();
            handler.postDelayed(this, 50);
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        sphere.setRadius(Math.max(1, Math.min(w, h) / 3));
        sphere.reset(true);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cx = (r - l) / 2, cy = (b - t) / 2;
        for (int i = 0; i < getChildCount() && i < sphere.getNodes().size(); i++) {
            View child = getChildAt(i);
            SphereNode node = sphere.getNode(i);
            int left = cx + (int) node.screenX - child.getMeasuredWidth() / 2;
            int top = cy + (int) node.screenY - child.getMeasuredHeight() / 2;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            float scale = Float.isNaN(node.scale) ? 1 : node.scale;
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(Float.isNaN(node.alpha) ? 1 : Math.max(0.3f, node.alpha));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(spin);
        super.onDetachedFromWindow();
    }

    public interface OnTagClickListener {
        void onTagClick(ViewGroup parent, View view, int position);
    }

    public abstract static class Adapter {
        public abstract int getCount();

        public abstract View getView(Context context, int position, ViewGroup parent);
    }
}
