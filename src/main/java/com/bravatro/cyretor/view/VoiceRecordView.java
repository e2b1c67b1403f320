package com.bravatro.cyretor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.FileUtil;
import com.bravatro.cyretor.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.util.Locale;

import audio.AudioFacade;
import audio.AudioRecorderManager;
import voice.VoiceListener;

/**
 * 录音按钮: 点击话筒开始/结束录音, 录完可试听、重录或发送
 */
public class VoiceRecordView extends LinearLayout implements AudioRecorderManager.RecordCallback {

    public int minAudioTime = 5000;
    public int maxAudioTime = 180000;

    public VoiceListener voiceListener;
    public ImageView recordIcon;
    public TextView timeText;
    public TextView startRecordText;
    public TextView resetText;
    public TextView sendText;
    public CircularProgressBar progressBar;

    public boolean recording = false;
    public boolean recordFinished = false;
    public String recordingFilePath = "";
    public long recordingTime = 0;

    public VoiceRecordView(Context context) {
        this(context, null);
    }

    public VoiceRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        resetState();
    }

    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_reset) {// 重录
                AudioFacade.getInstance().stop();
                resetState();
                if (voiceListener != null) voiceListener.onRecordCancel();
            } else if (view.getId() == R.id.tv_send) {
                if (voiceListener != null) voiceListener.onRecordFinished(recordingFilePath, recordingTime);
            } else if (view.getId() == R.id.iv_record) {
                if (recording) {
                    AudioFacade.getInstance().stopRecording();
                } else if (recordFinished) {// 试听
                    AudioFacade.getInstance().play(recordingFilePath, null);
                } else if (voiceListener == null || voiceListener.canStartRecord()) {
                    AudioFacade.getInstance().startRecording(FileUtil.getCachePath() + "/audio", VoiceRecordView.this);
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

    public void resetState() {
        recording = false;
        recordFinished = false;
        recordingFilePath = "";
        recordingTime = 0;
        updateTime(0);
        startRecordText.setVisibility(VISIBLE);
        resetText.setVisibility(GONE);
        sendText.setVisibility(GONE);
    }

    // 页面销毁: 停止录音与播放, 不再回调
    public void releaseAll() {
        voiceListener = null;
        if (recording) AudioFacade.getInstance().stopRecording();
        AudioFacade.getInstance().stop();
    }

    public void updateTime(long millis) {
        timeText.setText(String.format(Locale.getDefault(), "%02d:%02d", millis / 60000, millis / 1000 % 60));
        progressBar.setProgressMax(maxAudioTime);
        progressBar.setProgress(Math.min(millis, maxAudioTime));
    }

    @Override
    public void onRecordStarted(final String filePath) {
        post(new Runnable() {
            @Override
            public void run() {
                recording = true;
                startRecordText.setVisibility(GONE);
                if (voiceListener != null) voiceListener.onRecordStart(filePath);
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
                    resetState();
                    if (voiceListener != null) voiceListener.onRecordTooShort(minAudioTime / 1000);
                    return;
                }
                recordFinished = true;
                recordingFilePath = filePath;
                recordingTime = millis;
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
                resetState();
                if (voiceListener != null) voiceListener.onRecordError();
            }
        });
    }

    @Override
    public void onPermissionResult(boolean granted) {
    }
}
