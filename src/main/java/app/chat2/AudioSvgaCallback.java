/*
 * Reacts when an audio file for a chat message becomes available by posting a playback task onto
 * that row's SVGA view, so the setup runs on the view's UI thread. The callback carries the
 * adapter, row holder, sender side and player that the task reads.
 */
package app.chat2;

import android.text.TextUtils;

import com.app.svga.SVGAImageView;
import com.cyretor.chat.R;

import adapter2.ItemViewHolder;
import audio.AudioPlayer;
import app.http.HttpResponse;
import app.weex.WeexCallbackListener;

public class AudioSvgaCallback implements WeexCallbackListener {
    public final ChatMessageAdapter adapter;
    public final ItemViewHolder holder;
    public final boolean isSelf;
    public final AudioPlayer player;

    public AudioSvgaCallback(ChatMessageAdapter chatMessageAdapter, ItemViewHolder itemViewHolder, boolean isSelf, AudioPlayer audioPlayer) {
        this.adapter = chatMessageAdapter;
        this.holder = itemViewHolder;
        this.isSelf = isSelf;
        this.player = audioPlayer;
    }

    @Override
    public void weexCallback(String path, HttpResponse response) {
        // An empty or null path means there is nothing to play, so no task is posted.
        if (!TextUtils.isEmpty(path)) {
            final SVGAImageView svgaView = (SVGAImageView) this.holder.findView(R.id.svga_audio_play);
            svgaView.post(new AudioSvgaPlayTask(this, path, svgaView));
        }
    }
}
