/*
 * Gets the result of an audio download for one tapped row. When a non-empty local path arrives, it
 * hands playback to that row's animation view. It keeps the adapter, the row's holder and the
 * shared player so the posted runnable can reach all three.
 */
package app.dynamic.list;

import android.text.TextUtils;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;
import com.cyretor.dynamiclist.R;

import adapter2.ItemViewHolder;
import audio.AudioPlayer;
import app.http.HttpResponse;
import app.weex.WeexCallbackListener;

public class AudioPlayCallback implements WeexCallbackListener{

    public final DynamicAdapter adapter;
    public final ItemViewHolder holder;
    public final AudioPlayer audioPlayer;


    public AudioPlayCallback(DynamicAdapter adapter, ItemViewHolder holder, AudioPlayer audioPlayer) {
        this.adapter = adapter;
        this.holder = holder;
        this.audioPlayer = audioPlayer;
    }

    @Override
    public void weexCallback(String audioUrl, HttpResponse response) {
        if (!TextUtils.isEmpty(audioUrl)){
            SVGAImageView svga = (SVGAImageView) holder.findView(R.id.svga_audio_play);
            AnsenImageView imageView = (AnsenImageView) holder.findView(R.id.iv_audio);
            // Posting onto the animation view runs the play step through that view's message queue
            // rather than inside this callback.
            svga.post(new AudioPlayRunnable(this, audioUrl, svga, imageView));
        }
    }
}
