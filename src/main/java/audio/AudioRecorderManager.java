/*
 * Records microphone audio to AMR-NB files in a directory the caller chooses, one recording at a
 * time, through a shared MediaRecorder. startRecord checks the directory and asks for the
 * RECORD_AUDIO permission. If it is granted, beginRecording configures and starts the recorder and
 * a timer thread that reports elapsed time. The volatile recording flag is shared between that
 * thread and stopRecord, which clears it to end the timer, then stops the recorder and reports the
 * file and duration. Starting a new recording deletes the previous recording's file.
 */
package audio;

import android.Manifest;
import android.media.MediaRecorder;
import android.util.Log;

import com.app.util.MLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.app.permission.PermissionCallback;
import com.app.permission.PermissionInfo;
import permission.PermissionManager2;

public class AudioRecorderManager {

    public static class AudioRecordHolder {
        public static AudioRecorderManager instance = new AudioRecorderManager();
    }

    public RecordCallback callback;

    public String audioDir;
    public MediaRecorder mediaRecorder;
    public String filePath;

    /**
     * Read by the timer thread and written by beginRecording and stopRecord on other threads,
     * hence volatile.
     */
    public volatile boolean recording = false;

    /**
     * Elapsed time counted in 100 ms timer ticks, not read from a clock.
     */
    public long elapsedMillis = 0;

    public interface RecordCallback {
        void onRecordStarted(String filePath);

        void onRecordTime(long millis);

        void onRecordStopped(String filePath, long millis);

        void onRecordError(String error);

        void onPermissionResult(boolean granted);
    }

    public static AudioRecorderManager getInstance() {
        return AudioRecordHolder.instance;
    }

    public final void prepareRecorder() {
        if (null == mediaRecorder) {
            mediaRecorder = new MediaRecorder();
        }
    }

    public final void beginRecording() {
        prepareRecorder();
        try {
            // Only the file of the immediately previous recording is deleted, so a caller that
            // needs to keep a recording must copy it after onRecordStopped and before the next
            // start.
            deleteOldFile();
            File dir = new File(this.audioDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            mediaRecorder.reset();
            // A random UUID name keeps each file name unique within the directory.
            String name = UUID.randomUUID().toString() + ".amr";
            this.filePath = new File(dir, name).getAbsolutePath();
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.prepare();
            elapsedMillis = 0;
            mediaRecorder.start();
            if (null != callback) {
                callback.onRecordStarted(filePath);
                callback.onRecordTime(elapsedMillis);
            }
            MLog.e("AudioRecorderManager", "start recorder time:" + elapsedMillis + " file:" + filePath);
            // Set before the timer thread starts so its while loop does not exit at once.
            recording = true;// before the timer thread checks it
            new Thread(timerRunnable).start();
        } catch (Exception e) {
            Log.i("devlog", "录音异常:" + e.toString());
            if (null != callback)
                callback.onRecordError(e.getMessage());
            e.printStackTrace();
        }
    }


    public Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            while (AudioRecorderManager.this.recording) {
                try {
                    Thread.sleep(100);
                    // Adds a fixed 100 per sleep, so 25 ticks report 2500 ms however late the
                    // thread actually wakes.
                    elapsedMillis += 100;
                    if (null != callback) {
                        callback.onRecordTime(elapsedMillis);
                    }
                    MLog.e("AudioRecorderManager", "recorder time:" + elapsedMillis);
                } catch (Exception ignored) {
                }
            }
        }
    };


    public void setCallback(RecordCallback callback) {
        this.callback = callback;
    }

    public void setAudioDir(String audioDir) {
        this.audioDir = audioDir;
    }


    public void startRecord() {
        if (null != audioDir) {
            requestPermission();
        } else {
            try {
                // Without a directory the call only prints a stack trace; no callback is told.
                throw new Exception("请先设置录音存放目录 setAudioDir");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stopRecord() {
        try {
            if (null != mediaRecorder) {
                // The recorder is stopped only if recording had started. stop() can throw
                // RuntimeException, which is reported through onRecordError; reset and
                // onRecordStopped still run.
                boolean wasRecording = recording;
                recording = false;
                if (wasRecording) {
                    try {
                        mediaRecorder.stop();
                    } catch (RuntimeException e) {
                        if (null != callback)
                            callback.onRecordError(e.getMessage());
                    }
                }
                mediaRecorder.reset();
                if (null != callback) {
                    callback.onRecordStopped(filePath, elapsedMillis);
                }
                MLog.e("AudioRecorderManager", " stop recorder time:" + elapsedMillis + " file:" + filePath);
                // Cleared only after reporting, so onRecordStopped still receives the final
                // duration.
                elapsedMillis = 0;
            }
        } catch (Exception ignored) {
        }
    }

    public final void requestPermission() {
        List<PermissionInfo> list = new ArrayList<>();
        list.add(new PermissionInfo(Manifest.permission.RECORD_AUDIO, "麦克风录音", true));
        PermissionManager2.getInstance().requestPermissions(10, "", list, new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                // Recording starts before onPermissionResult(true), so the callback gets
                // onRecordStarted first.
                beginRecording();
                if (null != callback) {
                    callback.onPermissionResult(true);
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<PermissionInfo> deniedList) {
                if (null != callback) {
                    callback.onPermissionResult(false);
                }
            }

            @Override
            public void onForceDenied(int requestCode) {
                if (null != callback) {
                    callback.onPermissionResult(false);
                }
            }
        });
    }

    public final void deleteOldFile() {
        if (null != filePath) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
