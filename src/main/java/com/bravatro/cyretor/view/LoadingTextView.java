/*
 * Animates a trailing ellipsis on a text view. startLoading saves the current text as the base and
 * starts a Handler message loop that rewrites the text with one, two or three dots each second,
 * cycling on a counter. stopLoading and detaching from the window remove the pending message,
 * which ends the loop.
 */
package com.bravatro.cyretor.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class LoadingTextView extends AppCompatTextView {
    public int dotCount = 0;
    public String baseText;
    public Handler dotHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The counter modulo 3 picks the dot count; counts 0, 1, 2 and 3 give ".", "..", "..."
            // and then "." again.
            int type = dotCount % 3;
            if (type == 0) {
                setText(baseText + ".");
            }else if (type == 1) {
                setText(baseText + "..");
            }else if (type == 2) {
                setText(baseText + "...");
            }
            dotCount++;
            // Each message schedules the next one a second later, so the loop runs until message 1
            // is removed.
            dotHandler.sendEmptyMessageDelayed(1, 1000L);
        }
    };

    public LoadingTextView(Context context) {
        this(context, null);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LoadingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void stopLoading() {
        dotHandler.removeMessages(1);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dotHandler.removeMessages(1);
    }

    public void startLoading() {
        // dotCount is never reset, so a restarted cycle continues from the dot count where it
        // stopped.
        stopLoading(); // Ensure no previous messages are queued
        baseText = getText().toString();
        dotHandler.sendEmptyMessage(1);
    }
}
