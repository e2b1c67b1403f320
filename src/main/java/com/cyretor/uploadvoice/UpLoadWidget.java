/*
 * Records a voice clip with a VoiceRecordView and uploads it through an AccostPresenter. If the
 * string parameter read in onAfterCreate is non-empty, the clip is sent as a reply to that id;
 * otherwise it is sent as a new accost. The voice listener keeps the path and duration of the last
 * finished recording and resets them to "" and 0 on cancel, error or a recording that is too
 * short. Presenter messages close the widget and then show a toast, and onDestroy releases the
 * recorder.
 */
package com.cyretor.uploadvoice;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.app.activity.BaseWidget;
import com.cyretor.newssteward.R;
import com.bravatro.cyretor.view.VoiceRecordView;

import app.greet.AccostPresenter;
import app.greet.AccostView;

import app.presenter2.BaseRequestPresenter;

import app.calldialog.CallDialogController;

import voice.VoiceListener;

/**
 * 主动搭讪
 */
public class UpLoadWidget extends BaseWidget implements AccostView {

    public VoiceRecordView voiceView;

    public AccostPresenter presenter;

    /**
     * Target id as a string; when non-empty it must hold a decimal integer, because
     * Integer.parseInt throws NumberFormatException otherwise.
     */
    public String paramId;

    /**
     * Path and duration of the last finished recording; reset to "" and 0 when a recording is
     * cancelled, fails or is too short.
     */
    public String filePath;
    public long duration;

    public UpLoadWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UpLoadWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpLoadWidget(Context context) {
        super(context);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_upload_voice);
        voiceView = (VoiceRecordView) findViewById(R.id.iv_upload_talk);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        paramId = getParamStr();
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        voiceView.setVoiceListener(voiceListener);
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (presenter == null) {
            presenter = new AccostPresenter(this);
        }
        return presenter;
    }

    @Override
    public void showMessage(String message) {
        // The widget is closed first, then the message is shown through the presenter's view.
        finish();
        presenter.getView().showToast(message);
    }

    public VoiceListener voiceListener = new VoiceListener() {
        @Override
        public boolean canStartRecord() {
            // Recording is refused while the call controller reports busy; it shows the tip
            // itself.
            if (CallDialogController.getInstance().checkBusyWithTip()) {
                return false;
            }
            return true;
        }

        @Override
        public void onRecordStart(String filePath) {

        }

        @Override
        public void onRecordFinished(String filePath, long duration) {
            // Stored before the upload so the fields reflect the clip being sent.
            UpLoadWidget.this.filePath = filePath;
            UpLoadWidget.this.duration = duration;
            // A non-empty paramId sends a reply to that id; an empty or null one sends a new
            // accost.
            if (!TextUtils.isEmpty(paramId)) { //回复
                int id = Integer.parseInt(paramId);
                presenter.uploadAndSendVoice(id, filePath, duration);
            } else { //主动搭讪
                presenter.uploadAndAccost(filePath, duration);
            }

        }

        @Override
        public void onRecordCancel() {
            UpLoadWidget.this.filePath = "";
            UpLoadWidget.this.duration = 0;
        }

        @Override
        public void onRecordError() {
            UpLoadWidget.this.filePath = "";
            UpLoadWidget.this.duration = 0;
        }

        @Override
        public void onRecordTooShort(int imRecAudioLimit) {
            // The minimum length reported by the recorder is formatted into the toast text.
            showToast(getString(R.string.audio_tag_too_short, imRecAudioLimit));
            UpLoadWidget.this.filePath = "";
            UpLoadWidget.this.duration = 0;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the recorder when the widget is destroyed; the null check skips this if the
        // view was never found.
        if (voiceView != null) {
            voiceView.release();
        }
    }
}
