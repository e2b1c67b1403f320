/*
 * Declares recording hooks: state queries, start, stop, cancel and reset, finished-result and
 * file-ready reports, and user hints.
 */
package app.voice;

public interface VoiceRecordListener {
    boolean isRecording();
    void startRecording();
    void cancelRecording();
    boolean isCancelled();
    void stopRecording();
    void onRecordFinished(String url, long recordTime);
    void resetRecord();
    void onFileReady(String filePath);
    void showError(String msg);
    void showCancelHint();

    void showShortHint();
}
