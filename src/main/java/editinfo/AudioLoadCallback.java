/*
 * Receives the local path of a downloaded audio file. When the path is non-empty and the row has
 * an SVGA view, it posts an SvgaStartTask to that view, so that playback is toggled on the view's
 * UI thread.
 */
package editinfo;

import android.text.TextUtils;

import adapter2.ItemViewHolder;
import app.weex.WeexCallbackListener;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;
import com.cyretor.editinfo.R;
import app.http.HttpResponse;
import audio.AudioPlayer;

public class AudioLoadCallback implements WeexCallbackListener {
    public final ItemViewHolder holder;
    public final AudioPlayer player;

    public AudioLoadCallback(EditInfoAdapter editInfoAdapter, ItemViewHolder holder, AudioPlayer audioPlayer) {
        this.holder = holder ;
        this.player = audioPlayer;
    }

    @Override
    public void weexCallback(final String path, final HttpResponse response) {
        MLog.i("devuser", path + "-----------");
        if (TextUtils.isEmpty(path)) {
            return;
        }
        final SVGAImageView svgaView = (SVGAImageView) holder.findView(R.id.svga);
        if (svgaView == null) {
            return;
        }
        // The task reads the player from this callback, so it toggles the same AudioPlayer that
        // was given at construction.
        svgaView.post(new SvgaStartTask(this,svgaView,path));
    }
}
