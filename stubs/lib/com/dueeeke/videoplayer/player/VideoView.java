// Stand-in for DKPlayer (com.github.dueeeke.dkplayer): not served by any registry; it plays through the
// platform's android.widget.VideoView and reports the same play states as DKPlayer.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;

import java.util.ArrayList;
import java.util.List;

public class VideoView extends FrameLayout {
    public static final int SCREEN_SCALE_DEFAULT = 0;
    public static final int SCREEN_SCALE_16_9 = 1;
    public static final int SCREEN_SCALE_4_3 = 2;
    public static final int SCREEN_SCALE_MATCH_PARENT = 3;
    public static final int SCREEN_SCALE_ORIGINAL = 4;
    public static final int SCREEN_SCALE_CENTER_CROP = 5;

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;

    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;
    public static final int PLAYER_TINY_SCREEN = 12;

    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    public static class SimpleOnStateChangeListener implements OnStateChangeListener {
        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
        }
    }

    public String url;
    public boolean looping;
    public boolean mute;
    public int screenScaleType = SCREEN_SCALE_DEFAULT;
    public int currentPlayState = STATE_IDLE;
    public int currentPlayerState = PLAYER_NORMAL;
    public BaseVideoController videoController;
    public android.widget.VideoView surface;
    public MediaPlayer mediaPlayer;
    public List<OnStateChangeListener> stateListeners = new ArrayList<>();

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) mediaPlayer.setLooping(looping);
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (mediaPlayer != null) mediaPlayer.setVolume(mute ? 0 : 1, mute ? 0 : 1);
    }

    public void setScreenScaleType(int screenScaleType) {
        this.screenScaleType = screenScaleType;
    }

    public void setVideoController(BaseVideoController controller) {
        if (videoController != null) removeView(videoController);
        videoController = controller;
        if (controller != null) {
            controller.removeFromParent();
            addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        stateListeners.clear();
        addOnStateChangeListener(listener);
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        if (listener != null) stateListeners.add(listener);
    }

    public void start() {
        if (url == null) return;
        if (currentPlayState == STATE_PAUSED && surface != null) {
            surface.start();
            setPlayState(STATE_PLAYING);
            return;
        }
        if (surface == null) {
            surface = new android.widget.VideoView(getContext());
            addView(surface, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        surface.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            setLooping(looping);
            setMute(mute);
            setPlayState(STATE_PREPARED);
            surface.start();
            setPlayState(STATE_PLAYING);
        });
        surface.setOnCompletionListener(mp -> setPlayState(STATE_PLAYBACK_COMPLETED));
        surface.setOnErrorListener((mp, what, extra) -> {
            setPlayState(STATE_ERROR);
            return true;
        });
        setPlayState(STATE_PREPARING);
        surface.setVideoURI(Uri.parse(url));
    }

    public void pause() {
        if (surface != null && currentPlayState == STATE_PLAYING) {
            surface.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (currentPlayState == STATE_PAUSED) start();
    }

    public void release() {
        if (surface != null) {
            surface.stopPlayback();
            removeView(surface);
            surface = null;
        }
        mediaPlayer = null;
        if (currentPlayState != STATE_IDLE) setPlayState(STATE_IDLE);
    }

    public boolean isPlaying() {
        return currentPlayState == STATE_PLAYING;
    }

    public int getCurrentPlayState() {
        return currentPlayState;
    }

    public boolean isFullScreen() {
        return currentPlayerState == PLAYER_FULL_SCREEN;
    }

    public void startFullScreen() {
        setPlayerState(PLAYER_FULL_SCREEN);
    }

    public void stopFullScreen() {
        setPlayerState(PLAYER_NORMAL);
    }

    public void setPlayState(int playState) {
        currentPlayState = playState;
        if (videoController != null) videoController.setPlayState(playState);
        for (OnStateChangeListener listener : new ArrayList<>(stateListeners)) {
            listener.onPlayStateChanged(playState);
        }
    }

    public void setPlayerState(int playerState) {
        currentPlayerState = playerState;
        if (videoController != null) videoController.setPlayerState(playerState);
        for (OnStateChangeListener listener : new ArrayList<>(stateListeners)) {
            listener.onPlayerStateChanged(playerState);
        }
    }
}
