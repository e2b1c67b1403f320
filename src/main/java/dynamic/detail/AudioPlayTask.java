/*
 * Runs on the UI thread after an audio download finishes. It clears the previously playing row's
 * visuals, records this row as the adapter's current holder and playing position, and plays the
 * file with the SVGA animation.
 */
package dynamic.detail;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;

/**
 * 音频下载完成后在主线程播放
 */
public class AudioPlayTask implements Runnable{

    public final AudioLoadCallback callback;
    public final String path;
    public final SVGAImageView svgaView;
    public final AnsenImageView iconView;

    public AudioPlayTask(AudioLoadCallback callback, String path, SVGAImageView svgaImageView, AnsenImageView iconView) {
        this.callback = callback;
        this.path = path;
        this.svgaView = svgaImageView;
        this.iconView = iconView;
    }

    @Override
    public void run() {
        callback.adapter.resetAudioView();
        callback.adapter.currentHolder = callback.holder;
        callback.adapter.playingPosition = callback.holder.getAdapterPosition();
        callback.audioPlayer.play(callback.adapter.context6, "file://" + path, svgaView, iconView, "dynamic_audio_play.svga");
    }
}
