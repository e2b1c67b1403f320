/*
 * Image view whose measured height is always the device's real window height, whatever height the
 * parent allows.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.app.util.DisplayHelper;

public class ImageViewBg extends AppCompatImageView {
    public ImageViewBg(Context context) {
        super(context);
    }

    public ImageViewBg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewBg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
       // Super's onMeasure is not called, so the drawable plays no part in sizing; the width spec
       // is passed through unchanged.
       super.setMeasuredDimension(widthMeasureSpec, DisplayHelper.getWindowRealHeight(getContext()));
    }
}
