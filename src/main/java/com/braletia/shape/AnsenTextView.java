package com.braletia.shape;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可设置纯色圆角背景的文字控件
 */
public class AnsenTextView extends TextView {

    public AnsenTextView(Context context) {
        super(context);
    }

    public AnsenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnsenTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSolidColor(int color) {
        GradientDrawable drawable = getBackground() instanceof GradientDrawable
                ? (GradientDrawable) getBackground() : new GradientDrawable();
        drawable.setColor(color);
        setBackground(drawable);
    }

    // 颜色已由 setSolidColor 写入背景; 按当前状态 (selected/pressed) 刷新显示
    public void resetBackground() {
        refreshDrawableState();
        invalidate();
    }
}
