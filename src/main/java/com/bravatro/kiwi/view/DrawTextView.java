/*
 * Text view that shifts its canvas horizontally before the normal text drawing, to place the text
 * and a left or right compound drawable within the view's width. The shift is computed from the
 * measured text width, the compound drawable padding and that drawable's intrinsic width.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.braletia.shape.AnsenTextView;
import com.app.util.MLog;

@Deprecated
public class DrawTextView extends AnsenTextView {

    public DrawTextView(Context context) {
        super(context);
    }

    public DrawTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {

            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            // The left drawable wins when both are set; for example, a width of 300, text 100,
            // padding 10 and drawable 40 give a body of 150 and a shift of 75.
            if (drawables[0] != null) {
                float bodyWidth = textWidth + drawablePadding + drawables[0].getIntrinsicWidth();
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
                MLog.i("zalbert", "drawables[0] != null");
            } else if (drawables[2] != null) {
                float bodyWidth = textWidth + drawablePadding + drawables[2].getIntrinsicWidth();
                canvas.translate(-(getWidth() - bodyWidth) / 2, 0);
                canvas.save();
                MLog.i("zalbert", "drawables[2] != null");
            } else {
                // With no side drawable, only the text width is centred.
                canvas.translate((getWidth() - textWidth) / 2, 0);
                MLog.i("zalbert", "else != null");
            }

        }
        super.onDraw(canvas);
    }
}
