/*
 * Shows a randomly chosen prompt text next to a voice recorder, and passes each finished recording
 * to the presenter for upload. Setup runs in the base widget's hooks. onCreateContent binds the
 * views, onAfterCreate asks the presenter to load prompts, and addViewAction wires the change
 * button and the recorder listener. When the presenter calls getOptionSuccess, the prompt is
 * replaced and the recorder's length limits are applied, and the change button runs the same path
 * to pick a new prompt. A finished save closes the widget and shows a delayed toast.
 */
package com.cyretor.subinfo.audiotag;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseWidget;
import com.cyretor.editinfo.R;
import com.bravatro.cyretor.view.VoiceRecordView;

import app.presenter2.BaseRequestPresenter;

import app.calldialog.CallDialogController;
import voice.VoiceListener;

import app.ralletia.RalleTiaBasePresenter;
import app.ralletia.AudioBaseView;

public class AudioTagWidget extends BaseWidget implements AudioBaseView {

    /**
     * Created lazily by getPresenter. onAfterCreate and the listeners dereference it, so
     * getPresenter must have run before them.
     */
    private RalleTiaBasePresenter presenter;
    private VoiceRecordView voiceRecordView;
    private TextView contentView;
    private TextView changeView;
    /**
     * Path and length of the latest finished recording. They are reset to "" and 0 when sending
     * starts, when a recording is too short and on cancel.
     */
    private String audioPath;
    private long audioDuration;

    public AudioTagWidget(Context context) {
        super(context);
    }

    public AudioTagWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioTagWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_audio_tag);
        voiceRecordView = findViewById(R.id.voice_record_view);
        contentView = findViewById(R.id.tv_content);
        changeView = findViewById(R.id.tv_change);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        presenter.loadAudioTags();

    }

    @Override
    public void addViewAction() {
        changeView.setOnClickListener(changeClickListener);

        voiceRecordView.setVoiceListener(voiceListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a widget destroyed before onCreateContent bound the recorder.
        if (voiceRecordView != null)
            voiceRecordView.releaseAll();
    }

    private ViewClickListener changeClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.tv_change) {
                getOptionSuccess();
            }
        }
    };

    private VoiceListener voiceListener = new VoiceListener() {

        @Override
        public void onRecordFinish(String audioPath, long audioDuration) {
            AudioTagWidget.this.audioPath = audioPath;
            AudioTagWidget.this.audioDuration = audioDuration;
            // The fields are stored before the upload call, so they already hold this recording
            // while the presenter works on it.
            presenter.uploadAudio(audioPath, audioDuration);
        }

        @Override
        public void onStartSend() {
            audioPath = "";
            audioDuration = 0;
        }

        @Override
        public void onPrepareUpload(String tips) {

        }

        @Override
        public void onRecordTooShort(int duration) {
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
            // Recording is allowed only while the call dialog controller's busy check returns
            // false.
            return !CallDialogController.getInstance().checkBusyWithTip();
        }
    };

    @Override
    public BaseRequestPresenter getPresenter() {
        if (presenter == null)
            presenter = new RalleTiaBasePresenter(this);
        return presenter;
    }

    @Override
    public void getOptionSuccess() {
        //加载随机的内容
        String tag = presenter.getRandomAudioTag();
        contentView.setText(tag);
        // Without user options, the new prompt is still shown but the recorder keeps its current
        // limits.
        if (presenter.getUserOption() == null) return;
        // Limits are multiplied by 1000 before reaching the recorder, so a min_duration of 3
        // becomes setMinAudioTime(3000). Zero or negative values leave that limit unchanged.
        if (presenter.getUserOption().getMin_duration() > 0) {
            voiceRecordView.setMinAudioTime(presenter.getUserOption().getMin_duration() * 1000);
        }
        if (presenter.getUserOption().getMax_duration() > 0) {
            voiceRecordView.setMaxAudioTime(presenter.getUserOption().getMax_duration() * 1000);
        }
    }

    @Override
    public void onSaveFinished(String tip) {
        // The Handler is created on the calling thread's looper. finish() below runs first, and
        // the toast appears about 300 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showToast(tip);
            }
        }, 300);
        finish();
    }

    public void closeWidget() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and closes the widget, so the base class never receives it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeWidget();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
