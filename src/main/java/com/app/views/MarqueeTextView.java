/*
 * A text view built on AnsenTextView that always reports itself as focused, so TextView marquee
 * scrolling keeps running even when real focus is elsewhere.
 */
package com.app.views;

import android.content.Context;
import android.util.AttributeSet;

import com.braletia.shape.AnsenTextView;

public class MarqueeTextView  extends AnsenTextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //始终返回已获得焦点
    @Override
    public boolean isFocused() {
        return true;
    }
}
