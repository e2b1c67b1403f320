/*
 * Switches audio playback to one row. It clears the previously playing row's animation and icon,
 * records this row as the playing one, then starts the player on the downloaded file with the
 * row's SVGA view.
 */
package app.dynamic.list;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;

public class AudioPlayRunnable implements Runnable {
    private final AudioPlayCallback callback;
    private final String audioUrl;
    private final SVGAImageView svga;
    private final AnsenImageView imageView;


    public AudioPlayRunnable(AudioPlayCallback callback, String audioUrl, SVGAImageView svga, AnsenImageView imageView) {
        this.callback = callback;
        this.audioUrl = audioUrl;
        this.svga = svga;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // The reset must come before setPlayingHolder; in the other order it would reset the new
        // row instead of the old one.
        callback.adapter.resetPlayingViews();
        callback.adapter.setPlayingHolder(callback.holder);
        callback.adapter.playingPosition = callback.holder.getAdapterPosition();
        MLog.i("zyc","playAudioAndSvga:nowPlayPosition-->"+callback.adapter.playingPosition);
        callback.audioPlayer.play(callback.adapter.getContext(), "file://"+audioUrl, svga, imageView,
                "dynamic_audio_play.svga");
    }
}
