package voice;

/**
 * 录音控件 (com.bravatro.cyretor.view.VoiceRecordView) 的回调; 各页面只覆盖用到的方法.
 * 两套名字 (canRecord/onRecordFinish/onCancel 与 canStartRecord/onRecordFinished/onRecordCancel) 互相转接.
 */
public interface VoiceListener {

    // 开始录音前检查 (如通话中不能录音)
    default boolean canRecord() {
        return true;
    }

    default boolean canStartRecord() {
        return canRecord();
    }

    // 开始录音
    default void onStartSend() {
    }

    default void onRecordStart(String audioPath) {
        onStartSend();
    }

    // 录音中, 文件已更新
    default void onRecordUpdate(String audioPath) {
    }

    // 录音完成并点击发送; audioDuration 毫秒
    default void onRecordFinish(String audioPath, long audioDuration) {
    }

    default void onRecordFinished(String audioPath, long audioDuration) {
        onRecordFinish(audioPath, audioDuration);
    }

    // 录音时长不足 duration 秒
    default void onTooShort(int duration) {
    }

    default void onRecordTooShort(int duration) {
        onTooShort(duration);
    }

    // 重录/取消
    default void onCancel() {
    }

    default void onRecordCancel() {
        onCancel();
    }

    default void onRecordReset() {
        onCancel();
    }

    default void onPrepareUpload(String tips) {
    }

    default void onPlay(String audioPath) {
    }

    default void onError() {
    }

    default void onRecordError() {
        onError();
    }
}
