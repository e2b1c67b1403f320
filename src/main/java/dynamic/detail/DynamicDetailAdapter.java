/*
 * Binds each feed item from DynamicPresenter into a row that shows the author, counters, text and
 * one media kind: either a sized video cover, or an audio button plus an image grid. One
 * ItemClickListener per holder routes taps by view id to presenter actions. Audio uses one shared
 * AudioPlayer: a tap downloads the file, then AudioLoadCallback and AudioPlayTask reset the
 * previous row, store currentHolder and playingPosition, and play. onViewRecycled stops playback
 * when the recorded row is recycled.
 */
package dynamic.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenImageView;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;
import com.app.player.PrepareView;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.DownloadUtil;
import com.app.util.MLog;
import com.cyretor.dynamiclist.R;

import java.util.ArrayList;
import java.util.List;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import album.AlbumAdapter;
import app.api.Analytics;
import app.calldialog.CallDialogController;
import app.presenter2.ImagePresenter;
import audio.AudioPlayer;
import com.app.listener.ViewClickListener;
import preview.PhotoPreviewRequest;
import format.TimeFormatUtil;

/**
 * 动态列表的adapter
 */
public class DynamicDetailAdapter extends BaseViewHolderAdapter<ItemViewHolder> {

    public Context context6;
    public DynamicPresenter presenter;
    /**
     * Adapter position of the row whose audio was last started. AudioPlayTask sets it and
     * onViewRecycled compares against it; it starts as NO_POSITION.
     */
    public int playingPosition = RecyclerView.NO_POSITION;
    public ImagePresenter imageLoader12;
    public AudioPlayer audioPlayer;

    /**
     * Holder of the row last given playback, so that resetAudioView can clear its animation before
     * another row plays. It is null until the first play.
     */
    public ItemViewHolder currentHolder;

    public DynamicDetailAdapter(Context context, DynamicPresenter presenter) {
        this.context6 = context;
        this.presenter = presenter;
        imageLoader12 = new ImagePresenter(-1);
        this.audioPlayer = new AudioPlayer();

    }

    /**
     * 下载音频后播放
     */
    public final void loadAudio(final String url, final AudioPlayer audioPlayer, ItemViewHolder viewHolder) {
        // Playback does not start here: DownloadUtil fetches the file, and AudioLoadCallback
        // continues only when a local path is delivered.
        DownloadUtil.load(url, new AudioLoadCallback(this, viewHolder, audioPlayer));
    }


    /**
     * 项点击监听
     */
    public class ItemClickListener extends ViewClickListener {
        /**
         * The holder is kept rather than a position because holders are reused; the position is
         * read from it at each click.
         */
        public ItemViewHolder holder;

        public ItemClickListener(ItemViewHolder viewHolder) {
            this.holder = viewHolder;
        }

        @Override
        public void onViewClick(View v) {
            int viewId = v.getId();
            // Reading the position at click time makes the action follow the item now shown in
            // this holder, even after inserts or removals since binding.
            int position = holder.getAdapterPosition();
            Dynamic dynamic = presenter.getDynamic(position);
            // Without a dynamic for this position, every branch below is skipped.
            if (dynamic == null)
                return;

            User user = dynamic.getUser();
            MLog.i("qxm", "viewHolder.getAdapterPosition(): " + position);

            if (viewId == R.id.rl_like) {// 动态点赞
                presenter.likeDynamicAt(position);

            } else if (viewId == R.id.tv_goto_chat) {
                //处理用户是否可以发起聊天
                if (user.getRing_status() == 1) {// 不能发起聊天
                    // Ring status 1 only shows a toast, and status 2 opens the chat and logs an
                    // event; any other status does nothing.
                    presenter.getView().showToast(getStringById(R.string.old_chatup));
                } else if (user.getRing_status() == 2) {// 可以发起聊天
                    presenter.getDataStore().openUserChat(user.getId());
                   RuntimeData.getInstance().addStatisticalEvent("tochat","动态");
                }

            } else if (viewId == R.id.view_video_cover) {// 播放视频
                presenter.getDataStore().openFullScreenPlay(dynamic.getVideoForm());

            } else if (viewId == R.id.rl_chatup) {// 打招呼
                RuntimeData.getInstance().addStatisticalEvent("accost","动态");
                presenter.sendGift(holder.getAdapterPosition());

            } else if (viewId == R.id.iv_avatar) {// 查看用户详情
                // The profile opens only when the viewer's sex differs from the author's; a tap on
                // the avatar of a same-sex author does nothing.
                if (presenter.getUser2().getSex() != dynamic.getUser().getSex()) {
                    Analytics.getInstance().track("open", "feed");
                    presenter.getDataStore().openProfile(user.getId());
                }
            } else if (viewId == R.id.iv_dynamic_more) {
                presenter.openDynamic(position);

            } else if (viewId == R.id.tv_audio_container) {
                // When checkBusyWithTip returns true, the audio is neither downloaded nor played.
                if (CallDialogController.getInstance().checkBusyWithTip())
                    return;
                loadAudio(dynamic.getAudio_url(), audioPlayer, holder);

            } else if (viewId == R.id.tv_watch) {
                // The comment count view submits with true. Every tap that matches none of the ids
                // above, such as on the content text, submits with false.
                presenter.submitUserForm(position, true);

            } else {
                presenter.submitUserForm(position, false);
            }

        }
    }

