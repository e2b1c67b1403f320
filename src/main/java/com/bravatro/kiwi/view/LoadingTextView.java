/*
 * Text view that animates a loading label by appending one, two or three dots in turn, redrawn
 * once a second by a handler that reposts its own message.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class LoadingTextView extends AppCompatTextView {

    /**
     * Not reset by startLoading, so a restarted animation picks up the dot cycle where it stopped;
     * tickCount 4 gives 4 % 3 = 1, which shows two dots.
     */
    private int tickCount = 0;
    private String loadingText;

    /**
     * Each message reposts what 1 after 1000 ms, so the loop runs until stopLoading or detaching
     * removes the pending what 1 message.
     */
    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (tickCount % 3 == 0) {
                setText(loadingText + ".");
            } else if (tickCount % 3 == 1) {
                setText(loadingText + "..");
            } else if (tickCount % 3 == 2) {
                setText(loadingText + "...");
            }
            tickCount++;
            animHandler.sendEmptyMessageDelayed(1, 1000);
        }
    };

    public LoadingTextView(Context context) {
        this(context, null);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public LoadingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void startLoading() {
        stopLoading();
        // The text on screen when loading starts becomes the base label; stopping leaves the last
        // dotted text in place.
        loadingText = this.getText().toString();
        animHandler.sendEmptyMessage(1);
    }

    public void stopLoading() {
        animHandler.removeMessages(1);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animHandler.removeMessages(1);
    }
}
