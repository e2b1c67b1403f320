package media;

import com.app.util.SoundManager;

import engine.AudioEngine;

/**
 * 通话媒体状态: 是否在通话中, 音频引擎 (声网 RTC 未接入时为 null)
 */
public class RecordDialog {
    public static RecordDialog instance;
    public boolean inCall = false;
    public AudioEngine audioEngine;

    public static synchronized RecordDialog getInstance() {
        if (instance == null) instance = new RecordDialog();
        return instance;
    }

    public boolean isInCall() {
        return inCall;
    }

    public void setInCall(boolean inCall) {
        this.inCall = inCall;
    }

    // 声网 SDK 版本 (未接入 RTC 引擎)
    public String getVersion() {
        return "";
    }

    public AudioEngine getAudioEngine() {
        return audioEngine;
    }

    // 呼叫框关闭: 不在通话中则停止铃声
    public void onDialogDismissed() {
        if (!inCall) {
            SoundManager.getInstance().stopPlay();
            SoundManager.getInstance().resetLevel();
        }
    }
}
