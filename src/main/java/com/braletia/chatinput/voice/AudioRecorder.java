package com.braletia.chatinput.voice;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * 按住说话的录音器: prepareAudio 在目录里新建文件并开始录音, release 结束, cancel 结束并删除文件
 */
public class AudioRecorder {

    public interface RecorderListener {
        // 录音已开始, 录到 outFilePath
        void onRecordFinished(String outFilePath);

        void onRecordError(String errorMsg);
    }

    public static AudioRecorder instance;

    public String dir;
    public String currentFilePath;
    public MediaRecorder mediaRecorder;
    public RecorderListener listener;

    public AudioRecorder(String dir) {
        this.dir = dir;
    }

    public static synchronized AudioRecorder getInstance(String dir) {
        if (instance == null) instance = new AudioRecorder(dir);
        instance.dir = dir;
        return instance;
    }

    public void setRecorderListener(RecorderListener listener) {
        this.listener = listener;
    }

    public void prepareAudio() {
        try {
            File folder = new File(dir);
            if (!folder.exists()) folder.mkdirs();
            File file = new File(folder, UUID.randomUUID().toString() + ".amr");
            currentFilePath = file.getAbsolutePath();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setOutputFile(currentFilePath);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.prepare();
            mediaRecorder.start();
            if (listener != null) listener.onRecordFinished(currentFilePath);
        } catch (Exception e) {
            release();
            if (listener != null) listener.onRecordError(e.getMessage());
        }
    }

    // 音量等级 1..maxLevel
    public int getVoiceLevel(int maxLevel) {
        try {
            if (mediaRecorder != null) return maxLevel * mediaRecorder.getMaxAmplitude() / 32768 + 1;
        } catch (Exception ignored) {
        }
        return 1;
    }

    public void release() {
        if (mediaRecorder == null) return;
        try {
            mediaRecorder.stop();
        } catch (Exception ignored) {
        }
        mediaRecorder.release();
        mediaRecorder = null;
    }

    public void cancel() {
        release();
        if (currentFilePath != null) {
            new File(currentFilePath).delete();
            currentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return currentFilePath;
    }
}
