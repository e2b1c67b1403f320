/*
 * An ImageSpan that centers its drawable vertically on the font's ascent-to-descent box, both when
 * measuring and when drawing.
 */
package ui2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CachedImageSpan extends ImageSpan {
    public WeakReference<Drawable> drawableRef;

    public CachedImageSpan(Drawable b) {
        super(b);
    }

    /**
     * The drawable is held only weakly. Once it has been collected, getDrawable is called again
     * and the new result is cached.
     */
    public final Drawable getCachedDrawable() {
        Drawable d = null;
        if (drawableRef != null)
            d = drawableRef.get();
        if (d == null) {
            d = getDrawable();
            drawableRef = new WeakReference<>(d);
        }
        return d;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // With baseline y 100, ascent -30, descent 10 and a 20px-tall drawable, transY is
        // 100+10-20-10=80, so the drawable spans 80..100 around the text center of 90.
        int transY = y + fm.descent - ((fm.descent - fm.ascent) / 2) - ((b.getBounds().bottom - b
                .getBounds().top) / 2);

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        // When metrics are requested, the line is resized to exactly the drawable's height,
        // centered on the font's center. The returned width is the right edge of the bounds.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            int centerY = fmPaint.ascent + fontHeight / 2;
            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }
        return rect.right;

    }

}
