/*
 * Starts one audio message on the UI thread. It resets the animation of the previously playing
 * item, records this holder and its position as the playing ones in the adapter, then plays the
 * local file with the side-specific idle image and SVGA animation.
 */
package app.groupchat;

import com.app.svga.SVGAImageView;
import com.cyretor.groupchat.R;

public class AudioPlayTask implements Runnable {

    public final SVGAImageView view;
    public final AudioLoadCallback loadCallback;
    public final String url;

    public AudioPlayTask(AudioLoadCallback loadCallback, String url, SVGAImageView view) {
        this.loadCallback = loadCallback;
        this.url = url;
        this.view = view;
    }

    @Override
    public void run() {
        // This must come before setPlayingHolder, because playAudioAnimation acts on the holder
        // stored by the previous playback.
        loadCallback.adapter.playAudioAnimation(loadCallback.selfSend);
        ChatMessageAdapter.setPlayingHolder(loadCallback.adapter, loadCallback.holder);
        ChatMessageAdapter.setPlayingPosition(loadCallback.adapter, loadCallback.holder.getItemPosition());
        String animationFile = loadCallback.selfSend ? "chat_audio_right.svga" : "chat_audio_left.svga";
        int imgId = loadCallback.selfSend ? R.mipmap.icon_audio_right : R.mipmap.icon_audio_left;
        loadCallback.audioPlayer.setIdleImage(imgId);
        loadCallback.audioPlayer.play(ChatMessageAdapter.getContext(loadCallback.adapter), "file://" + url, view, null, animationFile);
    }
}
