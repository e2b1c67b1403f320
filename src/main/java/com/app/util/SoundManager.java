package com.app.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * 应用内声音播放; level 表示当前占用声音的场景 (0 空闲, 2 语音消息, 3 通话)
 */
public class SoundManager {
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_CALL = 3;

    private static SoundManager instance;
    public int audioLevel = LEVEL_NONE;
    public MediaPlayer mediaPlayer;

    public static synchronized SoundManager getInstance() {
        if (instance == null) instance = new SoundManager();
        return instance;
    }

    public void setAudioLevel(int level) {
        audioLevel = level;
    }

    public void resetLevel() {
        audioLevel = LEVEL_NONE;
    }

    public boolean isCallLevel() {
        return audioLevel == LEVEL_CALL;
    }

    // 播放 assets 下的音频; loop 为呼叫等待音
    public void playAssetsAudio(Context context, String assetPath, boolean loop, int streamType) {
        stopPlay();
        try {
            AssetFileDescriptor fd = context.getAssets().openFd(assetPath);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            mediaPlayer.setAudioStreamType(streamType);
            mediaPlayer.setLooping(loop);
            mediaPlayer.prepare();
            mediaPlayer.start();
            if (loop) audioLevel = LEVEL_CALL;
        } catch (Exception e) {
            MLog.e("SoundManager", "play " + assetPath + " failed: " + e.getMessage());
        }
    }

    public void stopPlay() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (audioLevel == LEVEL_CALL) audioLevel = LEVEL_NONE;
    }
}
