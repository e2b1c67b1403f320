/*
 * Receives the result of an audio download for one dynamic row and, when a path comes back, hands
 * playback to AudioPlayRunnable together with that row's animation view and audio icon.
 */
package app.userdetail.dynamic;

import android.text.TextUtils;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;
import com.cyretor.userdetail.R;

import adapter2.ItemViewHolder;
import audio.AudioPlayer;
import app.http.HttpResponse;
import app.weex.WeexCallbackListener;

public class AudioCallback implements WeexCallbackListener {
    public final UserDynamicAdapter adapter;
    public final ItemViewHolder holder;
    public final AudioPlayer audioPlayer;

    public AudioCallback(UserDynamicAdapter adapter, ItemViewHolder holder, AudioPlayer audioPlayer) {
        this.adapter = adapter;
        this.holder = holder;
        this.audioPlayer = audioPlayer;
    }

    @Override
    public void weexCallback(final String audioPath, HttpResponse response) {
        // An empty or null path starts no playback and leaves the currently playing row untouched.
        if (!TextUtils.isEmpty(audioPath)) {
            final SVGAImageView svgaView = (SVGAImageView) holder.findView(R.id.svga_audio_play);
            final AnsenImageView imageView = (AnsenImageView) holder.findView(R.id.iv_audio);

            // View.post runs the runnable on the UI thread's message queue, where the adapter's
            // shared fields and the views are changed.
            svgaView.post(new AudioPlayRunnable(this, audioPath, svgaView, imageView));
        }
    }
}
