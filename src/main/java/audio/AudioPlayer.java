package audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.app.svga.SVGAImageView;

/**
 * 列表里的语音播放器: 播放本地/网络音频, 播放时显示 svga 动画并隐藏静态图标, 停止后复原
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    // 播放状态回调
    public static class RecorderCallback {
        public void onPlay() {
        }

        public void onPause() {
        }

        public void onStop() {
        }

        public void onProgress(int progress) {
        }

        public void onError(String error) {
        }
    }

    public MediaPlayer player;
    public RecorderCallback callback;
    public SVGAImageView animView;
    public ImageView iconView;
    public int idleImage = -1;   // 空闲时图标
    public String url;
    public Handler handler = new Handler(Looper.getMainLooper());

    public AudioPlayer() {
    }

    public AudioPlayer(RecorderCallback callback) {
        this.callback = callback;
    }

    public void setPlaceholder(int resId) {
        idleImage = resId;
    }

    public void setDefaultIcon(int resId) {
        setPlaceholder(resId);
    }

    public void setDefaultImage(int resId) {
        setPlaceholder(resId);
    }

    public void setIcon(int resId) {
        setPlaceholder(resId);
    }

    public void setIdleImage(int resId) {
        setPlaceholder(resId);
    }

    public void setStartIcon(int resId) {
        setPlaceholder(resId);
    }

    // 播放 path, 期间在 anim 上循环播放 svgaName 动画, icon 隐藏
    public void play(Context context, String path, SVGAImageView anim, ImageView icon, String svgaName) {
        stop();
        animView = anim;
        iconView = icon;
        if (anim != null) {
            anim.setVisibility(View.VISIBLE);
            anim.loadEntity(svgaName, 0, 0);
        }
        if (icon != null) icon.setVisibility(View.INVISIBLE);
        start(path);
    }

    // 聊天气泡里的语音: 播放期间图标显示为选中状态
    public void play(Context context, String path, ImageView icon, boolean self) {
        stop();
        iconView = icon;
        if (icon != null) icon.setSelected(true);
        start(path);
    }

    public void start(String path) {
        url = path;
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setDataSource(path != null && path.startsWith("file://") ? path.substring(7) : path);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp != player) return;
                    mp.start();
                    if (callback != null) callback.onPlay();
                    handler.post(progressTask);
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            reset();
            if (callback != null) callback.onError(e.getMessage());
        }
    }

    public Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player == null || !isPlaying()) return;
            if (callback != null) callback.onProgress(player.getCurrentPosition());
            handler.postDelayed(this, 100);
        }
    };

    public boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            if (callback != null) callback.onPause();
        }
    }

    public void stop() {
        if (player == null) return;
        reset();
        if (callback != null) callback.onStop();
    }

    // 释放播放器, 复原动画与图标
    public void reset() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
        if (animView != null) {
            animView.stopAnimation(true);
            animView.setVisibility(View.GONE);
            animView = null;
        }
        if (iconView != null) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setSelected(false);
            if (idleImage != -1) iconView.setImageResource(idleImage);
            iconView = null;
        }
    }

    public void release() {
        stop();
        callback = null;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stop();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        reset();
        if (callback != null) callback.onError("play error " + what);
        return true;
    }
}