    @Override
    public void onHolderCreated(final ItemViewHolder viewHolder) {
        super.onHolderCreated(viewHolder);
        // One listener is created per holder here, not per bind, which is why it must resolve the
        // position at click time.
        ItemClickListener listener = new ItemClickListener(viewHolder);
        viewHolder.setOnClick(R.id.rl_like, listener);
        viewHolder.setOnClick(R.id.tv_goto_chat, listener);
        viewHolder.setOnClick(R.id.view_video_cover, listener);
        viewHolder.setOnClick(R.id.rl_chatup, listener);
        viewHolder.setOnClick(R.id.iv_avatar, listener);
        viewHolder.setOnClick(R.id.tv_audio_container, listener);
        viewHolder.setOnClick(R.id.iv_dynamic_more, listener);
        viewHolder.setOnClick(R.id.tv_watch, listener);
        viewHolder.setOnClick(R.id.tv_content, listener);
        viewHolder.itemView.setOnClickListener(listener);
    }

    public void releaseAudio() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    public void stopAudio() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    /**
     * 重置语音播放效果
     */
    public void  resetAudioView(){
        // Clears the last played row: it stops the SVGA animation, restores the placeholder image
        // and unselects the icon. Nothing happens before the first play, and views that are not
        // found are skipped.
        if (null !=currentHolder){
            SVGAImageView imageView = (SVGAImageView) currentHolder.findView(R.id.svga_audio_play);
            AnsenImageView ansenImageView = (AnsenImageView) currentHolder.findView(R.id.iv_audio);
            if (null !=imageView){
                imageView.stopAnimation(true);
                imageView.setImageResource(R.mipmap.audio_play_placeholder);
            }
            if (null !=ansenImageView){
                ansenImageView.setSelected(false);
            }
        }
    }

    public boolean isAudioPlaying() {
        // Returns false when no player exists, so callers need no null check.
        return audioPlayer != null && audioPlayer.isPlaying();
    }

