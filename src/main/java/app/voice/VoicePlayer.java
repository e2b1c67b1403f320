/*
 * Plays one voice clip at a time with MediaPlayer and keeps a SoundWaveAnimator and a PlayCallback
 * in step with it. play() toggles pause and resume when the same loaded path is played again.
 * Otherwise it tears down the previous clip, requests transient audio focus and prepares the new
 * file. The prepared, completion and error listeners then start playback, or stop the animation
 * and release the player. The playing flag, sourcePath and imageView are shared between these
 * paths, and the animation starts or stops only while imageView is set.
 */
package app.voice;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;

/**
 * 语音播放工具类, 支持回调
 */
public class VoicePlayer {

    public MediaPlayer player;

    /**
     * Set true only in onPrepared and resume(), and false on pause, completion or error; play()
     * reads it to choose between pause and resume.
     */
    public boolean playing;
    public boolean deleteAfterPlay = false;

    public SoundWaveAnimator animator;

    public String sourcePath;
    public ImageView imageView;
    public Object lock = new Object();
    public AudioManager audioManager;
    public boolean animateRight;

    public PlayCallback callback;

    public VoicePlayer(PlayCallback callback) {
        this.callback = callback;
    }

    /**
     * 播放音频
     *
     * @param context      上下文
     * @param filePath     音频文件路径
     * @param imageView    动画view
     * @param animateRight 是否是播放动画是否是发送方 右侧动画
     */
    public void play(final Context context, final String filePath, ImageView imageView,
                     boolean animateRight) {
        synchronized (lock) {
            // 重复点击同一音频时暂停或继续播放
            if (TextUtils.equals(sourcePath, filePath) && player != null && audioManager != null) {
                if (playing) {
                    pause();
                } else {
                    resume();
                }
                return;
            }
            // Clears the previous clip, its animation and audio focus before sourcePath is
            // overwritten.
            release2();
            this.sourcePath = filePath;

            if (animator == null) {
                // Created once and reused across clips; it is given the callback held at that
                // time, which then also receives onProgress and onStop.
                animator = new SoundWaveAnimator(callback);
            }

            if (player == null) {
                player = new MediaPlayer();
            } else {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.reset();
            }

            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }

            // Normal mode with the speakerphone on routes the clip to the loudspeaker rather than
            // the earpiece.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);

            //准备监听
            player.setOnPreparedListener(preparedListener);
            //错误监听
            player.setOnErrorListener(errorListener);
            //完成回调监听
            player.setOnCompletionListener(completionListener);

            this.imageView = imageView;
            this.animateRight = animateRight;

            try {
                // Focus is requested with no listener, so this player gets no notice if another
                // app later takes focus.
                int result = audioManager.requestAudioFocus(null,
                        //Use the music stream.
                        AudioManager.STREAM_MUSIC,
                        //USE the STREAM_MUSIC as part of the music playback
                        //Request transient focus.
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    Log.i("robin", "申请获取焦点成功");
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setDataSource(filePath);
                    // prepare() blocks until the file is ready; playback, playing = true and the
                    // animation are started in preparedListener, not here.
                    player.prepare();
                } else if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                    if (callback != null) {
                        callback.onError("播放出错:" + "AUDIOFOCUS_REQUEST_FAILED");
                    }
                    release2();
                }

            } catch (Exception e) {
                // A file that could not be played is removed when deleteAfterPlay is set.
                deleteFile(filePath);
                if (callback != null) {
                    callback.onError("播放出错:" + e.getMessage());
                    release2();
                }
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                playing = false;
                Log.d("morgan", "开始播放：onPause:" + playing);
                stopAnimation();
            }
        }

        if (audioManager != null) {
            // Focus is given up even when nothing was playing.
            audioManager.abandonAudioFocus(null);
        }
    }

    public void resume() {
        if (player != null) {
            if (!playing) {
                if (audioManager == null) {
                    return;
                }
                int result = audioManager.requestAudioFocus(null,
                        //USE the STREAM_MUSIC AS PART OF THE MUSIC PLAYBACK.
                        AudioManager.STREAM_MUSIC,
                        //REQUEST TRANSIENT FOCUS.
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                // If focus is refused, the clip stays paused and no callback is made.
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    player.start();
                    playing = true;
                    Log.d("morgan", "开始播放：onResume:" + playing);
                    startAnimation();
                }
            }
        }
    }

    //完成
    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Releasing here while sourcePath and audioManager are kept means the next play() of
            // the same path builds a new player instead of toggling.
            playing = false;
            Log.d("morgan", "开始播放：onCompletion:" + playing);
            stopAnimation();
            if (player != null) {
                player.release();
                player = null;
            }
            if (callback != null) {
                callback.onComplete();
            }
        }
    };
    //异常
    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
            playing = false;
            Log.d("morgan", "开始播放：onError:" + playing);
            stopAnimation();
            if (player != null) {
                player.release();
                player = null;
            }
            if (callback != null) {
                callback.onError("播放出错,错误码:" + i);
            }
            return false;
        }
    };
    //准备
    public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            Log.d("morgan", "开始播放：onPrepared:" + playing);
            playing = true;
            mediaPlayer.start();

            // 开启动画
            startAnimation();
            if (callback != null) {
                callback.onPlay();
            }
        }
    };

    public void release2() {
        // Must run before imageView is cleared below, since stopAnimation skips the animator when
        // imageView is null.
        stopAnimation();
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
            audioManager = null;
        }
        imageView = null;
        // Cleared along with the player, so the next play() treats any path as a new clip.
        sourcePath = null;
    }

    public final void stopAnimation() {
        if (imageView != null && animator != null) {
            animator.stop();
        }
    }

    public final void startAnimation() {
        if (imageView != null && animator != null) {
            animator.start(imageView, animateRight);
        }
    }

    public final void deleteFile(String filePath) {
        if (!TextUtils.isEmpty(filePath) && deleteAfterPlay) {
            Uri uri = Uri.parse(filePath);
            String scheme = uri.getScheme();
            if (TextUtils.equals(scheme, ContentResolver.SCHEME_FILE)) {
                filePath = filePath.replace("file://", "");
            }
            File file = new File(filePath);
            // Only an existing regular file is deleted; directories and missing paths are left
            // alone.
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * A null argument throws NullPointerException when unboxed into the primitive field.
     */
    public void setDeleteAfterPlay(Boolean deleteAfterPlay) {
        this.deleteAfterPlay = deleteAfterPlay;
    }

    /**
     * onPlay fires once playback starts, onProgress with the frame index on each 500 ms animation
     * tick, onStop when the animator's stop message is handled, onComplete at the clip's end, and
     * onError with a description.
     */
    public interface PlayCallback {
        void onPlay();

        void onProgress(int frameIndex);

        void onStop();

        void onComplete();

        void onError(String msg);
    }
}
