/*
 * Starts playback of a downloaded audio file for one chat row. It first records that row on the
 * shared adapter as the one playing, then gives the player a file URI and a left- or right-side
 * animation chosen by isSelf.
 */
package app.chat2;

import com.app.svga.SVGAImageView;
import com.cyretor.chat.R;

public class AudioSvgaPlayTask implements Runnable {
    public final AudioSvgaCallback callback;
    public final String url;
    public final SVGAImageView svgaView;

    public AudioSvgaPlayTask(AudioSvgaCallback callback, String url, SVGAImageView svgaView) {
        this.callback = callback;
        this.url = url;
        this.svgaView = svgaView;
    }

    @Override
    public void run() {
        this.callback.adapter.updateAudioIcon(this.callback.isSelf);
        this.callback.adapter.audioHolder = this.callback.holder;
        // The position is read when the task runs, not when the callback was built, so it reflects
        // the holder's current row.
        this.callback.adapter.playingPosition = this.callback.holder.getItemPosition();
        String svgaName = this.callback.isSelf ? "chat_audio_right.svga" : "chat_audio_left.svga";
        this.callback.player.setDefaultIcon(this.callback.isSelf ? R.mipmap.icon_audio_right : R.mipmap.icon_audio_left);
        this.callback.player.play(this.callback.adapter.context4, "file://" + this.url, this.svgaView, null, svgaName);
    }
}
