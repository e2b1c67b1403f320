/*
 * Plays one audio source at a time through a shared MediaPlayer and reports start, progress, stop,
 * completion, errors and teardown to a single PlayCallback. play() filters requests by priority,
 * turns off a source that is already playing, asks for transient audio focus and prepares the
 * source; playback and a progress-polling thread start only in onPrepared. The priority field is
 * shared state: a higher value blocks lower requests until completion, an error or release brings
 * it back to 1. release() drops the player and audio manager, and prepareAudio() rebuilds them on
 * the next play.
 */
package audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.util.MLog;

public class AudioPlayManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    public MediaPlayer mediaPlayer;
    public AudioManager audioManager;
    public String currentUrl = "";
    public PlayCallback playCallback;
    /**
     * Current priority level. 1 is the base, and 3 is the only level that survives onCompletion.
     */
    public int priority = 1;

    /**
     * Held around the reset, configure and prepare sequence in play.
     */
    public Object lock = new Object();

    public static AudioPlayManager getInstance() {
        return AudioPlayHolder.instance;
    }

    /**
     * Creates the player and audio manager only when they are missing, so it is cheap to call
     * before every play; it then sets normal mode and routes output to the speaker.
     */
    public final synchronized void prepareAudio() {
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
        }
        Context context = RuntimeData.getInstance().getContext();
        if (null == audioManager && null != context) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        //声音模式（一般模式和静音模式等）
        audioManager.setMode(AudioManager.MODE_NORMAL);
        //打开扬声器
        audioManager.setSpeakerphoneOn(true);
    }

    public void setCallback(PlayCallback callback) {
        this.playCallback = callback;
    }

    public final void play(String url, boolean loop, int priority) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A request below the current priority is dropped; an equal or higher one goes ahead and
        // raises the level. Example: while priority is 3, playFromPath (priority 1) returns here
        // and nothing plays.
        if (priority < this.priority) {
            return;
        }
        this.priority = priority;
        prepareAudio();
        try {
            synchronized (lock) {
                //同一个地址,且正在播放就停止
                if (TextUtils.equals(url, currentUrl) && mediaPlayer.isPlaying()) {
                    stop();
                    return;
                }
                if (mediaPlayer.isPlaying()) {
                    stop();
                }
                // reset puts the player back in the idle state so a new data source can be set.
                mediaPlayer.reset();
                //设置监听
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setLooping(loop);
                this.currentUrl = url;
                //申请获取焦点
                int result = audioManager.requestAudioFocus(null,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                // Only a failed request is reported; any other non-granted result leaves the
                // player reset with no source and nothing plays.
                if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                    if (null != playCallback) {
                        playCallback.onPlayError("没有权限");
                    }
                } else if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    MLog.i("AudioPlayManager", "申请获取焦点成功");
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                    //setDataSource:可以是一个asset的路径,也可以是网络地址,也可以是本地地址

                    if (url.startsWith("asset://")) {
                        String path = url.substring(8);
                        AssetFileDescriptor afd = RuntimeData.getInstance().getContext().getAssets().openFd(path);
                        mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    } else {
                        mediaPlayer.setDataSource(url);
                    }
                    // Prepares synchronously; playback itself starts in onPrepared.
                    mediaPlayer.prepare();
                }
            }
        } catch (Exception e) {
            // Any failure tears everything down through release, which also sets priority back to
            // 1 and sends onPlayDestroy.
            release();
        }
    }

    public void resetPriority() {
        this.priority = 1;
    }

    public void playAsset(String filePath, boolean loop, int priority) {
        play("asset://" + filePath, loop, priority);
    }

    public void setPriority(int priority) {
        if (priority < this.priority) {
            return;
        }
        this.priority = priority;
    }

    public void playFromPath(String url, boolean loop) {
        play(url, loop, 1);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.reset();
        // A priority-3 sound keeps its level after it finishes, so lower requests stay blocked
        // until release or an error; any other level falls back to 1.
        if (priority != 3) {
            priority = 1;
        }
        if (null != playCallback) {
            playCallback.onPlayComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mp.reset();
        priority = 1;
        if (null != playCallback) {
            playCallback.onPlayError("播放出错 what :" + what + "; extra:" + extra);
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        // A new progress thread starts on each prepare and ends on its own once the player is no
        // longer playing.
        new Thread(progressRunnable).start();
        if (null != playCallback) {
            playCallback.onPlayStart();
        }
    }

    public void release() {
        try {
            if (null != mediaPlayer) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (null != audioManager) {
                audioManager.abandonAudioFocus(null);
                audioManager = null;
            }
            if (null != playCallback) {
                playCallback.onPlayDestroy();
            }
        } catch (Exception ignored) {
        }
        // Runs outside the try so priority returns to 1 even if teardown throws.
        resetPriority();
    }

    public void stop() {
        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // Reset after stop lets the next play set a new source; onPlayStop fires whenever a
            // player exists, even if nothing was playing.
            mediaPlayer.reset();

            if (null != playCallback) {
                playCallback.onPlayStop();
            }
        }
    }

    public boolean isPlaying2() {
        if (null != mediaPlayer) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * 播放进度
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Polls every 100 ms while playing and reports the position in milliseconds; an
                // exception from a player released in the meantime ends the loop silently.
                while (null != mediaPlayer && mediaPlayer.isPlaying()) {
                    try {
                        if (null != playCallback) {
                            playCallback.onPlayTime(mediaPlayer.getCurrentPosition());
                            MLog.e("AudioPlayManager", "onPlayTime");
                        }
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception ignored) {
            }
        }
    };

    public boolean isHighPriority() {
        return 3 == priority;
    }


    public interface PlayCallback {
        void onPlayStart();

        void onPlayTime(long millis);

        void onPlayError(String error);

        void onPlayStop();

        void onPlayComplete();

        void onPlayDestroy();
    }

    public static class AudioPlayHolder {
        public static AudioPlayManager instance = new AudioPlayManager();
    }

    public AudioPlayManager() {
    }

}
