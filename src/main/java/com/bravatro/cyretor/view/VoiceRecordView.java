/*
 * Records, replays and hands off one voice clip in a compound layout with a record icon, time
 * label, circular progress bar, animation and send and reset buttons. Tapping the idle icon asks
 * the VoiceListener whether recording may start, takes transient audio focus and starts
 * AudioFacade with this view as callback. A granted permission posts a message that sets the
 * recording flag and starts a thread counting recordingTime in 100 ms steps, which the Handler
 * turns into label updates or a stop at maxAudioTime. finishRecording then discards short takes or
 * marks the clip finished for replay through VoicePlayer, sending or reset.
 */
package com.bravatro.cyretor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braletia.shape.AnsenRelativeLayout;
import app.voice.VoicePlayer;
import voice.VoiceListener;
import audio.AudioRecorderManager;
import audio.AudioFacade;
import com.app.svga.SVGAImageView;
import com.app.util.FileUtil;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.bravatro.kiwi.R;
import format.TimeFormatUtil;

public class VoiceRecordView extends LinearLayout implements AudioRecorderManager.RecordCallback {

    private String voiceSaveDir;// 音频文件保存目录
    private AudioManager audioManager;
    private VoiceListener voiceListener;


    /**
     * Message code handled in the handler's switch, where it restarts AudioFacade recording and
     * resets state.
     */
    private final int startMsgWhat = 100009;
    /**
     * Both in milliseconds: a take of minAudioTime or less is discarded as too short, and the
     * timer stops a take once recordingTime reaches maxAudioTime (180000 ms is three minutes).
     */
    public int minAudioTime = 5000;
    public int maxAudioTime = 180000;

    private static final int PREPARE_RECORD_MSG = 100001;
    private static final int START_RECORD_MSG = 100002;
    private static final int IDLE_STATE_MSG = 100004;
    private static final int UPDATE_TIME_MSG = 100005;
    private static final int UPDATE_TIME_VIEW_MSG = 100008;
    private static final int GET_EXCITATION_MSG = 100006;
    private static final int RECORDING_FINISH_MSG = 100010;
    private static final int STOP_RECORD_MSG = 100011;

    /**
     * Holds one of the message codes, or -1 while a clip is replayed; setState only acts when the
     * value changes.
     */
    private int state=PREPARE_RECORD_MSG;//标记按钮状态

    private boolean focusGranted = false;// 音频焦点的申请结果：true-已经申请成功
    private boolean recording =false;
    private boolean recordFinished =false;

    /**
     * Milliseconds, grown by 100 per tick on the timer thread or set from showAudio; it is also
     * the divisor for replay progress.
     */
    private long recordingTime=0;

    /**
     * Set by onRecordStarted, overwritten by onRecordStopped or showAudio, and used both for
     * replay and for the send callback.
     */
    private String recordingFilePath="";


    private VoicePlayer recorder;

    private AnsenRelativeLayout svgaContainer;
    private SVGAImageView svgaVoice;
    private TextView timeText;
    private TextView startRecordText;

    private TextView sendText;
    private TextView resetText;
    private ImageView recordIcon;
    private CircularProgressBar progressBar;

    public VoiceRecordView(Context context) {
        this(context, null);
    }

