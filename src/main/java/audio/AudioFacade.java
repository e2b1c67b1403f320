/*
 * Front for playback and recording that passes every call to the AudioPlayManager and
 * AudioRecorderManager singletons, so all callers share one player and one recorder. The play
 * calls set the callback before starting, so each new call replaces the previous caller's
 * callback.
 */
package audio;

public class AudioFacade {

    /**
     * Holder class that gives one shared instance, created when it is first accessed; the public
     * constructor still allows other instances.
     */
    public static class AudioFacadeHolder {

        public static AudioFacade instance = new AudioFacade();

    }

    public static AudioFacade getInstance() {
        return AudioFacadeHolder.instance;
    }

    public AudioFacade() {

    }

    /**
     * 通过路径播放一段音频
     */
    public void play(String path, AudioPlayManager.PlayCallback callback) {
        // Plain play does not loop and goes through playFromPath, which always uses priority 1.
        playLooping(path, false, callback);
    }

    /**
     * 循环播放
     */
    public void playLooping(String path, boolean loop, AudioPlayManager.PlayCallback callback) {
        AudioPlayManager.getInstance().setCallback(callback);
        AudioPlayManager.getInstance().playFromPath(path, loop);
    }

    public AudioPlayManager getPlayer() {
        return AudioPlayManager.getInstance();
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        return AudioPlayManager.getInstance().isPlaying2();
    }

    public void playAsset(String filePath, boolean isLoop, int priority) {
        AudioPlayManager.getInstance().playAsset(filePath, isLoop, priority);
    }

    /**
     * 停止录音
     */
    public void stopRecording() {
        AudioRecorderManager.getInstance().stopRecord();
    }

    /**
     * 开始录音
     */
    public void startRecording(String dir, AudioRecorderManager.RecordCallback callback) {
        // The directory and callback must be set before startRecord, which only logs if the
        // directory is null.
        AudioRecorderManager.getInstance().setAudioDir(dir);
        AudioRecorderManager.getInstance().setCallback(callback);
        AudioRecorderManager.getInstance().startRecord();
    }

    public void stop() {
        AudioPlayManager.getInstance().stop();
    }

    public void release() {
        AudioPlayManager.getInstance().release();
    }


}
