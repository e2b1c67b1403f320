/*
 * Receives the result of an audio download for one row and, once a local file path arrives, finds
 * that row's SVGA animation and icon views. It then posts an AudioPlayTask so that playback starts
 * on the UI thread.
 */
package dynamic.detail;

import android.text.TextUtils;

import com.braletia.shape.AnsenImageView;
import com.app.svga.SVGAImageView;
import com.cyretor.dynamiclist.R;

import adapter2.ItemViewHolder;
import app.weex.WeexCallbackListener;
import audio.AudioPlayer;
import app.http.HttpResponse;

/**
 * 音频加载回调处理，仅处理下载音频加载回调
 */
public class AudioLoadCallback implements WeexCallbackListener {

    public final DynamicDetailAdapter adapter;
    public final ItemViewHolder holder;
    public final AudioPlayer audioPlayer;

    public AudioLoadCallback(DynamicDetailAdapter adapter, ItemViewHolder holder, AudioPlayer audioPlayer) {
        this.adapter = adapter;
        this.holder = holder;
        this.audioPlayer = audioPlayer;
    }

    @Override
    public void weexCallback(final String path, HttpResponse hr) {
        // A null or empty path ends here with no playback and no view change. The HttpResponse
        // argument is never read.
        if (!TextUtils.isEmpty(path)) {
            SVGAImageView svgaImageView = (SVGAImageView) holder.findView(R.id.svga_audio_play);
            AnsenImageView iconView = (AnsenImageView) holder.findView(R.id.iv_audio);
           // 切换到主线程播放
            svgaImageView.post(new AudioPlayTask(this, path, svgaImageView, iconView));
        }
    }

}
