/*
 * Turns a button into a hold-to-talk voice recorder. After setup or init, a long press requests
 * audio focus and asks the shared AudioRecorder to prepare. The recorder's onRecordFinished
 * callback starts the dialog and a background timer thread. That thread posts volume, countdown
 * and auto-send messages to the handler every 100 ms. Touch moves switch between the inside and
 * outside states, which decide whether release sends or cancels. Every path ends in resetState,
 * which clears the flags and gives up audio focus.
 */
package com.braletia.chatinput.voice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.braletia.chatinput.R;

import voice.RecordDialog;
import app.voice.VoiceRecordListener;

/**
 * VoiceButton,封装了录制音频的一些信息
 */
public class VoiceButton extends AppCompatButton implements AudioRecorder.RecorderListener {

    /**
     * Holds one of the three AUDIO_CONTAINER_STATE constants. Only changeState should write it, so
     * the button text and background stay in step with it.
     */
    public int state = AUDIO_CONTAINER_STATE_DEFAULT;

    public RecordDialog recordDialog;

    public String saveDir;
    public AudioManager audioManager;

    public AudioRecorder audioRecorder;

    /**
     * Set only when startRecording gets audio focus. If it is still false on finger-up, no
     * recording attempt began and the button just resets.
     */
    public boolean audioFocusGranted = false;
    /**
     * Goes true only in the START message and false in resetState. The timer thread loops for as
     * long as it is true.
     */
    public boolean recording = false;
    /**
     * Stays false until setupWithType runs. Until then onTouchEvent consumes every event and does
     * nothing.
     */
    public boolean initialized = false;
    public VoiceRecordListener voiceListener;
    /**
     * A value of 1 picks the first set of button texts, and any other value picks the "recording"
     * variants. It is also passed to RecordDialog.
     */
    public int recordType = 1;


