package com.app.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.app.activity.BaseWidget;
import com.danikula.videocache.HttpProxyCacheServer;
import com.dueeeke.videoplayer.player.VideoView;

import video.cache.CacheServerProvider;

/**
 * 整页视频列表页面的基类: 一个播放器在列表项之间移动, 网络视频经缓存代理播放
 */
public abstract class VideoWidget extends BaseWidget {
    public MyVideoView videoView;
    public MyVideoController controller;
    public HttpProxyCacheServer videoCacheServer;
    public int currentPosition = -1;

    public VideoWidget(Context context) {
        super(context);
    }

    public VideoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initVideoView() {
        videoView = new MyVideoView(getContext());
        videoView.setLooping(true);
        videoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        controller = new MyVideoController(getContext());
        videoView.setVideoController(controller);
        videoCacheServer = CacheServerProvider.getProxyServer(getContext());
    }

    public void removeFromParent(View view) {
        if (view == null) return;
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(view);
    }

    public void pauseVideo() {
        if (videoView != null) videoView.pause();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) videoView.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) videoView.release();
    }
}
