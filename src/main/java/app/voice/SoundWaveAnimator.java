/*
 * Animates a three-frame sound-wave icon on an ImageView while audio plays. start() stops any
 * earlier run, then schedules a Timer task every 500 ms that posts message 1 and advances
 * frameIndex; the handler swaps the icon and reports the frame through the callback. stop() posts
 * message 100, which restores the third, full icon and calls onStop, and cancels the timer.
 */
package app.voice;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.braletia.chatinput.R;
import com.app.util.MLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 声波动画处理类
 */
public class SoundWaveAnimator {

    public ImageView imageView;
    public boolean isRight;
    public int[] leftIcons = {R.mipmap.icon_sound_left_1, R.mipmap.icon_sound_left_2, R.mipmap.icon_sound_left_3};
    public int[] rightIcons = {R.mipmap.icon_sound_right_1, R.mipmap.icon_sound_right_2, R.mipmap.icon_sound_right_3};

    public Timer timer = null;
    public TimerTask timerTask = null;
    /**
     * Not reset by stop() or start(), so a restarted animation continues from the frame where it
     * last stopped.
     */
    public int frameIndex = 0;

    public VoicePlayer.PlayCallback callback;

    public SoundWaveAnimator(VoicePlayer.PlayCallback callback) {
        this.callback = callback;
    }

    /**
     * Built with the no-argument constructor, so messages are handled on the looper of the thread
     * that constructs this animator.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (imageView == null) return;
            if (msg.what == 1) {
                int[] icons = isRight ? rightIcons : leftIcons;
                imageView.setImageResource(icons[frameIndex]);
                if (callback != null) {
                    callback.onProgress(frameIndex);
                }
            } else if (msg.what == 100) {
                int resource = isRight ? R.mipmap.icon_sound_right_3 : R.mipmap.icon_sound_left_3;
                imageView.setImageResource(resource);
                removeCallbacks(null);
                if (callback != null) {
                    callback.onStop();
                }
            }
        }
    };

    public void stop() {
        if (handler != null) {
            handler.sendEmptyMessage(100);
        }

        if (timerTask != null) {
            // 将原任务从队列中移除
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            // 将原任务从队列中移除
            timer.cancel();
            timer = null;
        }
    }

    public void start(ImageView imageView, boolean isRight) {
        // Stopping first, with message 100 posted and the old timer cancelled, keeps two timers
        // from advancing frameIndex at once.
        stop();
        this.imageView = imageView;
        this.isRight = isRight;
        //表示播放的定时任务
        timerTask = new TimerTask() {
            @Override
            public void run() {
                MLog.i("robin", "startAudioAnim index:" + frameIndex);
                handler.sendEmptyMessage(1);
                // The modulo wraps the index 0, 1, 2, 0; both arrays hold three icons, so it stays
                // in bounds for either side.
                frameIndex = (frameIndex + 1) % leftIcons.length;
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 0, 500);
    }
}
