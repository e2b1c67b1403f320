/*
 * Draws each reply from the presenter's list as a text, image, audio or placeholder row and
 * handles taps on the rows. Items are read through the presenter on every bind and click, so
 * toggling a selection changes the shared Respond objects that send later collects. Audio rows
 * download their file and then play it on the UI thread through one shared AudioPlayer. The
 * adapter remembers the playing holder and position, so the previous row's animation can be reset
 * and a row that comes back on screen can resume its animation.
 */
package app.chat.reply;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;

import preview.PhotoPreviewRequest;

import helper.AudioMessageHelper;

import com.app.listener.ViewClickListener;

import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Respond;
import com.app.model.protocol.bean.RespondDetail;
import com.app.svga.SVGAImageView;
import com.app.util.DownloadUtil;
import com.app.views.HtmlTextView;
import com.cyretor.chat.R;

import app.weex.WeexCallbackListener;

import app.http.HttpResponse;

import audio.AudioPlayer;

import java.util.ArrayList;

public class RespondAdapter extends BaseViewHolderAdapter<ItemViewHolder> {

    public ReplyPresenter presenter;
    public AudioPlayer audioPlayer;
    /**
     * Position of the audio started last. It starts at 0, which is why the reattach check also
     * tests isPlaying.
     */
    public int audioPosition;
    /**
     * Holder of the row whose audio animation was started last; resetAudioAnimation stops it.
     */
    public ItemViewHolder holder;

    public RespondAdapter(ReplyPresenter presenter) {
        this.presenter = presenter;
        audioPlayer = new AudioPlayer();
    }

    @Override
    public int getDataCount() {
        return presenter.getRespondList().size();
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_respond_text;
    }

    @Override
    public int getLayoutOverride(int viewType) {
        // View types are layout ids, so the type itself is the layout to inflate.
        return viewType;
    }

    @Override
    public int getViewType(int position) {
        // Only "audio" gets the audio layout; an empty type and any other type use the text
        // layout.
        Respond respond = presenter.getRespond(position);
        if (TextUtils.isEmpty(respond.getType())) {
            return R.layout.item_respond_text;
        } else if (TextUtils.equals(respond.getType(), "audio")) {
            return R.layout.item_respond_audio;
        } else {
            return R.layout.item_respond_text;
        }
    }

    @Override
    public void onHolderCreated(ItemViewHolder holder) {
        super.onHolderCreated(holder);
        // Each listener keeps its holder and reads the holder's current position on click, so a
        // recycled row acts on the item it shows at the moment of the tap.
        holder.setOnClick(R.id.layout_audio_msg, new ItemClickListener(holder));
        holder.setOnClick(R.id.tv_content, new ItemClickListener(holder));
        holder.setOnClick(R.id.iv_select, new ItemClickListener(holder));
        holder.setOnClick(R.id.v_select, new ItemClickListener(holder));
        holder.setOnClick(R.id.iv_edit, new ItemClickListener(holder));
        holder.setOnClick(R.id.tv_tip, new ItemClickListener(holder));
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        Respond respond = presenter.getRespond(position);
        if (respond == null)
            return;

        // The avatar comes from the presenter's user, not from the reply.
        bindImage(holder, R.id.iv_avatar, presenter.getUser2().getAvatar_url(), -1);

        int select_id = R.id.iv_select;
        // The select and edit icons are set back to visible on every bind, because a recycled row
        // may still carry the placeholder state that hid them.
        holder.setSelected(select_id, respond.isSelect());
        holder.setVisibilityValue(select_id, View.VISIBLE);

        int edit_id = R.id.iv_edit;
        holder.setVisibilityValue(edit_id, View.VISIBLE);

        if (getViewType(position) == R.layout.item_respond_audio) {
            RespondDetail respondDetail = respond.getDetail();
            // The bar width follows the recorded duration, and the label adds a double quote, so 7
            // shows as 7".
            AudioMessageHelper.setAudioWidth((FrameLayout) holder.findView(R.id.layout_audio_msg), respondDetail.getAudio_duration());
            holder.setTextIfNotNull(R.id.tv_audio_time, respondDetail.getAudio_duration() + "\"");
        } else {
            if (TextUtils.isEmpty(respond.getType())) {
                // An empty type marks a placeholder. Its HTML edit hint replaces the content, it
                // has no select icon, and the edit icon shows only for status 1.
                holder.setVisibilityValue(R.id.tv_content, View.GONE);

                int tv_tip_id = R.id.tv_tip;
                holder.setVisibilityValue(tv_tip_id, View.VISIBLE);

                TextView tv_tip = (TextView) holder.findView(tv_tip_id);
                tv_tip.setText(Html.fromHtml(respond.getEdit_content()));

                holder.setVisibilityValue(select_id, View.GONE);
                holder.setVisibilityValue(edit_id, respond.getStatus() == 1 ? View.VISIBLE : View.GONE);
            } else if (TextUtils.equals(respond.getType(), "image")) {
                int tv_content_id = R.id.tv_content;
                holder.setVisibilityValue(tv_content_id, View.VISIBLE);
                holder.setVisibilityValue(R.id.tv_tip, View.GONE);

                HtmlTextView tv_content = (HtmlTextView) holder.findView(tv_content_id);
                tv_content.setHtmlText("<font color=\"#0EA2EB\">[查看图片]</font>");
            } else {
                int tv_content_id = R.id.tv_content;
                holder.setVisibilityValue(tv_content_id, View.VISIBLE);
                holder.setVisibilityValue(R.id.tv_tip, View.GONE);

                HtmlTextView tv_content = (HtmlTextView) holder.findView(tv_content_id);
                // Text longer than ten characters is cut, so a 14-character reply shows its first
                // 10 characters followed by "...".
                if (respond.getDetail().getContent().length() > 10)
                    tv_content.setHtmlText(respond.getDetail().getContent().substring(0, 10) + "...");
                else
                    tv_content.setHtmlText(respond.getDetail().getContent());
            }
        }
    }

