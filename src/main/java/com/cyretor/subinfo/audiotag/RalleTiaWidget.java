/*
 * Shows a random passage for the user to read aloud next to a voice recorder, and uploads each
 * finished recording through the presenter. onCreateContent binds the views. onAfterCreate fills
 * the fixed title and the optional red title from the presenter's user data, then requests the
 * passages. addViewAction attaches the period tap handler and the recorder listener.
 * getOptionSuccess is called by the presenter and by tapping the period view, and it swaps in a
 * new passage and applies the recorder's length limits. A successful save only reports a result to
 * the hosting activity.
 */
package com.cyretor.subinfo.audiotag;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseWidget;
import com.cyretor.editinfo.R;
import com.bravatro.cyretor.view.VoiceRecordView;

import app.ralletia.RalleTiaPresenter;
import app.ralletia.RalleTiaView;
import app.calldialog.CallDialogController;
import voice.VoiceListener;

public class RalleTiaWidget extends BaseWidget implements RalleTiaView {

    private TextView contentView;
    private VoiceRecordView voiceRecordView;

    /**
     * Created lazily by getPresenter. onAfterCreate reads getUser2 from it, so it must exist
     * before that hook runs.
     */
    private RalleTiaPresenter presenter;
    /**
     * Path and length of the latest finished recording, cleared to "" and 0 on send start,
     * too-short recordings and cancel.
     */
    private String audioPath;
    private long audioDuration;

    public RalleTiaWidget(Context context) {
        super(context);
    }

    public RalleTiaWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public RalleTiaWidget(Context context,
                           AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_audio_edit);
        contentView = (TextView) findViewById(R.id.tv_content);
        voiceRecordView = findViewById(R.id.voice_record_view);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        //设置标题
        setText(R.id.tv_title, "读一段话");
        //设置红色标题
        setText(R.id.tv_red_title, presenter.getUser2().getAudio_red_title());
        // The red title is set to GONE when its text is empty or null, so it takes no layout
        // space.
        setVisibility(R.id.tv_red_title, TextUtils.isEmpty(presenter.getUser2().getAudio_red_title()) ? GONE : VISIBLE);
        presenter.loadAudioTags();
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.view_period, periodClickListener);
        voiceRecordView.setVoiceListener(voiceListener);
    }

    private ViewClickListener periodClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.view_period) {
                // Tapping the period view draws another random passage and reapplies the limits.
                getOptionSuccess();
            }
        }
    };

    private VoiceListener voiceListener = new VoiceListener() {

        @Override
        public void onRecordFinish(String audioPath, long audioDuration) {
            RalleTiaWidget.this.audioPath = audioPath;
            RalleTiaWidget.this.audioDuration = audioDuration;
            // The recording is stored first, so the fields hold the latest path and length while
            // the presenter uploads it.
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
            // The duration is turned into a string before it is formatted into the message.
            showToast(getString(R.string.audio_tag_too_short, duration + ""));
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
            // Recording is refused while the call dialog controller's busy check returns true.
            return !CallDialogController.getInstance().checkBusyWithTip();
        }
    };

    @Override
    public RalleTiaPresenter getPresenter() {
        if (presenter == null)
            presenter = new RalleTiaPresenter(this);
        return presenter;
    }

    @Override
    public void getOptionSuccess() {
        //加载读一段话的内容
        String tag = presenter.getRandomAudioTag();
        //显示
        contentView.setText(tag);
        // Missing user options leave the recorder limits as they were. Only positive values are
        // applied, each multiplied by 1000, so a max_duration of 60 becomes
        // setMaxAudioTime(60000).
        if (presenter.getUserOption() == null) return;
        if (presenter.getUserOption().getMin_duration() > 0) {
            voiceRecordView.setMinAudioTime(presenter.getUserOption().getMin_duration() * 1000);
        }
        if (presenter.getUserOption().getMax_duration() > 0) {
            voiceRecordView.setMaxAudioTime(presenter.getUserOption().getMax_duration() * 1000);
        }
    }

    @Override
    public void onSaveSuccess() {
        // A successful save only reports the result to the hosting activity. No passage or
        // recorder state is reset here.
        mActivity.setResult();
    }
}
