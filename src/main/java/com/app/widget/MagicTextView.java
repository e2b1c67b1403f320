package com.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带描边的文字 (礼物连击数)
 */
public class MagicTextView extends TextView {
    public int strokeColor = Color.WHITE;
    public float strokeWidth = 0;

    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 描边以同色阴影近似
    public void setStroke(float width, int color) {
        strokeWidth = width;
        strokeColor = color;
        setShadowLayer(width, 0, 0, color);
    }
}
