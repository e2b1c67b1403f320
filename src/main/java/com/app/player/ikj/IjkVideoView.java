package com.app.player.ikj;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * 应用的视频播放控件: 可经缓存代理播放网络视频, 可放入指定容器, 并把状态回调给页面
 */
public class IjkVideoView extends VideoView {
    public boolean canCache;
    public ViewGroup playerContainer;
    public StateChangedCallback stateChangedCallback;

    public interface StateChangedCallback {
        // 播放结束或被释放, 回到初始状态
        void onStopped();

        void onPlayerStateChanged(IjkVideoView videoView, int playerState);

        void onPlayStateChanged(IjkVideoView videoView, int playState);
    }

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanCache(boolean canCache) {
        this.canCache = canCache;
    }

    @Override
    public void setUrl(String url) {
        if (canCache && !TextUtils.isEmpty(url) && url.startsWith("http")) {
            url = video.cache.CacheServerProvider.getProxyServer(getContext()).getProxyUrl(url);
        }
        super.setUrl(url);
    }

    // 把播放器放进 rootView (先从原父控件移除)
    public void setRootView(ViewGroup rootView) {
        removeFromParent();
        if (rootView != null) {
            rootView.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    // 记录列表项中的播放器容器, attach 为 true 时立即放入
    public void setPlayerContainer(ViewGroup container, boolean attach) {
        playerContainer = container;
        if (attach) setRootView(container);
    }

    public void setStateChangedCallback(StateChangedCallback callback) {
        stateChangedCallback = callback;
    }

    public void removeFromParent() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(this);
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        if (stateChangedCallback != null) {
            stateChangedCallback.onPlayStateChanged(this, playState);
            if (playState == STATE_IDLE) stateChangedCallback.onStopped();
        }
    }

    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        if (stateChangedCallback != null) stateChangedCallback.onPlayerStateChanged(this, playerState);
    }
}
