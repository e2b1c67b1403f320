/*
 * Toggles audio playback: it stops the callback's player if it is playing, and otherwise plays the
 * downloaded file with an animation asset on the SVGA view. The start icon is set in both cases.
 */
package editinfo;

import com.app.svga.SVGAImageView;
import com.cyretor.editinfo.R;

public class SvgaStartTask implements Runnable{

    public final AudioLoadCallback callback ;
    public final SVGAImageView svgaView ;
    public final String filePath ;
    public SvgaStartTask( AudioLoadCallback cb , final SVGAImageView svgaView, final String path){
        this.callback = cb ;
        this.svgaView = svgaView ;
        this.filePath = path ;
    }


    @Override
    public void run() {
        if (callback.player.isPlaying()) {
            callback.player.stop();
        } else {
            callback.player.play(svgaView.getContext(), "file://" + filePath, svgaView, "icon_editinfo_audiotag.svga");
        }
        callback.player.setStartIcon(R.mipmap.icon_audiotag_start);
    }
}