    public OnLongClickListener longClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Log.i("ansen","长按录音 是否需要请求权限");
            // Recording starts when there is no listener, or when the listener reports that it is
            // not cancelled and is recording.
            if (voiceListener == null || (!voiceListener.isCancelled() && voiceListener.isRecording())) {
                startRecording();
            }
            return true;
        }
    };

    /**
     * Elapsed recording time in milliseconds. It is zeroed by startRecording and resetState and
     * advanced only by the timer thread.
     */
    public long recordDuration;
    public String recordPath;

    public Runnable recordTimer = new Runnable() {
        @Override
        public void run() {
            // Runs on its own thread and adds 100 ms per tick. UI work is posted to the handler
            // instead of being done here.
            while (recording) {
                try {
                    Thread.sleep(100);
                    recordDuration += 100;
                    // For example, tick 500 gives 50000, which still updates volume. Tick 501
                    // gives 50100, which starts the countdown, and tick 600 gives 60000, which
                    // posts an auto-send. The send message is posted again on every tick until
                    // recording goes false.
                    if (recordDuration <= 50000) {
                        handler.sendEmptyMessage(AUDIO_CONTAINER_DIMESS_TYPE_CALCULATION);
                    } else if (recordDuration > 50000 && recordDuration<60000) {
                        //还有10s自动发送
                        handler.sendEmptyMessage(AUDIO_CONTAINER_DIMESS_TYPE_TIMER);
                    } else if(recordDuration>=60000){
                        //时间到了自动发送
                        handler.sendEmptyMessage(AUDIO_CONTAINER_AUDIO_TYPE_SEND);
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the button, so the
     * timer's messages touch the dialog on that thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AUDIO_CONTAINER_AUDIO_TYPE_START:
                    //这个case是准备录音的
                    Log.i("ansen","准备录音");
                    // Setting this flag keeps the timer loop running and lets changeState show the
                    // move-up and release-cancel hints in the dialog.
                    recording = true; //开启录音
                    Log.i("ansen","hasRecordPermission:"+needsPermissionRequest());
                    if(!needsPermissionRequest()){
                        Log.i("ansen","isRecording:"+recording);
                        recordDialog.show();
                    }
                    // Records that permission was requested, so later calls to
                    // needsPermissionRequest return false. The check above runs first, which is
                    // why the dialog is skipped on this first, prompted attempt.
                    putPreference("record_Request_Permission",true);
                    new Thread(recordTimer).start();
                    break;
                case AUDIO_CONTAINER_DIMESS_TYPE_CALCULATION:
                    //计算音量
                    if (recordDialog != null && audioRecorder != null) {
                        recordDialog.setVolumeLevel(audioRecorder.getVoiceLevel(7));
                    } else {
                        return;
                    }
                    break;

                case AUDIO_CONTAINER_DIMESS_TYPE_TIMER:
                    //剩余录音时间小于10s
                    recordDialog.startCountDown();
                    break;

                case DISMISS_RECORD_DIALOG:
                    recordDialog.dismiss();
                    break;

                case AUDIO_CONTAINER_AUDIO_TYPE_SEND:
                    // The auto-send only goes through while the finger is inside. Outside, the
                    // message is ignored and the timer repeats it until the finger is released.
                    if (state == AUDIO_CONTAINER_STATE_IN_VIEW) {
                        recordDialog.dismiss();
                        audioRecorder.release();
                        if (voiceListener != null) {
                            voiceListener.onRecordFinished(recordPath, recordDuration);
                        }
                        resetState();
                    }
                    break;

                // Reached 2 s after startRecording chooses the permission-request path. It shows
                // the too-short hint, cancels the recorder, closes the dialog 1 s later and
                // resets.
                case AUDIO_RECORDER_PREPARE_FAILED:
                    audioRecorder.prepareAudio();
                    recordDialog.showRecordToShort();
                    audioRecorder.cancel();
                    handler.sendEmptyMessageDelayed(DISMISS_RECORD_DIALOG,1*1000);
                    resetState();
                    break;
            }
        }
    };

    private static final int AUDIO_CONTAINER_STATE_DEFAULT = 100001;//默认状态
    private static final int AUDIO_CONTAINER_STATE_IN_VIEW = 100002;//手指识别在按钮区域
    private static final int AUDIO_CONTAINER_STATE_OUT_VIEW = 100003;//手指移出了按钮区域
    private static final int AUDIO_CONTAINER_AUDIO_TYPE_START = 100004; //开始录音
    private static final int AUDIO_CONTAINER_DIMESS_TYPE_CALCULATION = 100005;//计算音量
    private static final int DISMISS_RECORD_DIALOG = 100006;//关闭录音 dialog对象弹窗
    private static final int AUDIO_CONTAINER_AUDIO_TYPE_SEND = 100007;//发送语音
    private static final int AUDIO_CONTAINER_DIMESS_TYPE_TIMER = 100008;//计时器
    private static final int AUDIO_RECORDER_PREPARE_FAILED = 100009;//值说录音录制出现异常 这里只用在了录音权限的提示上 需要特殊处理

    public VoiceButton(Context context) {
        this(context, null);
    }

    public VoiceButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }



    /**
     * Every constructor ends here, giving the default background and the idle text before setup
     * picks the text that matches the record type.
     */
    public VoiceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setBackgroundResource(R.drawable.shape_voice_button_bg);
        this.setText(R.string.press_record);
    }

    /**
     * Mode 0 is the private mode. commit writes synchronously, so a getPreference call right after
     * sees the new value.
     */
    public void putPreference(String key ,boolean value){
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("VoiceButton", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (editor != null) {
            editor.putBoolean(key, value);
            editor.commit();
        }
    }


    public final void startRecording() {
        // Zeroed before focus is requested, so a failed attempt cannot leave an old duration for
        // finger-up to check.
        recordDuration=0;
        // Requests transient focus on the music stream without a focus-change listener. resetState
        // abandons it with null as well.
        int audioFocus = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (audioFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {//获得音频焦点
            audioFocusGranted = true;
            if(needsPermissionRequest()) {
                if (voiceListener != null) {
                    voiceListener.showError(getResources().getString(R.string.record_request_permission));
                }
                // Skips preparing this time and lets the PREPARE_FAILED message clean up 2 s
                // later.
                handler.sendEmptyMessageDelayed(AUDIO_RECORDER_PREPARE_FAILED, 2 * 1000);
            } else {
                Log.i("ansen","开始录音");
                if (voiceListener != null) {
                    voiceListener.startRecording();
                }
                // A successful prepare comes back through onRecordFinished, which starts the
                // timer. Errors come back through onRecordError.
                audioRecorder.prepareAudio();
            }
        } else if (audioFocus == AudioManager.AUDIOFOCUS_REQUEST_FAILED) { //获取音频焦点失败
            Log.i("ansen","111 录音出错");
            if (voiceListener != null) {
                // Passes a fixed failure string through onFileReady instead of a file path, the
                // same channel onRecordError uses.
                voiceListener.onFileReady("AUDIO_FOCUS_REQUEST_FAILED");
            }
        }
    }

    public void setup(Activity activity, String saveDir) {
        setupWithType(activity,saveDir,1);
    }

    /**
     * Same as setup: both configure with record type 1.
     */
    public void init(Activity activity, String saveDir) {
        setupWithType(activity, saveDir, 1);
    }

    public String getVoiceSaveDir(){
        return saveDir;
    }

    /**
     *  录音完成后的回调
     */
    @Override
    public void onRecordFinished(String outFilePath) {
        Log.i("ansen","VoiceButton prepareFinish 录音完成:"+outFilePath);
        // Keeps the reported path for whichever send path fires later, finger-up or the 60 s
        // auto-send. The START message is what begins the timer.
        recordPath = outFilePath;
        handler.sendEmptyMessage(AUDIO_CONTAINER_AUDIO_TYPE_START);
    }

    @Override
    public void onRecordError(String errorMsg) {
        Log.i("ansen","111 录音出错");
        if (voiceListener != null) {
            voiceListener.onFileReady(errorMsg);
        }
    }

    public final void resetState() {
        // Clearing recording ends the timer thread's loop. The state change restores the idle text
        // and background.
        audioFocusGranted = false;
        recording = false;
        recordDuration=0;
        changeState(AUDIO_CONTAINER_STATE_DEFAULT);
        if(audioManager!=null) {
            audioManager.abandonAudioFocus(null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("ansen","onTouchEvent action:"+event.getAction());
        // Returning true without calling super keeps the button from handling presses until setup
        // has run.
        if (!initialized) return true;
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the state is set here. Recording itself waits for the long-click listener,
                // which super.onTouchEvent triggers.
                changeState(AUDIO_CONTAINER_STATE_IN_VIEW);
                break;
            case MotionEvent.ACTION_MOVE:
                // Before recording starts, moves are ignored, so the state stays inside.
                if (recording)
                    if (isOutOfBounds(x, y)) {
                        changeState(AUDIO_CONTAINER_STATE_OUT_VIEW);
                    } else {
                        changeState(AUDIO_CONTAINER_STATE_IN_VIEW);
                    }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!audioFocusGranted) {//如果没有焦点，直接清理
                    resetState();
                    break;
                }
                //这里处理点击了。或者按了一会。。。
                if (recording && recordDuration >= 500) {
                    if (state == AUDIO_CONTAINER_STATE_IN_VIEW) {//正式发送语音
                        recordDialog.dismiss();
                        audioRecorder.release();
                        if (voiceListener != null)
                            voiceListener.onRecordFinished(recordPath, recordDuration);
                    } else if (state == AUDIO_CONTAINER_STATE_OUT_VIEW) {//取消语音发送
                        recordDialog.dismiss();
                        audioRecorder.cancel();
                        if (voiceListener != null)
                            voiceListener.stopRecording();
                    }
                } else {
                    Log.i("ansen","长按了  但是录音时间太短");
                    recordDialog.showRecordToShort();
                    audioRecorder.cancel();
                    // The dialog stays up for 1 s so the too-short hint can be seen.
                    handler.sendEmptyMessageDelayed(DISMISS_RECORD_DIALOG, 1000);
                    if (voiceListener != null)
                        voiceListener.stopRecording();
                }
                resetState();
                break;

        }
        // super must still see the events so that long-click detection works.
        return super.onTouchEvent(event);
    }

    /**
     * Must run before any touch handling. It builds the dialog, the AudioManager and the recorder,
     * and registers this button for recorder callbacks and long clicks.
     */
    public void setupWithType(Activity activity, String saveDir, int recordType){
        this.recordType = recordType;
        this.setText(recordType==1?R.string.press_record:R.string.press_recording);
        this.saveDir = saveDir;
        recordDialog = new RecordDialog(activity, recordType);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        audioRecorder = AudioRecorder.getInstance(this.saveDir);
        audioRecorder.setRecorderListener(this);
        this.setOnLongClickListener(longClickListener);
        initialized = true;
    }

    /**
     * Returns false for a key that was never written.
     */
    public boolean getPreference(String key){
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("VoiceButton", 0);
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean(key, false);
        }
        return false;
    }

    public void setVoiceListener(VoiceRecordListener recordListener) {
        this.voiceListener = recordListener;
    }

    public final void changeState(int state) {
        Log.i("ansen","changeState 当前类型 type:"+recordType+" state:"+state);
        // Repeated MOVE events in the same area return here, so the text and dialog are not
        // redrawn each time.
        if (this.state == state) return;
        this.state = state;
        if (state == AUDIO_CONTAINER_STATE_DEFAULT) {
            this.setText(recordType==1?R.string.press_record:R.string.press_recording);
            this.setBackgroundResource(R.drawable.shape_voice_button_bg);
        } else if (state == AUDIO_CONTAINER_STATE_IN_VIEW) {
            this.setText(recordType==1?R.string.release_end:R.string.release_finsh_recording);
            this.setBackgroundResource(R.drawable.shape_voice_button_select);
            if (recording) recordDialog.showMoveUpCancel();
        } else if (state == AUDIO_CONTAINER_STATE_OUT_VIEW) {
            if(recordType==1) {
                this.setText(R.string.release_cancel);
            }else{
                this.setText(R.string.release_cancel_recording);
            }
            this.setBackgroundResource(R.drawable.shape_voice_button_select);
            if (recording) recordDialog.showReleaseCancel();
        }
    }

    public final boolean needsPermissionRequest() {
        // True only when the manufacturer string matches exactly and the permission preference has
        // not yet been stored as true.
        boolean isRequest = getPreference("record_Request_Permission");
        return Build.MANUFACTURER.equals("smartisan") &&   //是锤子的
                !isRequest;   //只要没录音申请权限，就必然需要申请权限
    }

    /**
     * x has no slack, but y gets 50 px beyond each edge. With a height of 120, y = 170 is still
     * inside, y = 171 is outside, and x = -1 is outside.
     */
    public final boolean isOutOfBounds(int x, int y) {
        final int OUT_BOUNDS_SLOP = 50;
        return (x < 0 || x > this.getWidth() || y < -OUT_BOUNDS_SLOP || y > this.getHeight() + OUT_BOUNDS_SLOP);
    }

}
