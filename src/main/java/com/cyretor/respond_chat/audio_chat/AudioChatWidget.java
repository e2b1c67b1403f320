/*
 * Lets the user record and upload a voice reply for one saved quick-reply entry. The entry is
 * chosen by a 1-based id from the user's reply list and kept on recorder, which is also this
 * widget's presenter. The record view reports through voiceListener. A finished take is saved in
 * audioPath and duration and uploaded at once, while a cancelled, reset or too-short take clears
 * both.
 */
package com.cyretor.respond_chat.audio_chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Respond;
import com.cyretor.editinfo.R;
import com.bravatro.cyretor.view.VoiceRecordView;

import np.AudioRecorder;
import np.RecordView;

import ns.ChatCallback;

import app.calldialog.CallDialogController;

import app.presenter2.BaseRequestPresenter;

import voice.VoiceListener;

public class AudioChatWidget extends BaseWidget implements RecordView {

    /**
     * Created lazily in getPresenter, and used by the other methods without a null check.
     */
    public AudioRecorder recorder;
    public VoiceRecordView audioView;

    public String audioPath;
    public long duration;
    public ChatCallback callback;

    public AudioChatWidget(Context context) {
        super(context);
    }

    public VoiceListener voiceListener = new VoiceListener() {
        // Returns false, and recording does not start, when the entry has status 1 or when the
        // call controller's busy check returns true.
        @Override
        public boolean canStartRecord() {
            // 如果语音正在被审核中，不允许直接进行录制上传；
            if (recorder.getRespond().getStatus() == 1) {
                showToast("该条常用回复语正在审核中，暂时无法重新上传");
                return false;
            }
            // 判断当前用户是否有忙碌状态，若忙则不能录音
            return !CallDialogController.getInstance().checkBusyWithTip();
        }

        @Override
        public void onRecordCancel() {
            audioPath = "";
            duration = 0;
        }

        @Override
        public void onRecordUpdate(String audioPath) {

        }

        @Override
        public void onRecordReset() {
            audioPath = "";
            duration = 0;
        }

        @Override
        public void onRecordFinished(String audioPath, long duration) {
            AudioChatWidget.this.audioPath = audioPath;
            AudioChatWidget.this.duration = duration;
            // 录制结束 - 开始上传
            recorder.uploadAudio(AudioChatWidget.this.audioPath, AudioChatWidget.this.duration);
        }

        @Override
        public void onRecordTooShort(int minRecordTime) {
            // The minimum time is turned into text for the string resource, e.g. 3 becomes "3".
            showToast(getString(R.string.audio_tag_too_short, minRecordTime + ""));
            audioPath = "";
            duration = 0;
        }
    };

    @Override
    public void addViewAction() {
        super.addViewAction();
        audioView.setVoiceListener(voiceListener);
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (recorder == null) {
            recorder = new AudioRecorder(this);
        }
        return recorder;
    }

    @Override
    public void onSubmitSuccess() {
        recorder.getDataStore().showToast("提交成功! 正在审核中");
        finish();
    }

    /**
     * Status 1 only shows a toast. A fixed-type entry clears the shown audio and the button text
     * so a new take can be made. Any other entry is flagged as uploaded in the shared list, the
     * fast-transfer screen opens for this id, and the widget closes.
     */
    public void onRightClick() {
        // 如果语音正在被审核中，不允许直接进行录制上传；
        if (recorder.getRespond().getStatus() == 1) {
            showToast("该条常用回复语正在审核中，暂时无法重新上传");
            return;
        }
        // 判断是否是常见类标题，如果是允许重新上传
        if (recorder.getRespond().isFixed_type()) {
            audioView.updateAudio(0, "", false, false,
                    true);
            if (callback != null) {
                callback.setButtonText("");
            }
        } else {
            // 非常见标题，上传后直接保存到服务器
            recorder.getUser2().getRespond_message().get(Integer.parseInt(recorder.getParamId()) - 1)
                    .setResultUpload(true);
            recorder.getDataStore().openFastTransfer(recorder.getParamId());
            finish();
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The id is a 1-based position: "1" selects index 0. A non-numeric id makes parseInt
        // throw, and an out-of-range one makes get throw.
        String id = getParamStr();
        recorder.setParamId(id);
        Respond respond = recorder.getUser2().getRespond_message()
                .get(Integer.parseInt(id) - 1);
        recorder.setRespond(respond);
        if (respond != null) {
            // Saved audio is shown only if the entry has non-empty detail content and is not
            // flagged as uploaded, so the flag set in onRightClick hides it. callback must already
            // be set, as it is used here without a null check.
            if (respond.getDetail() != null && !TextUtils.isEmpty(respond.getDetail().getContent())
                    && !respond.isResultUpload()) {
                audioView.showAudio(respond.getDetail().getAudio_duration(),
                        respond.getDetail().getContent(), true,
                        respond.getStatus() == 1);
                callback.setButtonText("重新录制");
            }
            callback.showContent(respond.getContent());
        }
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_audio_chat);
        audioView = findViewById(R.id.voice_record_view);
    }

    public void setCallBack(ChatCallback callBack) {
        this.callback = callBack;
    }

    public AudioChatWidget(Context context, AttributeSet set) {
        super(context, set);
    }

    public AudioChatWidget(Context context, AttributeSet set, int i) {
        super(context, set, i);
    }
}
