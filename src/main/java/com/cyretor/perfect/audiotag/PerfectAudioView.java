package com.cyretor.perfect.audiotag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.FileUtil;
import com.bravatro.assemble.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.util.Locale;

import audio.AudioFacade;
import audio.AudioRecorderManager;
import voice.VoiceListener;

/**
 * 录一段语音: 点击话筒开始/结束录音, 结束后可试听、重录或发送
 */
public class PerfectAudioView extends LinearLayout implements AudioRecorderManager.RecordCallback {

    public int minAudioTime = 5000;
    public int maxAudioTime = 60000;

    public VoiceListener voiceListener;
    public ImageView recordIcon;
    public TextView timeText;
    public TextView startRecordText;
    public TextView resetText;
    public TextView sendText;
    public CircularProgressBar progressBar;

    public boolean recording = false;
    public boolean recordFinished = false;
    public String audioPath = "";
    public long audioDuration = 0;

    public PerfectAudioView(Context context) {
        this(context, null);
    }

    public PerfectAudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PerfectAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_perfect_audio, this, true);
        recordIcon = findViewById(R.id.iv_record);
        timeText = findViewById(R.id.tv_voice_time);
        startRecordText = findViewById(R.id.tv_start_record);
        resetText = findViewById(R.id.tv_reset);
        sendText = findViewById(R.id.tv_send);
        progressBar = findViewById(R.id.progressbar);
        recordIcon.setOnClickListener(clickListener);
        resetText.setOnClickListener(clickListener);
        sendText.setOnClickListener(clickListener);
        reset();
    }

    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_reset) {
                AudioFacade.getInstance().stop();
                reset();
                if (voiceListener != null) voiceListener.onRecordCancel();// (each name reaches the other by default)
            } else if (view.getId() == R.id.tv_send) {
                if (voiceListener != null) voiceListener.onRecordFinished(audioPath, audioDuration);
            } else if (view.getId() == R.id.iv_record) {
                if (recording) {
                    AudioFacade.getInstance().stopRecording();
                } else if (recordFinished) {// 试听
                    AudioFacade.getInstance().play(audioPath, null);
                } else if (voiceListener == null || voiceListener.canStartRecord()) {
                    if (voiceListener != null) voiceListener.onStartSend();
                    AudioFacade.getInstance().startRecording(FileUtil.getCachePath() + "/audio", PerfectAudioView.this);
                }
            }
        }
    };

    public void setVoiceListener(VoiceListener voiceListener) {
        this.voiceListener = voiceListener;
    }

    public void setMinAudioTime(int minAudioTime) {
        this.minAudioTime = minAudioTime;
    }

    public void setMaxAudioTime(int maxAudioTime) {
        this.maxAudioTime = maxAudioTime;
    }

    // 显示已有的语音 (duration 秒); locked 为 true 时不能重录
    public void showAudio(int duration, String path, boolean finished, boolean locked) {
        recording = false;
        recordFinished = finished;
        audioPath = path;
        audioDuration = duration * 1000L;
        updateTime(audioDuration);
        startRecordText.setVisibility(finished ? GONE : VISIBLE);
        resetText.setVisibility(finished && !locked ? VISIBLE : GONE);
        sendText.setVisibility(GONE);
    }

    // finished 为 false 时回到可录音状态
    public void updateAudio(int duration, String path, boolean finished, boolean locked, boolean recordable) {
        if (finished) showAudio(duration, path, true, locked);
        else reset();
        recordIcon.setEnabled(recordable);
    }

    public void reset() {
        recording = false;
        recordFinished = false;
        audioPath = "";
        audioDuration = 0;
        updateTime(0);
        startRecordText.setVisibility(VISIBLE);
        resetText.setVisibility(GONE);
        sendText.setVisibility(GONE);
    }

    public void release() {
        if (recording) AudioFacade.getInstance().stopRecording();
        AudioFacade.getInstance().stop();
    }

    public void updateTime(long millis) {
        timeText.setText(String.format(Locale.getDefault(), "%02d:%02d", millis / 60000, millis / 1000 % 60));
        progressBar.setProgressMax(maxAudioTime);
        progressBar.setProgress(Math.min(millis, maxAudioTime));
    }

    @Override
    public void onRecordStarted(String filePath) {
        post(new Runnable() {
            @Override
            public void run() {
                recording = true;
                startRecordText.setVisibility(GONE);
            }
        });
    }

    // 录音线程回调
    @Override
    public void onRecordTime(final long millis) {
        post(new Runnable() {
            @Override
            public void run() {
                updateTime(millis);
                if (recording && millis >= maxAudioTime) AudioFacade.getInstance().stopRecording();
            }
        });
    }

    @Override
    public void onRecordStopped(final String filePath, final long millis) {
        post(new Runnable() {
            @Override
            public void run() {
                recording = false;
                if (millis < minAudioTime) {
                    reset();
                    if (voiceListener != null) voiceListener.onRecordTooShort(minAudioTime / 1000);
                    return;
                }
                recordFinished = true;
                audioPath = filePath;
                audioDuration = millis;
                updateTime(millis);
                resetText.setVisibility(VISIBLE);
                sendText.setVisibility(VISIBLE);
            }
        });
    }

    @Override
    public void onRecordError(String error) {
        post(new Runnable() {
            @Override
            public void run() {
                reset();
                if (voiceListener != null) voiceListener.onCancel();
            }
        });
    }

    @Override
    public void onPermissionResult(boolean granted) {
    }
}
