package com.braletia.shape;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 相对布局容器 (背景形状由资源定义)
 */
public class AnsenRelativeLayout extends RelativeLayout {

    public AnsenRelativeLayout(Context context) {
        super(context);
    }

    public AnsenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnsenRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int pressedSolidColor = Color.TRANSPARENT;
    public Drawable normalBackground;// 布局设置的背景, 未按下时显示

    public void setPressedSolidColor(int color) {
        pressedSolidColor = color;
    }

    // 按当前颜色重建背景: 按下时显示 pressedSolidColor
    public void resetBackground() {
        if (normalBackground == null)
            normalBackground = getBackground() != null ? getBackground() : new ColorDrawable(0);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedSolidColor));
        drawable.addState(new int[]{}, normalBackground);
        setBackground(drawable);
    }
}
