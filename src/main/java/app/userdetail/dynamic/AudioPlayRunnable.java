/*
 * Starts playback of a downloaded audio file for one row on the UI thread. It first resets
 * whichever row played before, then records this row as the adapter's current holder and playing
 * position.
 */
package app.userdetail.dynamic;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;

public class AudioPlayRunnable implements Runnable {
    public final AudioCallback callback;
    public final String audioPath;
    public final SVGAImageView svgaView;
    public final AnsenImageView imageView;

    public AudioPlayRunnable(AudioCallback callback, String audioPath, SVGAImageView svgaView, AnsenImageView imageView) {
        this.callback = callback;
        this.audioPath = audioPath;
        this.svgaView = svgaView;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // The reset must run before currentHolder is reassigned, or it would clear this row's
        // views instead of the previous row's.
        callback.adapter.resetAudioView();
        callback.adapter.currentHolder = callback.holder;
        callback.adapter.playingPosition = callback.holder.getAdapterPosition();
        callback.audioPlayer.play(callback.adapter.context,
                "file://" + audioPath,
                svgaView, imageView, "dynamic_audio_play.svga");
    }
}
