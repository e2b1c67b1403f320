/*
 * Lets the user record a voice clip as an audio tag and hands it to a presenter for upload.
 * onAfterCreate asks the presenter for options. getOptionSuccess then shows the prompt text and
 * applies any minimum and maximum durations to the recorder. The record listener keeps the latest
 * path and duration in fields. These fields are cleared on start, cancel and too-short recordings,
 * and passed to uploadAudio when a recording finishes. Back closes the screen, finishWithToast
 * ends it with a delayed toast, and onDestroy releases the recorder.
 */
package com.module.subinfo.audiotag;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.audio.RecordListener;
import com.app.calldialog.CallStateManager;
import com.app.listener.ViewClickListener;
import com.app.presenter.BasePresenter;
import com.module.editinfo.R;
import com.bravatro.kiwi.view.VoiceRecordView;

public class AudioTagWidget extends BaseWidget implements AudioTagView {

	private AudioTagPresenter presenter;
	private VoiceRecordView voiceRecordView;
	private TextView contentText, changeButton;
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
	protected void onCreateContent() {
		loadLayout(R.layout.widget_audio_tag);
		voiceRecordView = (VoiceRecordView) findViewById(R.id.voice_record_view);
		contentText = (TextView) findViewById(R.id.tv_content);
		changeButton = (TextView) findViewById(R.id.tv_change);
	}

	@Override
	protected void onAfterCreate() {
		super.onAfterCreate();
		presenter.loadOption();
	}

	@Override
	protected void addViewAction() {
		changeButton.setOnClickListener(optionClickListener);
		voiceRecordView.setVoiceListener(voiceListener);
	}

	@Override
	public BasePresenter getPresenter() {
		if (null == presenter) {
			presenter = new AudioTagPresenter(this);
		}
		return presenter;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (voiceRecordView != null) {
			// Guarded because onDestroy can run without onCreateContent having assigned the view.
			voiceRecordView.release();
		}
	}

	/**
	 * 关闭页面
	 */
	public void close() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so the base class's default handling never
			// runs for it.
			close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finishWithToast(final String toast) {
		// The toast is posted 300 ms later through a Handler bound to the calling thread's looper,
		// while finish() below runs at once.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				showToast(toast);
			}
		}, 300);
		finish();
	}

	@Override
	public void getOptionSuccess() {
	    String content = presenter.getContent();
	    contentText.setText(content);

		// Without options the prompt text is still shown, but the recorder keeps its own duration
		// limits.
		if (presenter.getOption() == null) {
			return;
		}
		// Each limit is scaled by 1000 before reaching the recorder, e.g. 3 becomes 3000. Values
		// of zero or below are skipped, so that bound stays unchanged.
		if (presenter.getOption().getMin_duration() > 0) {
			voiceRecordView.setMinAudioTime(presenter.getOption().getMin_duration()* 1000);
		}
		if (presenter.getOption().getMax_duration() > 0) {
			voiceRecordView.setMaxAudioTime(presenter.getOption().getMax_duration()* 1000);
		}
	}

	private ViewClickListener optionClickListener = new ViewClickListener() {
		@Override
		public void onViewClick(View v) {
			if (v.getId() == R.id.tv_change) {
				// Tapping change reruns getOptionSuccess, which re-reads the content text from the
				// presenter.
				getOptionSuccess();
			}
		}
	};

RecordListener voiceListener = new RecordListener() {
	@Override
	public void onRecordFinish(String audioFile, long voiceTime) {
		audioPath = audioFile;
		audioDuration = voiceTime;
		// Upload uses the values just stored, so the fields describe the clip last sent.
		presenter.uploadAudio(audioPath, audioDuration);
	}

	@Override
	public void onRecordStart() {
		// Cleared at start so an abandoned recording never leaves a stale path behind.
		audioPath = "";
		audioDuration = 0l;
	}

	@Override
	public void onRecordCancel() {
		audioPath = "";
		audioDuration = 0l;
	}

	@Override
	public boolean canRecord() {
		// Recording is refused while the call manager reports an active call.
		return !CallStateManager.getInstance().isInCall();
	}

	@Override
	public void onRecordTooShort(int minTime) {
		// minTime is formatted into the string resource as the shortest allowed length.
		showToast(getString(R.string.audio_tag_too_short, minTime));
		audioPath = "";
		audioDuration = 0l;
	}

	@Override
	public void onRecordError(String path) {

	}
};
}