    @Override
    public void onViewRecycled(ItemViewHolder holder) {
        super.onViewRecycled(holder);
        // The shared player is stopped and released only for the row recorded as playing, and only
        // while it is actually playing. Other rows recycle without touching audio.
        if (holder.getAdapterPosition() == playingPosition) {
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.stop();
                audioPlayer.release();
            }
        }
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_dynamic_detail;
    }

    @Override
    public void bindItem(ItemViewHolder viewHolder, int position) {
        // Nothing is bound when either the dynamic or its user is missing.
        Dynamic dynamic = presenter.getDynamic(position);
        if (dynamic == null)
            return;
        User user = presenter.getDynamic(position).getUser();
        if (user == null)
            return;

        // tv_age is selected when the author's sex equals 1, which lets the layout style the age
        // badge by that flag.
        viewHolder.setSelected(R.id.tv_age, dynamic.getUser().getSex() == 1);

        //用户头像
        imageLoader12.loadImageWithPlaceholder(dynamic.getUser().getAvatar_url(),
                viewHolder.getImageView(R.id.iv_avatar), R.mipmap.icon_default_avatar);

        //昵称
        viewHolder.setTextIfNotNull(R.id.tv_nickname, dynamic.getUser().getNickname());
        viewHolder.setTextIfNotNull(R.id.tv_age, dynamic.getUser().getAge());
        viewHolder.setVisibilityValue(R.id.iv_vip, user.isVip() ? View.VISIBLE : View.GONE);
        viewHolder.setTextIfNotNull(R.id.tv_watch, dynamic.getComment_num()); // 评论数
        viewHolder.setTextIfNotNull(R.id.tv_time, dynamic.getShow_at_text());
        viewHolder.setTextIfNotNull(R.id.tv_like, dynamic.getLike_num()); // 点赞数
        viewHolder.setSelected(R.id.iv_like, dynamic.isIs_like());
        viewHolder.setTextOrHide(R.id.tv_location, dynamic.getCity_name());
        // The divider between time and location shows only when both texts are non-empty. For
        // example, a dynamic with no city shows the time alone, with no divider.
        viewHolder.setVisible(R.id.v_time_line_location,
                !TextUtils.isEmpty(dynamic.getCity_name()) && !TextUtils.isEmpty(dynamic.getShow_at_text()));//时间与位置分隔线

        viewHolder.setVisibilityValue(R.id.iv_auth, user.isRealAuthPerson() ? View.VISIBLE : View.GONE);

        // 处理打招呼 和 进入聊天
        if (presenter.getUser2().getSex() == user.getSex()) {
            // An author of the viewer's own sex hides both the greeting and chat entries.
            // Otherwise the greeting button shows with its label and the direct chat entry stays
            // hidden.
            viewHolder.setVisibilityValue(R.id.tv_chatup_icon, View.GONE);
            viewHolder.setVisibilityValue(R.id.rl_chatup, View.GONE);
            viewHolder.setVisibilityValue(R.id.tv_goto_chat, View.GONE);
        } else {
            viewHolder.setVisible(R.id.tv_chatup_icon, true);
            viewHolder.setVisible(R.id.rl_chatup, true);
            viewHolder.setVisible(R.id.tv_goto_chat, false);
            viewHolder.setTextRes(R.id.tv_chatup, R.string.str_accost);

        }

        //贵族标识
        if (TextUtils.isEmpty(user.getNoble_icon_url())) {
            viewHolder.setVisibilityValue(R.id.iv_noble, View.GONE);
        } else {
            viewHolder.setVisibilityValue(R.id.iv_noble, View.VISIBLE);
            viewHolder.setImageUrl(R.id.iv_noble, user.getNoble_icon_url());
        }

        //文本
        if (!TextUtils.isEmpty(dynamic.getContent())) {
            viewHolder.setTextOrHide(R.id.tv_content, dynamic.getContent());
        } else {
            viewHolder.setVisibilityValue(R.id.tv_content, View.GONE);
        }
        //视频、语音和图片
        bindVideo(viewHolder, position, dynamic);

        // Order matters here. bindVideo hides the audio and image views for video items, and
        // bindAudioAndImages returns early for them, so those views stay hidden. For other items,
        // bindVideo hides only the player and cover.
        bindAudioAndImages(viewHolder, position, dynamic);
        //itemView的tag设置为viewHolder
        viewHolder.itemView.setTag(viewHolder);

    }

    //语音和图片
    public final void bindAudioAndImages(final ItemViewHolder viewHolder, final int position, final Dynamic dynamic) {
        // Video items keep the audio and image views exactly as bindVideo left them.
        if (dynamic.isVideo()) {
            return;
        }
        final User user = dynamic.getUser();

        // 音频
        if (!TextUtils.isEmpty(dynamic.getAudio_url()) && !TextUtils.isEmpty(dynamic.getDuration())) {
            viewHolder.setVisibilityValue(R.id.tv_audio_container, View.VISIBLE);
            // Audio shows only when both the URL and the duration are present. The duration must
            // parse as a decimal int, or parseInt throws NumberFormatException; the parsed value
            // is formatted into the label.
            viewHolder.setTextIfNotNull(R.id.tv_audio, TimeFormatUtil.formatDuration(Integer.parseInt(dynamic.getDuration())));
        } else {
            viewHolder.setVisibilityValue(R.id.tv_audio_container, View.GONE);
        }

        // 图片
        String[] preview_urls = dynamic.getPreview_urls();
        // A null URL array hides the grid, while an empty array still shows it with zero items.
        if (preview_urls == null) {
            viewHolder.setVisibilityValue(R.id.rv_image, View.GONE);
            return;
        }

        viewHolder.setVisibilityValue(R.id.rv_image, View.VISIBLE);
        RecyclerView rvImage = (RecyclerView) viewHolder.findView(R.id.rv_image);

        // Each bind builds a fresh Album list, layout manager and AlbumAdapter for this row's
        // grid.
        List<Album> albumList = new ArrayList<>();
        for (String url : preview_urls) {
            Album album = new Album(url);
            albumList.add(album);
        }
        final int count = albumList.size();

       //6列网格
        final GridLayoutManager manager = new GridLayoutManager(context6, 6, GridLayoutManager.VERTICAL, false);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // Six columns let one grid serve both layouts. With 2 or 4 images each cell spans
                // 3, giving two per row, so 4 images form a 2x2 grid. Any other count spans 2,
                // giving three per row, so 5 images fill a row of 3 and then a row of 2.
                if (count == 4 || count == 2) {
                    //每行2个
                    return 3;
                } else {
                    //每行3个
                    return 2;
                }
            }
        });

        ViewGroup.LayoutParams layoutParams = rvImage.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // One or two images fix the grid to half of the screen width minus 5dp. For example, on a
        // 1080px screen where 5dp is 15px, integer division gives (1080 - 15) / 2 = 532. Other
        // counts wrap content.
        if (count == 1 || count == 2) {
            layoutParams.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(5)) / 2;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        rvImage.setLayoutParams(layoutParams);
        // Nested scrolling is turned off so that the inner grid does not take scroll gestures from
        // the outer list.
        rvImage.setNestedScrollingEnabled(false);
        rvImage.setLayoutManager(manager);
        AlbumAdapter adapter = new AlbumAdapter(albumList);
        rvImage.setAdapter(adapter);
        adapter.setListener(new AlbumAdapter.ItemClickListener() {

            @Override
            public void onItemClick(int position2) {
                // The preview rereads the item's file URLs at the position captured at bind time.
                // A tapped index beyond the end of that array is ignored.
                String[] preview_urls = presenter.getDynamic(position).getFile_urls();
                if (preview_urls == null || position2 > preview_urls.length - 1)
                    return;
                presenter.saveDynamic(dynamic);
                presenter.getDataStore().openPicturePreview(new PhotoPreviewRequest(user.getId(), dynamic.getId(),
                        "from_dynamic", dynamic.isIs_like(), position,
                        user.getRing_status(), user.getSex(), dynamic.getLike_num(), position2, preview_urls));

            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the presenter's list, so any change to that list must be
        // followed by adapter notifications.
        return presenter.getDynamics().size();
    }

    /**
     * 绑定视频
     */
    public final void bindVideo(ItemViewHolder viewHolder, final int position, Dynamic dynamic) {
        // For non-video items this method only hides the player and cover; bindAudioAndImages
        // handles the audio and image views.
        if (!dynamic.isVideo()) {
            viewHolder.setVisibilityValue(R.id.player_container, View.GONE);
            viewHolder.setVisibilityValue(R.id.view_video_cover, View.GONE);
            return;
        }
        viewHolder.setVisibilityValue(R.id.tv_audio_container, View.GONE);
        viewHolder.setVisibilityValue(R.id.rv_image, View.GONE);
        viewHolder.setVisibilityValue(R.id.player_container, View.VISIBLE);
        viewHolder.setVisibilityValue(R.id.view_video_cover, View.VISIBLE);

        RelativeLayout container = (RelativeLayout) viewHolder.findView(R.id.player_container);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // The container, player and cover get the same size. Width is 2/5 of the screen width, and
        // height is width*2*207/790 in integer math. For a 1080px screen that gives 432 wide and
        // 2160*207/790 = 565 high.
        layoutParams.width = DisplayHelper.getWidthPixels() * 2 / 5;
        layoutParams.height = DisplayHelper.getWidthPixels() * 2 * 207 / 790;
        container.setLayoutParams(layoutParams);

        PrepareView playerView = (PrepareView) viewHolder.findView(R.id.prepare_view);

        ViewGroup.LayoutParams layoutParams1 = playerView.getLayoutParams();
        layoutParams1.width = DisplayHelper.getWidthPixels() * 2 / 5;
        layoutParams1.height = DisplayHelper.getWidthPixels() * 2 * 207 / 790;
        playerView.setLayoutParams(layoutParams1);

        View view_video_cover = viewHolder.findView(R.id.view_video_cover);

        ViewGroup.LayoutParams layoutParams2 = view_video_cover.getLayoutParams();
        layoutParams2.width = DisplayHelper.getWidthPixels() * 2 / 5;
        layoutParams2.height = DisplayHelper.getWidthPixels() * 2 * 207 / 790;
        view_video_cover.setLayoutParams(layoutParams2);


        // The video preview image loads into the player's thumb view, with icon_video_empty as the
        // placeholder.
        imageLoader12.loadImageWithPlaceholder(dynamic.getVideoPreviewUrl(), playerView.getThumbView(), R.mipmap.icon_video_empty);
    }
}
