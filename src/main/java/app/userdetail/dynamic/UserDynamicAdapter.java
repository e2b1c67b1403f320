/*
 * Binds a user's list of dynamics into RecyclerView rows, each showing author details, text, time,
 * location and likes, and then either a video cover or an audio clip with an image grid. Row data
 * is fetched from the presenter by adapter position, and one ItemClickListener per holder sends
 * clicks back to the presenter or into audio playback. Playback uses shared state: one AudioPlayer
 * plus currentHolder and playingPosition, which AudioPlayRunnable sets after a download and
 * onViewRecycled reads to stop the player when the playing row is recycled.
 */
package app.userdetail.dynamic;

import album.AlbumAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenImageView;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;
import com.app.player.PrepareView;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.DownloadUtil;
import com.app.util.MLog;
import com.cyretor.userdetail.R;

import java.util.ArrayList;
import java.util.List;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import audio.AudioPlayer;
import app.calldialog.CallDialogController;
import com.app.listener.ViewClickListener;
import format.TimeFormatUtil;
import app.presenter2.ImagePresenter;
import preview.PhotoPreviewRequest;

public class UserDynamicAdapter extends BaseViewHolderAdapter<ItemViewHolder> {
    public Context context;
    public UserDetailPresenter presenter;
    public ImagePresenter imageLoader;
    /**
     * Starts at -1 so that no row counts as playing before the first audio starts.
     */
    public int playingPosition = -1;
    public AudioPlayer audioPlayer;

    /**
     * Created once per holder and looks its dynamic up again at click time, so the position is
     * current even after items have moved.
     */
    public class ItemClickListener extends ViewClickListener {
        public ItemViewHolder holder;

        public ItemClickListener(ItemViewHolder viewHolder) {
            this.holder = viewHolder;
        }

        @Override
        public void onViewClick(View view) {
            int id = view.getId();

            final int position = holder.getAdapterPosition();
            // A null dynamic, for example a position that is no longer valid, makes the click do
            // nothing.
            Dynamic feedBean = presenter.getDynamic(position);
            if (feedBean == null) {
                return;

            }
            User userBean = feedBean.getUser();
            MLog.i("UserDynamicAdapter", "viewHolder.getAdapterPosition(): " + position);
            // Only the like button, the video cover and the audio container take action here;
            // clicks on the other registered views and on the item itself stop after the log line.
            if (id == R.id.rl_like) {
                presenter.likeFeed(position);
            } else if (id == R.id.view_video_cover) {
                presenter.getDataStore().openFullScreenPlay(feedBean.getVideoForm());
            } else if (id == R.id.tv_audio_container) {
                // If a call is busy, the check shows its tip and audio is neither downloaded nor
                // played.
                if (CallDialogController.getInstance().checkBusyWithTip()) {
                    return;
                }
                loadAudio(feedBean.getAudio_url(), audioPlayer, holder);
            }
        }
    }

    public UserDynamicAdapter(Context context, UserDetailPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        imageLoader = new ImagePresenter(-1);
        audioPlayer = new AudioPlayer();
    }


