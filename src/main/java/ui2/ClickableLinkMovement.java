/*
 * A link movement method that fires a ClickableSpan only for a quick tap. Touch-down selects the
 * span under the finger and records the time, and touch-up calls the span's onClick only if it
 * comes within 500 ms of that down. Touches outside any span clear the selection and fall through
 * to LinkMovementMethod.
 */
package ui2;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 可点击的链接，结合 ClickableSpan 使用
 */
public class ClickableLinkMovement extends LinkMovementMethod {
    public static ClickableLinkMovement instance;

    /**
     * Lazily creates one shared instance on the first call.
     */
    public static ClickableLinkMovement getInstance() {
        if (instance == null)
            instance = new ClickableLinkMovement();
        return instance;
    }

    public long lastClickTime;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Removing the padding and adding the scroll turns view coordinates into layout
            // coordinates, which are needed to find the character offset.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    long time = System.currentTimeMillis();
                    if (time - lastClickTime < 500)
                        link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                    lastClickTime = System.currentTimeMillis();
                }
                // Down and up events on a span are consumed here, even when the up comes too late
                // to click.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }

        }
        return super.onTouchEvent(widget, buffer, event);
    }


}
