/*
 * Receives the result of an audio download and, when a local path arrives, schedules playback on
 * the message's animation view. It carries the adapter, view holder, sender side and player, which
 * AudioPlayTask reads when it runs.
 */
package app.groupchat;

import android.text.TextUtils;

import adapter2.ItemViewHolder;
import app.weex.WeexCallbackListener;
import app.http.HttpResponse;
import audio.AudioPlayer;

import com.app.svga.SVGAImageView;
import com.cyretor.groupchat.R;

public class AudioLoadCallback implements WeexCallbackListener {

    public final ItemViewHolder holder;
    public final boolean selfSend;
    public final ChatMessageAdapter adapter;
    public final AudioPlayer audioPlayer;

    public AudioLoadCallback(ChatMessageAdapter adapter, ItemViewHolder holder, boolean selfSend,
                             AudioPlayer audioPlayer) {
        this.adapter = adapter;
        this.holder = holder;
        this.selfSend = selfSend;
        this.audioPlayer = audioPlayer;
    }

    @Override
    public void weexCallback(String url, HttpResponse result) {
        // An empty path means there is no local file to play, so nothing is scheduled.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SVGAImageView view = (SVGAImageView) holder.findView(R.id.svga_audio_play);
        // Posting to the view runs the task on the UI thread's message queue.
        view.post(new AudioPlayTask(this, url, view));

    }

}
