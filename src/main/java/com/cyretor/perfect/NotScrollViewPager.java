/*
 * Wraps ViewPager so that user swiping can be switched off while pages still change from code.
 * When scrollEnabled is false, both touch hooks return false, so drags are neither intercepted nor
 * consumed. The overridden setCurrentItem and scrollTo simply pass through.
 */
package com.cyretor.perfect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 无滑动的ViewPager
 */
public class NotScrollViewPager extends ViewPager {

    public NotScrollViewPager(Context context) {
        super(context);
    }

    public NotScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean scrollEnabled = true;

    @Override
    public void setCurrentItem(int itemIndex, boolean smoothScroll) {
        super.setCurrentItem(itemIndex, smoothScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    /**
     * The argument is stored directly: false disables swiping and true enables it.
     */
    public void setNoScroll(boolean hasScroll) {
        scrollEnabled = hasScroll;
    }

}
