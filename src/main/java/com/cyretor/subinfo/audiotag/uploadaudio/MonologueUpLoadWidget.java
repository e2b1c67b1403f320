/*
 * Records a voice clip and uploads it in one of two ways. If a numeric target id was passed in as
 * the widget's parameter, the clip is uploaded tied to that id; if no id was given, it goes
 * through the presenter's OSS upload. onAfterCreate reads the id once, and the recorder listener
 * picks the upload route each time a recording finishes. Errors close the widget and show the
 * message as a toast.
 */
package com.cyretor.subinfo.audiotag.uploadaudio;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.app.activity.BaseWidget;
import com.cyretor.editinfo.R;
import com.bravatro.cyretor.view.VoiceRecordView;

import app.audio.upload.AudioUploadView;
import app.audio.upload.AudioUploadPresenter;

import app.presenter2.BaseRequestPresenter;

import app.calldialog.CallDialogController;
import voice.VoiceListener;

public class MonologueUpLoadWidget extends BaseWidget implements AudioUploadView {
    private VoiceRecordView voiceRecordView;
    private String audioPath;
    private long audioDuration;
    /**
     * Created lazily by getPresenter. The listener dereferences it, so it must exist before any
     * recording finishes.
     */
    private AudioUploadPresenter presenter;
    /**
     * Raw parameter string. An empty or null value selects the OSS upload; otherwise the value
     * must parse as an int.
     */
    private String targetId;

    public MonologueUpLoadWidget(Context context) {
        super(context);
    }

    public MonologueUpLoadWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonologueUpLoadWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_monologue_upload_voice);
        voiceRecordView = findViewById(R.id.iv_upload_talk);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        targetId = getParamStr();
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        voiceRecordView.setVoiceListener(voiceListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a widget destroyed before the recorder view was bound.
        if (voiceRecordView != null)
            voiceRecordView.release();
    }

    //语音结束结果接收回调
    private VoiceListener voiceListener = new VoiceListener() {
        // 语音结束结果接收
        @Override
        public void onRecordFinish(String audioPath, long audioDuration) {
            MonologueUpLoadWidget.this.audioPath = audioPath;
            MonologueUpLoadWidget.this.audioDuration = audioDuration;
            // For example, a targetId of "42" calls uploadLocalAudio(42, ...). A non-numeric id
            // makes Integer.parseInt throw NumberFormatException.
            if (!TextUtils.isEmpty(targetId)) {
                int id = Integer.parseInt(targetId);
                presenter.uploadLocalAudio(id, audioPath, audioDuration);
            } else
                presenter.uploadOssAudio(audioPath, audioDuration);

        }

        // 语音开始发送
        @Override
        public void onStartSend() {
            audioPath = "";
            audioDuration = 0;
        }

        // 准备语音上传回调
        @Override
        public void onPrepareUpload(String tips) {

        }

        // 录制声音不足最短时长回调
        @Override
        public void onRecordTooShort(int duration) {
            // A too-short recording clears the stored path and length, so nothing from it is kept.
            showToast(getString(R.string.audio_tag_too_short, duration));
            audioPath = "";
            audioDuration = 0;
        }

        @Override
        public void onCancel() {
            audioPath = "";
            audioDuration = 0;
        }

        @Override
        public boolean canRecord() {
            // Recording is blocked whenever the call dialog controller's busy check returns true.
            return !CallDialogController.getInstance().checkBusyWithTip();
        }
    };

    @Override
    public BaseRequestPresenter getPresenter() {
        if (presenter == null)
            presenter = new AudioUploadPresenter(this);
        return presenter;
    }

    @Override
    public void showError(String errorString) {
        // The widget is finished before the toast. The toast goes through the presenter's data
        // store rather than this widget's showToast.
        finish();
        presenter.getDataStore().showToast(errorString);
    }
}
