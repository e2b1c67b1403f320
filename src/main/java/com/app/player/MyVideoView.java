package com.app.player;

import android.content.Context;
import android.util.AttributeSet;

import com.app.player.ikj.IjkVideoView;

/**
 * 首页视频播放器: 开始播放前询问 VideoCallback 是否允许自动播放
 */
public class MyVideoView extends IjkVideoView {
    public VideoCallback callback;

    public interface VideoCallback {
        boolean canAutoPlay();
    }

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(VideoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
        if (callback != null && !callback.canAutoPlay()) {
            return;
        }
        super.start();
    }
}