    public VoiceRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clips are saved under the app cache path.
        initView(context, FileUtil.getCachePath());
    }

    private void initView(Context context, String dir){
        View view = LayoutInflater.from(context).inflate(R.layout.layout_voice_button, this, true);
        svgaVoice = view.findViewById(R.id.svga_voice_one);
        timeText = view.findViewById(R.id.tv_voice_time);
        startRecordText = view.findViewById(R.id.tv_start_record);
        sendText = view.findViewById(R.id.tv_send);
        resetText = view.findViewById(R.id.tv_reset);
        recordIcon = view.findViewById(R.id.iv_record);
        progressBar = view.findViewById(R.id.progressbar);
        svgaContainer = view.findViewById(R.id.arl_svga_container);

    this.voiceSaveDir = dir;
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        recordIcon.setOnClickListener(clickListener);
        resetText.setOnClickListener(clickListener);
        sendText.setOnClickListener(clickListener);

        progressBar.setProgress(0);// init circle progress.
        progressBar.setProgressBarWidth(3f);
        progressBar.setBackgroundColor(0x40FFFFFF);
        progressBar.setProgressBarColor(0xFFCE56FF);
    }

    //录音的几个状态的UI变换
    OnClickListener clickListener =new OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.tv_reset){//重置
                reset();

            }else   if(view.getId() == R.id.tv_send){//发送
                if(voiceListener!=null){
                    voiceListener.onRecordFinished(recordingFilePath,recordingTime);
                }
            }else if(view.getId() == R.id.iv_record){//录音按钮
                // The icon has three roles: stop a running take, replay a finished one, or start a
                // new take only when a listener exists and allows it.
                if (recording || recordFinished) {
                    if(recording){//正在录音
                        finishRecording();
                        stopAnimation();

                    }else{//已经录音结束，播放录音
                        // Moving state to -1 lets the later setState(RECORDING_FINISH_MSG) from
                        // onComplete or onStop differ from the current value and take effect
                        // again.
                        setState(-1);
                        // The player is built lazily and reused for every later replay.
                        if(recorder==null){
                            recorder =new VoicePlayer(recordCallback);
                        }
                        recorder.play(getContext(),recordingFilePath,null,true);
                    }
                }else{//没有录制状态
                    if (null != voiceListener && voiceListener.canStartRecord()) {
                        startRecording();
                        startRecordAnimation();
                    }
                }
            }
        }
    };

    /**
     * Hides send and reset, clears all recording state, stops replay and audio focus, tells the
     * listener the clip was cancelled and shows the start prompt again.
     */
    public void reset() {
        setControlsVisible(false);
        resetState();
        if (voiceListener != null)
            voiceListener.onRecordCancel();

        if (startRecordText != null)
            startRecordText.setVisibility(View.VISIBLE);
    }

    //开始录音动画
    private void startRecordAnimation(){
        if(svgaContainer !=null && svgaVoice!=null ){
            svgaContainer.setVisibility(VISIBLE);
            svgaVoice.loadEntity("svga_voice_record.svga",0,-1);
        }
    }

    //停止动画
    private void stopAnimation(){
        if(svgaVoice!=null){
            svgaVoice.stopAnimation();
        }
    }

    public String getRecordingFilePath(){
        return recordingFilePath;
    }
    public long getRecordingTime(){
        return recordingTime;
    }
    public int getShortTime(){
        return minAudioTime;
    }

    /**
     * The animation container turns INVISIBLE and keeps its space, while send and reset become
     * GONE.
     */
    private void setControlsVisible(boolean visible) {
        if(sendText!=null && resetText!=null && svgaContainer!=null){
            svgaContainer.setVisibility(visible ? VISIBLE : INVISIBLE);
            sendText.setVisibility(visible ? View.VISIBLE : View.GONE);
            resetText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Focus is requested with a null listener, so focus loss is never reported here; the take only
     * counts as recording once onPermissionResult posts IDLE_STATE_MSG.
     */
    private void startRecording(){
        recordingTime = 0;
        // 申请音频焦点
        int result = audioManager.requestAudioFocus(null,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            focusGranted = true;
            AudioFacade.getInstance().startRecording(voiceSaveDir,this);
        }else if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED){
            Log.i("ansen","111 录音出错");
            if (null != voiceListener)
                voiceListener.onRecordError();
        }
    }

    public void setMaxAudioTime(int maxAudioTime){
        this.maxAudioTime = maxAudioTime;
    }

    public void setMinAudioTime(int minAudioTime){
        this.minAudioTime = minAudioTime;
    }

    // 显示已有的语音 (duration 秒), 点话筒试听; locked 为 true 时不能重录
    public void showAudio(int duration, String path, boolean finished, boolean locked){
        recording = false;
        recordFinished = finished;
        recordingFilePath = path;
        recordingTime = duration * 1000L;
        timeText.setText(TimeFormatUtil.formatDuration(duration));
        startRecordText.setVisibility(finished ? View.GONE : View.VISIBLE);
        resetText.setVisibility(finished && !locked ? View.VISIBLE : View.GONE);
        sendText.setVisibility(View.GONE);
    }

    // finished 为 false 时回到可录音状态
    public void updateAudio(int duration, String path, boolean finished, boolean locked, boolean recordable){
        if (finished) showAudio(duration, path, true, locked);
        else reset();
        recordIcon.setEnabled(recordable);
    }

    /**
     * Every branch sets the same icon; RECORDING_FINISH_MSG also posts STOP_RECORD_MSG, which
     * stops recorder and animation but does not re-enter finishRecording because recording is
     * already false by then.
     */
    private void setState(int state){
        if(this.state!=state){
            this.state=state;
            if(state==PREPARE_RECORD_MSG){
                recordIcon.setImageResource(R.mipmap.icon_center_laba);
            }else if(state==START_RECORD_MSG){
                recordIcon.setImageResource(R.mipmap.icon_center_laba);
            }else if(state==RECORDING_FINISH_MSG){
                handler.sendEmptyMessage(STOP_RECORD_MSG);
                recordIcon.setImageResource(R.mipmap.icon_center_laba);
            }else{
                recordIcon.setImageResource(R.mipmap.icon_center_laba);
            }
        }
    }

    //重置状态
    private void resetState() {
        focusGranted = false;
        recording = false;
        recordFinished =false;
        recordingTime = 0L;
        setState(PREPARE_RECORD_MSG);
        timeText.setText("00:00");
        progressBar.setProgress(0);
        // ---- stop animation ----- //
        stopAnimation();
        if(recorder!=null){
            recorder.release2();
        }
        if (audioManager != null)
            audioManager.abandonAudioFocus(null);
    }

    /**
     * Teardown only: stops player, recorder and animation, but leaves flags, labels and audio
     * focus as they are.
     */
    public void release(){
        if(recorder!=null){
            recorder.release2();
        }
        AudioFacade.getInstance().stopRecording();
        //防止动画泄露
        if(svgaVoice!=null){
            svgaVoice.clear();
        }
    }

    /**
     * With the default 5000 ms, a take of exactly 5000 ms is still too short: it is wiped by
     * resetState and reported as onRecordTooShort(5); longer takes become finished, give up focus
     * and show send and reset.
     */
    public void finishRecording(){
        AudioFacade.getInstance().stopRecording();
        if(recordingTime<=minAudioTime){
            setControlsVisible(false);
            resetState();
            startRecordText.setVisibility(View.VISIBLE);
            if(voiceListener!=null){
                voiceListener.onRecordTooShort(minAudioTime/1000);
            }

        }else{
            recording = false;
            recordFinished = true;
            // recording was just cleared, so this call's loop exits at once without a tick.
            timerTask.run();
            setState(RECORDING_FINISH_MSG);
            if (audioManager != null)
                audioManager.abandonAudioFocus(null);
            setControlsVisible(true);
        }
    }

    /**
     * Runs on its own thread started by IDLE_STATE_MSG; every 100 ms it posts a label update, or
     * STOP_RECORD_MSG once the limit is reached (after 1800 ticks for 180000 ms), repeating the
     * stop each tick until the main thread clears recording.
     */
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            while (recording) {
                try {
                    Thread.sleep(100);
                    if (recordingTime >= maxAudioTime)
                    {
                        handler.sendEmptyMessage(STOP_RECORD_MSG);
                    }
                    else {
                       handler.sendEmptyMessage(UPDATE_TIME_MSG);
                        handler.sendEmptyMessage(UPDATE_TIME_VIEW_MSG);
                    }
                    recordingTime += 100;
                }  catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that builds
     * the view; the timer thread reaches the UI only through these messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Later stop messages from the timer only stop the recorder again, since
                // finishRecording runs only while recording is still true.
                case STOP_RECORD_MSG:
                    AudioFacade.getInstance().stopRecording();
                    stopAnimation();
                    if (recording) {
                        finishRecording();
                    }
                    break;
                // Permission was granted: marks the take as running, hides the prompt, persists
                // the flag and starts a new timer thread for each grant.
                case IDLE_STATE_MSG:
                    Log.i("ansen","准备录音");
                    recording =true;
                    recordFinished =false;
                    startRecordText.setVisibility(View.GONE);
                    saveBoolean("record_Request_Permission",true);
                    new Thread(timerTask).start();
                    break;
                case UPDATE_TIME_VIEW_MSG:
                    // ---- display recording time ----- //
                    timeText.setText(TimeFormatUtil.formatDuration((int) (recordingTime / 1000)));
                    return;
                // Also queues GET_EXCITATION_MSG one second later before clearing state with
                // resetState.
                case startMsgWhat: {
                    AudioFacade.getInstance().startRecording(voiceSaveDir,VoiceRecordView.this);
                    handler.sendEmptyMessageDelayed(GET_EXCITATION_MSG, 1000);
                    resetState();
                    break;
                }
                default:
                    break;
            }
        }
    };
    public void setVoiceListener(VoiceListener voiceListener) {
        this.voiceListener = voiceListener;
    }

    /**
     * commit writes synchronously to the private "VoiceButton" preferences file.
     */
    public void saveBoolean(String key,boolean value){
        SharedPreferences preferences= getContext().getSharedPreferences("VoiceButton", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        if(editor!=null){
            editor.putBoolean(key,value);
            editor.commit();
        }
    }

    VoicePlayer.PlayCallback recordCallback = new VoicePlayer.PlayCallback() {
        @Override
        public void onPlay() {
            startRecordAnimation();
            setControlsVisible(true);
        }

        @Override
        public void onProgress(final int progress) {
            // post moves the bar update onto the view's UI thread; the bar max is 1, so progress
            // 3000 with recordingTime 12000 shows 0.25.
            post(new Runnable() {
                @Override
                public void run() {
                    if(progressBar!=null){
                        progressBar.setProgressMax(1f);
                        progressBar.setProgress(progress / (float) recordingTime);
                    }
                }
            });


        }

        @Override
        public void onComplete() {
            // The bar is filled completely and the finished state and buttons are restored for
            // another replay.
            stopAnimation();
            progressBar.setProgress(1f);
            setState(RECORDING_FINISH_MSG);
            setControlsVisible(true);
        }

        @Override
        public void onStop() {
            stopAnimation();
            setState(RECORDING_FINISH_MSG);
        }

        @Override
        public void onError(String reason) {

        }
    };
    @Override
    public void onRecordError(String code) {
        if (null != voiceListener)
            voiceListener.onRecordError();
    }

    @Override
    public void onRecordStarted(String filePath) {
        Log.i("ansen","开始录音 "+filePath);
        if (null != voiceListener)
            voiceListener.onRecordStart(filePath);
        recordingFilePath=filePath;
        setState(START_RECORD_MSG);
    }

    @Override
    public void onRecordTime(long progress) {
    }

    @Override
    public void onRecordStopped(String filePath, long duration) {
        Log.i("ansen", "VoiceButton prepareFinish 录音准备完成:"+filePath);
        recordingFilePath=filePath;
    }

    @Override
    public void onPermissionResult(boolean hasPermission) {
        if (hasPermission) {
            handler.sendEmptyMessage(IDLE_STATE_MSG);
        }

    }
}
