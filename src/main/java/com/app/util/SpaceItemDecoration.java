package com.app.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// 列表间距: 条目之间留 space 像素, 左右各留 left/right 像素
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public int space;
    public int left;
    public int right;

    public SpaceItemDecoration(int space, int left, int right) {
        this.space = space;
        this.left = left;
        this.right = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = left;
        outRect.right = right;
        outRect.bottom = space;
    }
}
