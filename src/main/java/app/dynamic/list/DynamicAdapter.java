/*
 * Binds the presenter's post list into rows showing the author, text, likes, location and either a
 * video cover or an audio chip with an image grid. Each holder gets one ItemClickListener, which
 * looks up the row's current adapter position and forwards likes, deletes, profile opens and
 * full-screen video to the presenter. An audio tap downloads the file through DownloadUtil.
 * AudioPlayCallback and AudioPlayRunnable then update playingHolder and playingPosition, so the
 * previous row's animation is cleared before a new one starts.
 */
package app.dynamic.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.listener.ViewClickListener;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;
import com.app.player.PrepareView;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.DownloadUtil;
import com.app.util.MLog;
import com.cyretor.dynamiclist.R;

import app.dialog.ConfirmDialog;
import app.dialog.DialogHelper;
import app.presenter2.ImagePresenter;
import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import album.AlbumAdapter;
import preview.PhotoPreviewRequest;
import format.TimeFormatUtil;
import app.api.Analytics;
import audio.AudioPlayer;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends BaseViewHolderAdapter<ItemViewHolder> {

    private Context context;
    private ImagePresenter imageLoader;
    private DynamicListPresenter presenter;
    private AudioPlayer audioPlayer;
    /**
     * Adapter position of the row whose audio was last started, or -1 before any.
     * AudioPlayRunnable writes it and onViewAttachedToWindow compares against it.
     */
    public int playingPosition = -1;
    /**
     * Holder of the row last given playback; resetPlayingViews uses it to stop that row's
     * animation.
     */
    private ItemViewHolder playingHolder;


    public DynamicAdapter(Context context, DynamicListPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        this.imageLoader = new ImagePresenter(-1);
        // One player instance serves every row and is passed into each AudioPlayCallback.
        audioPlayer = new AudioPlayer();
    }

    public Context getContext() {
        return context;
    }

    public void setPlayingHolder(ItemViewHolder playingHolder) {
        this.playingHolder = playingHolder;
    }

    @Override
    public void onViewAttachedToWindow(final ItemViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // 停止该坑位的语音播放
        if (holder.getAdapterPosition() == playingPosition && audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
            audioPlayer.reset();
        }
        MLog.i("zyc","onViewAttachedToWindow:adapterPosition-->"+holder.getAdapterPosition());
    }

    /**
     * Listeners are attached once per holder at creation, not in bindItem. The click listener
     * resolves the row at click time, so it stays correct after the holder is rebound.
     */
    @Override
    public void onHolderCreated(ItemViewHolder holder) {
        super.onHolderCreated(holder);
        ItemClickListener itemClickListener = new ItemClickListener(holder);
        holder.setOnClick(R.id.rl_like, itemClickListener);
        holder.setOnClick(R.id.view_video_cover, itemClickListener);
        holder.setOnClick(R.id.iv_avatar, itemClickListener);
        holder.setOnClick(R.id.tv_audio_container, itemClickListener);
        holder.setOnClick(R.id.tv_delete, itemClickListener);
        holder.itemView.setOnClickListener(itemClickListener);
    }

    public boolean isAudioPlaying() {
        return audioPlayer != null && audioPlayer.isPlaying();
    }

    public void pauseAudio() {
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    public void releaseAudio() {
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    /**
     * Returns the last playing row to idle: stops its SVGA animation, restores the placeholder
     * image and unselects the play icon. The null checks skip views a row's layout may lack.
     */
    public void resetPlayingViews() {
        if (playingHolder!=null){
            SVGAImageView svga = (SVGAImageView) playingHolder.findView(R.id.svga_audio_play);
            ImageView playOrPauseIv = (ImageView) playingHolder.findView(R.id.iv_audio);
            if (svga!=null){
                svga.stopAnimation(true);
                svga.setImageResource(R.mipmap.audio_play_placeholder);
            }
            if (playOrPauseIv!=null){
                playOrPauseIv.setSelected(false);
            }
        }
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_mine_dynamic_all;
    }

    @Override
    public int getItemCount() {
        // The row count reads the presenter's list directly, so the presenter must notify the view
        // after each change to that list.
        return presenter.getDynamics().size();
    }

    @Override
    public void bindItem(final ItemViewHolder holder, final int position) {

        // getDynamic returns null for an out-of-range position, and the row then keeps whatever it
        // showed before.
        final Dynamic dynamic = presenter.getDynamic(position);
        if (dynamic == null) {
            return;
        }

        AnsenTextView tvAge = ((AnsenTextView) holder.findView(R.id.tv_age));
        // A sex value of 1 selects the age badge's alternate state; any other value leaves it
        // unselected.
        tvAge.setSelected(dynamic.getUser().getSex() == 1);

        imageLoader.loadImageWithPlaceholder(dynamic.getUser().getAvatar_url(), holder.getImageView(R.id.iv_avatar), R.mipmap.icon_default_avatar);
        holder.setTextIfNotNull(R.id.tv_nickname, dynamic.getUser().getNickname());
        holder.setTextIfNotNull(R.id.tv_age, dynamic.getUser().getAge());
        holder.setTextOrHide(R.id.tv_content, dynamic.getContent());
        holder.setTextIfNotNull(R.id.tv_time, dynamic.getShow_at_text());
        holder.setTextIfNotNull(R.id.tv_like, dynamic.getLike_num());
        holder.setSelected(R.id.iv_like, dynamic.isIs_like());
        holder.setVisibilityValue(R.id.iv_auth, dynamic.getUser().getReal_person_status()==1?View.VISIBLE:View.GONE);
        holder.setTextOrHide(R.id.tv_location, dynamic.getCity_name());
        // Delete is shown only when the presenter's user id equals the current user id. This test
        // does not look at the post itself, so it gives the same result for every row.
        holder.setVisibilityValue(R.id.tv_delete,presenter.getUser2().getId()==presenter.getCurrentUserId()? View.VISIBLE:View.GONE);
        // The divider between time and city appears only when both texts are non-empty.
        holder.setVisible(R.id.v_time_line_location,!TextUtils.isEmpty(dynamic.getCity_name())&&!TextUtils.isEmpty(dynamic.getShow_at_text()));
        // For a video post, bindVideo hides the audio chip and the grid, and bindImages then
        // returns at once. For other posts, bindVideo hides the player views.
        bindVideo(holder, position, dynamic);
        bindImages(holder, position, dynamic);
        holder.itemView.setTag(holder);
    }

    private void bindImages(final ItemViewHolder holder, final int position, final Dynamic dynamic) {

        if (dynamic.isVideo()) return;

        final User user = dynamic.getUser();
        // The audio chip needs both a URL and a duration. The duration string is parsed as an int,
        // e.g. "75" becomes 75 before formatting; a non-numeric string makes parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(dynamic.getAudio_url())&&!TextUtils.isEmpty(dynamic.getDuration())){
            holder.setVisibilityValue(R.id.tv_audio_container,View.VISIBLE);
            holder.setTextIfNotNull(R.id.tv_audio, TimeFormatUtil.formatDuration(Integer.parseInt(dynamic.getDuration())));
        }else {
            holder.setVisibilityValue(R.id.tv_audio_container,View.GONE);
        }
        final String[] preview_urls = dynamic.getPreview_urls();
        // A null array hides the grid, but an empty array still shows it, with no cells.
        if (preview_urls == null) {
            holder.setVisibilityValue(R.id.rv_image, View.GONE);
            return;
        }
        holder.setVisibilityValue(R.id.rv_image, View.VISIBLE);
        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.rv_image);

        List<Album> albums = new ArrayList<>();
        for (String url : preview_urls) {
            albums.add(new Album(url));
        }
        final int count = albums.size();
        // Six spans divide evenly into both two and three per row. With 2 or 4 images each cell
        // takes 3 spans, so 4 images form a 2x2 grid. Any other count takes 2 spans each, so 5
        // images give rows of 3 and 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 6, RecyclerView.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (count == 4 || count == 2) {
                    int spanCount = 3;
                    return spanCount;
                }
                int spanCount = 2;
                return spanCount;
            }
        });
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // With one or two images the grid width is fixed to (screen width - dp2px(5)) / 2. For
        // example, a 1080px screen where dp2px(5) is 15 gives (1080 - 15) / 2 = 532px. With any
        // other count the grid wraps its content.
        if (count == 1 || count == 2) {
            layoutParams.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(5)) / 2;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        recyclerView.setLayoutParams(layoutParams);

        // Turning off nested scrolling keeps the inner grid from scrolling apart from the outer
        // list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(gridLayoutManager);
        // A new AlbumAdapter and a new layout manager are created on every bind of the row.
        AlbumAdapter albumAdapter = new AlbumAdapter(albums);
        recyclerView.setAdapter(albumAdapter);
        albumAdapter.setListener(new AlbumAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // Re-reads the post at the bound position when a cell is tapped. It checks the
                // tapped index against the full-size file URLs, which are a separate array from
                // the preview URLs; an index past their end is ignored.
                Dynamic d = presenter.getDynamic(position);
                String[] file_urls = d.getFile_urls();
                if (file_urls == null || i > file_urls.length - 1) {
                    return;
                }
                // Saves the post through the presenter, then opens the preview with the like
                // state, the row position and the tapped index i.
                presenter.saveDynamic(dynamic);
                presenter.getDataStore().openPicturePreview(new PhotoPreviewRequest(user.getId(), dynamic.getId(),
                        "from_dynamic", dynamic.isIs_like(), position, user.getRing_status(), user.getSex(),
                        dynamic.getLike_num(), i, file_urls));
            }
        });
    }

    /**
     * All three video views get the same size: width is 2/5 of the screen and height is width * 2
     * * 207 / 790. On a 1080px screen that is 432 by 565 px, since 447120 / 790 = 565.97 truncated
     * by integer division.
     */
    private void bindVideo(ItemViewHolder holder, int position, Dynamic dynamic) {

        if (!dynamic.isVideo()) {
            holder.setVisibilityValue(R.id.player_container, View.GONE);
            holder.setVisibilityValue(R.id.view_video_cover, View.GONE);
            return;
        }
        holder.setVisibilityValue(R.id.tv_audio_container,View.GONE);
        holder.setVisibilityValue(R.id.rv_image, View.GONE);
        holder.setVisibilityValue(R.id.player_container, View.VISIBLE);
        holder.setVisibilityValue(R.id.view_video_cover, View.VISIBLE);

        RelativeLayout player_container = ((RelativeLayout) holder.findView(R.id.player_container));
        ViewGroup.LayoutParams layoutParams = player_container.getLayoutParams();

        layoutParams.width = DisplayHelper.getWidthPixels() * 2 / 5;
        layoutParams.height = DisplayHelper.getWidthPixels() * 2 * 207 / 790;
        player_container.setLayoutParams(layoutParams);

        PrepareView prepareView = (PrepareView) holder.findView(R.id.prepare_view);
        ViewGroup.LayoutParams params = prepareView.getLayoutParams();
        params.width = DisplayHelper.getWidthPixels() * 2 / 5;
        params.height = DisplayHelper.getWidthPixels() * 2 * 207 / 790;
        prepareView.setLayoutParams(params);

        View videoCover = holder.findView(R.id.view_video_cover);
        ViewGroup.LayoutParams layoutParams1 = videoCover.getLayoutParams();
        layoutParams1.width = DisplayHelper.getWidthPixels() * 2 / 5;
        layoutParams1.height = DisplayHelper.getWidthPixels() * 2 * 207 / 790;
        videoCover.setLayoutParams(layoutParams1);

        // Loads only the preview image into the prepare view's thumbnail.
        imageLoader.loadImage(dynamic.getVideoPreviewUrl(), prepareView.getThumbView());

    }

    /**
     * Confirming deletes the post at the position captured when the dialog opened. The post id is
     * read at confirm time, so the post at that index is the one removed.
     */
    private void showDeleteDialog(final int position) {
        ConfirmDialog confirmDialog = new ConfirmDialog(context, "确定删除此条动态吗？", "delete_dynamic", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onClose(String tag) {

            }

            @Override
            public void onCancel(String tag) {
                DialogHelper.onCancel(this, tag);
            }

            @Override
            public void onConfirm(String tag, String remark) {
                presenter.deleteDynamic(presenter.getDynamic(position).getId(), position);
            }
        });
        confirmDialog.show();
    }

    /**
     * Downloads the audio first; AudioPlayCallback gets the result and starts playback. The
     * audioPlayer argument is the adapter's single player.
     */
    private void playAudioAndSvga(String audioUrl, final AudioPlayer audioPlayer, final ItemViewHolder holder) {
        DownloadUtil.load(audioUrl, new AudioPlayCallback(this, holder, audioPlayer));
    }

    /**
     * One instance per holder; it reads the holder's adapter position at click time instead of
     * storing a position.
     */
    public class ItemClickListener extends ViewClickListener {

        private ItemViewHolder holder;

        public ItemClickListener(ItemViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View view) {
            int id = view.getId();
            int position = holder.getAdapterPosition();
            Dynamic dynamic = presenter.getDynamic(position);
            User visitor = dynamic.getUser();
            if (id == R.id.rl_like) {
                // The presenter sends the like request and refreshes this row on success.
                presenter.toggleLike(position);
            } else if (id == R.id.view_video_cover) {
                presenter.getDataStore().openFullScreenPlay(dynamic.getVideoForm());
            } else if (id == R.id.iv_avatar) {
                if (visitor == null) return;
                Analytics.getInstance().track("open", "feed");
                presenter.getDataStore().openProfile(visitor.getId());
            } else if (id == R.id.tv_audio_container) {
                // 点击播放语音
                String audioUrl = dynamic.getAudio_url();
                playAudioAndSvga(audioUrl, audioPlayer, holder);
            } else if (id == R.id.tv_delete) {
                // 删除
                showDeleteDialog(position);
            }
        }
    }
}
