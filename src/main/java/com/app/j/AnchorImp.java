package com.app.j;

import android.content.Context;
import android.view.SurfaceView;

import com.app.xagoravideo.AgoraVideoManager;
import com.faceunity.ui.BeautyControlView;

import io.agora.rtc.mediaio.IVideoSink;

// 主播本地画面: 本地预览的 SurfaceView 作为视频渲染器, 画面经美颜面板的参数处理
public class AnchorImp {
    public Context context;
    public LocalSurfaceView localSurfaceView;
    public BeautyControlView beautyView;
    public IVideoSink videoSink;

    public AnchorImp(Context context) {
        this.context = context;
    }

    public boolean isVideoEnabled() {
        return videoSink != null && AgoraVideoManager.getInstance().isLocalVideoEnabled();
    }

    public SurfaceView getLocalSurfaceView() {
        if (localSurfaceView == null) localSurfaceView = new LocalSurfaceView(context);
        return localSurfaceView;
    }

    public void setBeautyView(BeautyControlView beautyView) {
        this.beautyView = beautyView;
    }

    public void setVideoSink(IVideoSink sink, int bufferType, boolean mirror, Object eglContext, int pixelFormat, int rotation) {
        if (videoSink != null && videoSink != sink) videoSink.onDispose();
        videoSink = sink;
        if (sink.onInitialize()) sink.onStart();
    }

    // 本地预览
    public static class LocalSurfaceView extends SurfaceView implements IVideoSink {
        public boolean started;

        public LocalSurfaceView(Context context) {
            super(context);
        }

        @Override
        public boolean onInitialize() {
            return true;
        }

        @Override
        public boolean onStart() {
            started = true;
            return true;
        }

        @Override
        public void onStop() {
            started = false;
        }

        @Override
        public void onDispose() {
            started = false;
        }
    }
}
