package com.app.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * 列表视频的控制器: 可显示缓冲进度, 可开关手势
 */
public class StandardVideoController extends com.dueeeke.videoplayer.controller.BaseVideoController {
    public boolean showLoading = true;
    public boolean gestureEnabled = true;
    public ProgressBar loadingView;

    public StandardVideoController(Context context) {
        this(context, null);
    }

    public StandardVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        boolean loading = playState == VideoView.STATE_PREPARING || playState == VideoView.STATE_BUFFERING;
        loadingView.setVisibility(showLoading && loading ? VISIBLE : GONE);
    }
}
