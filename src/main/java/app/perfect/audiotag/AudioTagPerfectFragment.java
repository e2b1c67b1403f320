/*
 * Runs a profile step in which the user records a voice clip. The VoiceRecordView reports
 * recording events to voiceListener, which keeps the latest path and duration and uploads each
 * finished clip through PerfectPresenter. Options loaded by the presenter supply the prompt text
 * and the recorder's length limits in getOptionSuccess. getPresenter creates the presenter lazily,
 * and onAfterCreate reads the presenter field directly, so getPresenter must have run first.
 */
package app.perfect.audiotag;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.Perfect;
import com.cyretor.editinfo.R;
import com.bravatro.cyretor.view.VoiceRecordView;

import com.app.listener.ViewClickListener;

import perfect.EditInfoCallback;
import perfect.PerfectPresenter;
import perfect.PerfectView;

import app.presenter2.BaseRequestPresenter;

import voice.VoiceListener;

import app.calldialog.CallDialogController;

public class AudioTagPerfectFragment
extends BaseFragment
implements PerfectView {
    private String audioPath;
    private VoiceRecordView audioView;
    private EditInfoCallback callback;
    private TextView contentView;
    /**
     * Recording length as reported by onRecordFinish; it is reset to zero whenever audioPath is
     * cleared.
     */
    private long duration;
    private Perfect perfect;
    private ViewClickListener clickListener = new ViewClickListener(){

        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.tv_next) {
                // Next does nothing until a recording has finished, because cancel, error and
                // too-short all leave audioPath empty; it checks only the path, not the upload
                // result.
                if (TextUtils.isEmpty((CharSequence)AudioTagPerfectFragment.this.audioPath)) {
                    return;
                }
                if (AudioTagPerfectFragment.this.callback != null) {
                    AudioTagPerfectFragment.this.callback.goNext();
                }
            } else if (view.getId() == R.id.view_period) {
                // Re-applies the already loaded prompt text and limits without loading the options
                // again.
                AudioTagPerfectFragment.this.getOptionSuccess();
            }
        }
    };
    private PerfectPresenter presenter;
    private VoiceListener voiceListener = new VoiceListener(){

        @Override
        public boolean canRecord() {
            // XOR with true negates the check, so recording is allowed only when checkBusyWithTip
            // returns false.
            return CallDialogController.getInstance().checkBusyWithTip() ^ true;
        }

        @Override
        public void onCancel() {
            // Cancel, error and too-short each clear both fields, so Next stays blocked until a
            // new clip finishes.
            AudioTagPerfectFragment.this.audioPath = "";
            AudioTagPerfectFragment.this.duration = 0L;
        }

        @Override
        public void onError() {
            AudioTagPerfectFragment.this.audioPath = "";
            AudioTagPerfectFragment.this.duration = 0L;
        }

        @Override
        public void onPlay(String path) {
        }

        @Override
        public void onRecordFinish(String path, long audioDuration) {
            AudioTagPerfectFragment.this.audioPath = path;
            AudioTagPerfectFragment.this.duration = audioDuration;
            // The path is stored before the upload starts, so a later Next tap can proceed.
            AudioTagPerfectFragment.this.presenter.uploadAudio(AudioTagPerfectFragment.this.audioPath, AudioTagPerfectFragment.this.duration);
        }

        @Override
        public void onTooShort(int seconds) {
            // The length limit is passed as a string format argument for the too-short message.
            AudioTagPerfectFragment.this.showToast(AudioTagPerfectFragment.this.getString(R.string.audio_tag_too_short, new Object[]{seconds + ""}));
            AudioTagPerfectFragment.this.audioPath = "";
            AudioTagPerfectFragment.this.duration = 0L;
        }
    };

    public AudioTagPerfectFragment(Perfect perfect, EditInfoCallback editInfoCallback) {
        this.perfect = perfect;
        this.callback = editInfoCallback;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        this.setViewClickListener(R.id.tv_next, this.clickListener);
        this.setViewClickListener(R.id.view_period, this.clickListener);
        this.audioView.setVoiceListener(this.voiceListener);
    }

    @Override
    public void getOptionSuccess() {
        this.contentView.setText((CharSequence)this.presenter.getAudioText());
        // Without an audio config only the text is set, and the recorder keeps its current limits.
        if (this.presenter.getAudioConfig() == null) {
            return;
        }
        if (this.presenter.getAudioConfig().getMin_duration() > 0) {
            // Each limit is scaled by 1000 (a min_duration of 3 becomes 3000), and a zero or
            // negative value leaves that limit unchanged.
            this.audioView.setMinAudioTime(this.presenter.getAudioConfig().getMin_duration() * 1000);
        }
        if (this.presenter.getAudioConfig().getMax_duration() > 0) {
            this.audioView.setMaxAudioTime(this.presenter.getAudioConfig().getMax_duration() * 1000);
        }
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (this.presenter == null) {
            this.presenter = new PerfectPresenter((PerfectView)this);
        }
        return this.presenter;
    }

    @Override
    public void onAfterCreate(Bundle bundle) {
        super.onAfterCreate(bundle);
        // The title is treated as HTML after formatting with no arguments.
        this.setText(R.id.tv_title, Html.fromHtml(String.format(this.perfect.getTitle(), new Object[0])));
        this.setText(R.id.tv_red_title, this.perfect.getRed_title());
        // Options are loaded only while this step is not finished.
        if (!this.perfect.isFinished()) {
            this.presenter.loadOptions();
        }
    }

    @Override
    public void onCreateContent(Bundle bundle) {
        // The layout must be set before the findViewById calls below can resolve the recorder and
        // text views.
        this.setContentView(R.layout.fragment_audio_tag_perfect);
        super.onCreateContent(bundle);
        this.audioView = (VoiceRecordView)this.findViewById(R.id.voice_record_view);
        this.contentView = (TextView)this.findViewById(R.id.tv_content);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // audioView is null if onCreateContent never ran, so the recorder is released only when it
        // exists.
        VoiceRecordView perfectAudioView = this.audioView;
        if (perfectAudioView != null) {
            perfectAudioView.release();
        }
    }

    @Override
    public void onSkipped() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !this.perfect.isFinished()) {
            // Makes sure the presenter exists before loadOptions, because this visibility callback
            // does not depend on onAfterCreate having run.
            this.getPresenter();
            this.presenter.loadOptions();
        }
    }

    @Override
    public void onSaveSuccess() {
        // Marks Next as selected once the presenter reports a successful save.
        this.setSelected(R.id.tv_next, true);
    }
}