    @Override
    public void onHolderCreated(ItemViewHolder holder) {
        super.onHolderCreated(holder);
        // One listener instance serves every clickable view in the row and tells them apart by
        // view id.
        ItemClickListener listener = new ItemClickListener(holder);
        holder.setOnClick(R.id.rl_like, listener);
        holder.setOnClick(R.id.view_video_cover, listener);
        holder.setOnClick(R.id.iv_avatar, listener);
        holder.setOnClick(R.id.tv_audio_container, listener);
        holder.setOnClick(R.id.iv_dynamic_more, listener);
        holder.setOnClick(R.id.tv_content, listener);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public void bindItem(ItemViewHolder holder, final int position) {
        final Dynamic feedBean = presenter.getDynamic(position);

        // A missing dynamic or a missing author skips all binding for this row.
        if (feedBean == null) {
            return;
        }
        User userBean = presenter.getDynamic(position).getUser();
        if (userBean == null) {
            return;
        }

        // The divider is hidden only under the last feed, e.g. position 4 of a 5-item list.
        if (presenter.getFeeds().size() - 1 == position) {
            holder.setVisibilityValue(R.id.bottom_line, View.GONE);
        } else {
            holder.setVisibilityValue(R.id.bottom_line, View.VISIBLE);
        }

        holder.setSelected(R.id.tv_age, feedBean.getUser().getSex() == 1);

        imageLoader.loadImageWithPlaceholder(feedBean.getUser().getAvatar_url(), holder.getImageView(R.id.iv_avatar), R.mipmap.icon_default_avatar);

        holder.setTextIfNotNull(R.id.tv_nickname, feedBean.getUser().getNickname());
        holder.setTextIfNotNull(R.id.tv_age, feedBean.getUser().getAge());

        // The info line joins a sex label with the age text, and appends the distance only when
        // distance text is present.
        if (!TextUtils.isEmpty(feedBean.getUser().getDistance_text())) {
            if (feedBean.getUser().isMan()) {
                holder.setTextIfNotNull(R.id.tv_info, "男 | " + feedBean.getUser().getAge_text() + " | " + feedBean.getUser().getDistance_text());
            } else {
                holder.setTextIfNotNull(R.id.tv_info, "女 | " + feedBean.getUser().getAge_text() + " | " + feedBean.getUser().getDistance_text());
            }
        } else {
            if (feedBean.getUser().isMan()) {
                holder.setTextIfNotNull(R.id.tv_info, "男 | " + feedBean.getUser().getAge_text());
            } else {
                holder.setTextIfNotNull(R.id.tv_info, "女 | " + feedBean.getUser().getAge_text());
            }
        }

        holder.setTextIfNotNull(R.id.tv_time, feedBean.getShow_at_text());
        holder.setTextIfNotNull(R.id.tv_like, feedBean.getLike_num());
        holder.setSelected(R.id.iv_like, feedBean.isIs_like());


        holder.setVisibilityValue(R.id.iv_auth, feedBean.getUser().getReal_person_status() == 1 ? View.VISIBLE : View.GONE);
        holder.setTextOrHide(R.id.tv_location, feedBean.getCity_name());
        // The separator between time and location shows only when both the city name and the time
        // text are non-empty.
        holder.setVisible(R.id.v_time_line_location, !TextUtils.isEmpty(feedBean.getCity_name()) && !TextUtils.isEmpty(feedBean.getShow_at_text()));
        /*是否认证*/
        holder.setVisibilityValue(R.id.iv_auth, userBean.isRealAuthPerson() ? View.VISIBLE : View.GONE);
        /*贵族*/
        if (TextUtils.isEmpty(userBean.getNoble_icon_url())) {
            holder.setVisibilityValue(R.id.iv_noble, View.GONE);
        } else {
            holder.setVisibilityValue(R.id.iv_noble, View.VISIBLE);
            holder.setImageUrl(R.id.iv_noble, userBean.getNoble_icon_url());
        }
        if (!TextUtils.isEmpty(feedBean.getContent())) {
            holder.setTextOrHide(R.id.tv_content, feedBean.getContent());
        } else {
            holder.setVisibilityValue(R.id.tv_content, View.GONE);
        }
        // For a video dynamic bindVideo hides the audio and image areas, and bindAudioAndImages
        // then returns at once, so a video row never shows them.
        bindVideo(holder, position, feedBean);
        bindAudioAndImages(holder, position, feedBean);
        // The tag stores the holder on its item view so code holding only the view can get the
        // holder back.
        holder.itemView.setTag(holder);
    }

    /**
     * Audio and images are shown only for non-video dynamics; the audio area needs both a URL and
     * a duration.
     */
    public final void bindAudioAndImages(ItemViewHolder holder, final int position, Dynamic feedBean) {
        if (feedBean.isVideo()) {
            return;
        }

        final User userBean = feedBean.getUser();
        if (TextUtils.isEmpty(feedBean.getAudio_url()) || TextUtils.isEmpty(feedBean.getDuration())) {
            holder.setVisibilityValue(R.id.tv_audio_container, View.GONE);
        } else {
            holder.setVisibilityValue(R.id.tv_audio_container, View.VISIBLE);
            // The duration text must parse as an integer, or Integer.parseInt throws
            // NumberFormatException.
            holder.setTextIfNotNull(R.id.tv_audio, TimeFormatUtil.formatDuration(Integer.parseInt(feedBean.getDuration())));
        }

        // Preview URLs fill the grid, while a click opens the full file URLs at the same index.
        String[] images = feedBean.getPreview_urls();
        if (images == null) {
            holder.setVisibilityValue(R.id.rv_image, View.GONE);
        } else {
            holder.setVisibilityValue(R.id.rv_image, View.VISIBLE);
            RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.rv_image);

            final List<Album> list = new ArrayList<>();
            for (String item : images) {
                list.add(new Album(item));
            }

            final int count = list.size();
            // The grid has 6 spans so that both layouts divide it evenly: span 3 per image gives 2
            // columns, span 2 gives 3 columns.
            final GridLayoutManager layoutManager = new GridLayoutManager(context, 6, GridLayoutManager.VERTICAL, false);
            // 两张或四张图每行两列，其余每行三列
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // For example, 4 images get span 3 each and form a 2×2 grid, while 5 images
                    // get span 2 each and form rows of 3.
                    if (count == 4 || count == 2) {
                        return 3;
                    } else {
                        return 2;
                    }
                }
            });

            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // One or two images use half the screen width minus 5dp; for example, 1080px with 5dp
            // at 15px gives (1080 - 15) / 2 = 532px.
            if (count == 1 || count == 2) {
                params.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(5)) / 2;

            } else {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;

            }
            recyclerView.setLayoutParams(params);

            // The grid sits inside a scrolling list, so its own nested scrolling is turned off.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(layoutManager);
            AlbumAdapter adapter = new AlbumAdapter(list);
            recyclerView.setAdapter(adapter);

            adapter.setListener(new AlbumAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int postion) {
                    // The adapter row position and the clicked image index are both captured; the
                    // index is checked against the file URLs before the preview opens.
                    String[] images = presenter.getDynamic(position).getFile_urls();
                    if (images == null || postion > images.length - 1) {
                        return;
                    }
                    // The dynamic is saved with the presenter before the preview request is
                    // opened.
                    presenter.saveDynamic(feedBean);
                    presenter.getDataStore().openPicturePreview(new PhotoPreviewRequest(userBean.getId(), feedBean.getId(), "from_dynamic", feedBean.isIs_like(), position, userBean.getRing_status(), userBean.getSex(), feedBean.getLike_num(), postion, images));
                }
            });
        }
    }

    /**
     * Non-video rows only hide the player views; video rows hide the audio and image areas and
     * size the player, the preview and the cover alike.
     */
    public final void bindVideo(ItemViewHolder viewHolder, final int position, Dynamic feedBean) {
        if (!feedBean.isVideo()) {
            viewHolder.setVisibilityValue(R.id.player_container, View.GONE);
            viewHolder.setVisibilityValue(R.id.view_video_cover, View.GONE);

        } else {
            viewHolder.setVisibilityValue(R.id.tv_audio_container, View.GONE);
            viewHolder.setVisibilityValue(R.id.rv_image, View.GONE);
            viewHolder.setVisibilityValue(R.id.player_container, View.VISIBLE);
            viewHolder.setVisibilityValue(R.id.view_video_cover, View.VISIBLE);

            // 播放容器、预览图和封面使用同样的尺寸
            RelativeLayout playerContainer = (RelativeLayout) viewHolder.findView(R.id.player_container);
            ViewGroup.LayoutParams videoContainer = playerContainer.getLayoutParams();
            // Width is 2/5 of the screen and height is width × 2 × 207 / 790 in integer steps; for
            // 1080px that gives 432 × 565.
            videoContainer.width = DisplayHelper.getWidthPixels() * 2 / 5;
            videoContainer.height = DisplayHelper.getWidthPixels() * 2 * 207 / 790;
            playerContainer.setLayoutParams(videoContainer);

            PrepareView prepareView = (PrepareView) viewHolder.findView(R.id.prepare_view);

            ViewGroup.LayoutParams params = prepareView.getLayoutParams();
            params.width = DisplayHelper.getWidthPixels() * 2 / 5;
            params.height = DisplayHelper.getWidthPixels() * 2 * 207 / 790;
            prepareView.setLayoutParams(params);

            View videoCoverView = viewHolder.findView(R.id.view_video_cover);
            ViewGroup.LayoutParams videoCover = videoCoverView.getLayoutParams();
            videoCover.width = DisplayHelper.getWidthPixels() * 2 / 5;
            videoCover.height = DisplayHelper.getWidthPixels() * 2 * 207 / 790;
            videoCoverView.setLayoutParams(videoCover);

            // The video preview image loads into the PrepareView thumbnail, with a placeholder
            // shown until it arrives.
            imageLoader.loadImageWithPlaceholder(feedBean.getVideoPreviewUrl(), prepareView.getThumbView(), R.mipmap.icon_video_empty);
        }
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_dynamic_user_detial;
    }


    /**
     * Holder whose audio views were last started; resetAudioView clears its animation and icon
     * before another row plays.
     */
    public ItemViewHolder currentHolder;


    /**
     * Stops the old row's SVGA animation, shows the placeholder image and unselects its audio
     * icon; with no current holder it does nothing.
     */
    public void resetAudioView() {
        if (currentHolder != null) {
            ItemViewHolder viewHolder = currentHolder;
            SVGAImageView svga = (SVGAImageView) viewHolder.findView(R.id.svga_audio_play);
            ImageView iv_audio = (AnsenImageView) viewHolder.findView(R.id.iv_audio);

            if (svga != null) {
                svga.stopAnimation(true);
                svga.setImageResource(R.mipmap.audio_play_placeholder);
            }

            if (iv_audio != null) {
                iv_audio.setSelected(false);
            }
        }
    }


    /**
     * Downloads the clip, and playback starts in AudioPlayRunnable once AudioCallback receives a
     * non-empty local path.
     */
    public final void loadAudio(final String audioUrl, final AudioPlayer audioPlayer, final ItemViewHolder holder) {
        DownloadUtil.load(audioUrl, new AudioCallback(this, holder, audioPlayer));
    }

    @Override
    public void onViewRecycled(ItemViewHolder holder) {
        super.onViewRecycled(holder);
        /*回收正在播放的条目时停止播放*/
        int position = holder.getAdapterPosition();
        // The player is stopped and released only when the recycled holder is the playing position
        // and audio is actually playing.
        if (position == playingPosition && audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
            audioPlayer.release();
        }
    }

    @Override
    public int getItemCount() {
        // A null feed list counts as empty, so the list shows no rows.
        if (presenter.getFeeds() == null) {
            return 0;
        } else {
            return presenter.getFeeds().size();
        }
    }
}