    /**
     * Positions map one to one because the adapter adds no header, which matches getHeaderCount.
     */
    public int getRealPosition(int position) {
        return position;
    }

    public class ItemClickListener extends ViewClickListener {

        public ItemViewHolder holder;

        public ItemClickListener(ItemViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View view) {
            Respond respond = presenter.getRespond(holder.getHolderPosition());
            if (view.getId() == R.id.layout_audio_msg) {
                downloadAndPlay(respond.getDetail().getContent(), audioPlayer, holder);
            } else if (view.getId() == R.id.tv_content) {
                if (TextUtils.equals(respond.getType(), "image")) {
                    forwardImage(respond);
                }
            } else if (view.getId() == R.id.iv_select || view.getId() == R.id.v_select) {
                // Placeholders cannot be selected.
                if (TextUtils.isEmpty(respond.getType())) {
                    return;
                }
                respond.setSelect(!respond.isSelect());
                // Rebinds every row so the select icon shows the new state.
                notifyDataSetChanged();
            } else if (view.getId() == R.id.iv_edit) {
                // Before a reply that is not in status 1 opens its edit page, the user's reply at
                // the same position is flagged with setResultUpload(true). The dialog then closes
                // through onSkip.
                if (respond.getStatus() != 1) {
                    presenter.getUser2().getRespond_message().get(holder.getHolderPosition()).setResultUpload(true);
                }
                presenter.getDataStore().openUrl(respond.getUrl());
                presenter.dismissView();
            } else if (view.getId() == R.id.tv_tip) {
                // A clickable placeholder opens its url. Otherwise the edit-order tip names the
                // last clickable reply with status 0.
                if (respond.getCan_click() == 1) {
                    presenter.getDataStore().openUrl(respond.getUrl());
                    presenter.dismissView();
                } else {
                    presenter.notifyEditTip();
                }
            }
        }
    }

    /**
     * The player and holder are handed to the callback, which plays the audio once the download
     * reports back.
     */
    public final void downloadAndPlay(String audioPath, AudioPlayer audioPlayer, ItemViewHolder holder) {
        DownloadUtil.load(audioPath, new AudioDownloadCallback(this,holder,audioPlayer));
    }

    private class AudioDownloadCallback implements WeexCallbackListener {

        private ItemViewHolder holder;
        private RespondAdapter adapter;
        private AudioPlayer player;

        public AudioDownloadCallback(RespondAdapter adapter, ItemViewHolder holder, AudioPlayer player) {
            this.adapter = adapter;
            this.holder = holder;
            this.player = player;
        }

        @Override
        public void weexCallback(String callbackType, HttpResponse response) {
            // A non-empty callbackType is used as the downloaded file path; an empty one plays
            // nothing.
            if (!TextUtils.isEmpty(callbackType)) {
                SVGAImageView view = (SVGAImageView) holder.findView(R.id.svga_audio_play);
                // Posting to the view runs playback on that view's UI thread.
                view.post(new AudioPlayTask(this,callbackType,view));
            }
        }

        private class AudioPlayTask implements Runnable {

            private String url;
            private SVGAImageView view;
            private AudioDownloadCallback callback;

            public AudioPlayTask(AudioDownloadCallback callback,String url, SVGAImageView view) {
                this.callback = callback;
                this.url = url;
                this.view = view;
            }

            @Override
            public void run() {
                // Stops the previous row's animation before recording this row as the one now
                // playing.
                adapter.resetAudioAnimation();
                callback.adapter.holder = callback.holder;
                callback.adapter.audioPosition = callback.holder.getHolderPosition();
                player.setDefaultImage(R.mipmap.icon_audio_left);
                player.play(callback.adapter.context, "file://" + url, view, null, "chat_audio_left.svga");
            }
        }
    }

    /**
     * Opens a one-photo preview whose file url is the reply's detail content, passing the user's
     * id and sex.
     */
    public void forwardImage(Respond respond) {
        ArrayList<Album> photos = new ArrayList<>();
        Album photo = new Album();
        photo.setFile_url(respond.getDetail().getContent());
        photos.add(photo);
        presenter.getDataStore().openPicturePreview(new PhotoPreviewRequest(presenter.getUser2().getId(), "from_album", 0, photos, 0, presenter.getUser2().getSex()));
    }

    /**
     * Does nothing if no audio has started yet or the row has no animation view.
     */
    public void resetAudioAnimation() {
        if (this.holder != null) {
            SVGAImageView view = (SVGAImageView) this.holder.findView(R.id.svga_audio_play);
            if (view != null) {
                view.stopAnimation(true);
                view.setImageResource(R.mipmap.icon_audio_left);
            }
        }
    }

    /**
     * 重新显示正在播放的语音条时恢复播放动画
     */
    @Override
    public void onViewAttachedToWindow(ItemViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // When a row comes back into view while its audio still plays, it reloads the animation
        // named by the view's tag.
        if(holder.getHolderPosition() == audioPosition && audioPlayer != null && audioPlayer.isPlaying()){
            SVGAImageView view = (SVGAImageView) holder.findView(R.id.svga_audio_play);
            if (view != null && view.getTag() != null)
                view.load((String) view.getTag());
        }
    }

    public int getHeaderCount() {
        return 0;
    }
}
