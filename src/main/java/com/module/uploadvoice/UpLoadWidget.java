/*
 * Records a voice clip with a VoiceRecordView and uploads it once recording ends. The record
 * listener stores the clip's path and duration, then branches on the parameter string read after
 * creation. A numeric value replaces the existing voice with that id, and an empty one uploads a
 * new clip. Recording is refused during a call, and reset, cancel or a too-short clip clear the
 * stored path and duration. When the presenter reports the upload finished, the widget closes and
 * hands the path to the router. The record view is released on destroy.
 */
package com.module.uploadvoice;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.app.activity.BaseWidget;
import com.app.calldialog.CallStateManager;
import com.app.audio.RecordListener;
import com.app.presenter.BasePresenter;
import com.module.newssteward.R;
import com.bravatro.kiwi.view.VoiceRecordView;

public class UpLoadWidget extends BaseWidget implements UpLoadView {
    private VoiceRecordView recordView;
    private String voicePath;
    private long voiceDuration;
    private UpLoadPresenter presenter;
    private String paramStr;

    public UpLoadWidget(Context context) {
        super(context);
    }

    public UpLoadWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpLoadWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_upload_voice);
        // Looked up after the layout loads; addViewAction and onDestroy both depend on this field.
        recordView = (VoiceRecordView) findViewById(R.id.iv_upload_talk);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // A null or empty value selects a fresh upload instead of a replacement.
        paramStr = getParamStr();
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        // Runs after onCreateContent, so recordView is already set when the listener is attached.
        recordView.setVoiceListener(voiceListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // recordView is only assigned in onCreateContent, so the check covers a destroy before
        // that ran.
        if (recordView != null)
            recordView.release();

    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new UpLoadPresenter(this);
        }
        return presenter;
    }

    RecordListener voiceListener = new RecordListener() {

        @Override
        public void onRecordFinish(String voicePath, long duration) {
            // The outer class name is needed because the parameters shadow the fields of the same
            // name.
            UpLoadWidget.this.voicePath = voicePath;
            UpLoadWidget.this.voiceDuration = duration;
            if (!TextUtils.isEmpty(paramStr)) {
                // For example, "7" becomes replaceVoice(7, path, duration). A non-numeric value
                // makes parseInt throw NumberFormatException.
                int oldVoiceId = Integer.parseInt(paramStr);
                presenter.replaceVoice(oldVoiceId,voicePath,duration);
            } else {

                presenter.uploadVoice(voicePath, duration);
            }
        }

        @Override
        public void onRecordReset() {
            // No parameter shadows these names here, so the widget's own fields are cleared.
            voicePath = "";
            voiceDuration = 0;
        }

        @Override
        public void onRecordCancel() {
            voicePath = "";
            voiceDuration = 0;
        }

        @Override
        public boolean canRecord() {
            // Refusing while CallStateManager reports an active call keeps recording from
            // competing with the call.
            if (CallStateManager.getInstance().isInCall()) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        public void onTooShort(int seconds) {
            // The message is formatted with the seconds value the view reports, and the unusable
            // clip is discarded.
            showToast(getString(R.string.audio_tag_too_short, seconds));
            voicePath = "";
            voiceDuration = 0;
        }

        @Override
        public void onRecordStart(String path) {

        }
    };

    @Override
    public void onUploadFinished(String voicePath) {
        // The widget is finished first, then the router receives the uploaded path.
        finish();
        presenter.getRouter().handleUploadResult(voicePath);
    }
}
