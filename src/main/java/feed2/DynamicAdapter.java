package feed2;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Dynamic;
import com.app.player.PrepareView;
import com.cyretor.dynamiclist.R;

import java.util.ArrayList;
import java.util.List;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import album.AlbumAdapter;

/**
 * 我的动态列表: 文字、图片、视频封面、点赞与删除, 可播放动态的语音
 */
public class DynamicAdapter extends BaseViewHolderAdapter<ItemViewHolder> {
    public DynamicListPresenter presenter;
    public MediaPlayer audioPlayer;

    public DynamicAdapter(Context context, DynamicListPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_mine_dynamic_all;
    }

    @Override
    public int getItemCount() {
        return presenter.dynamicItems().size();
    }

    @Override
    public void onHolderCreated(ItemViewHolder holder) {
        super.onHolderCreated(holder);
        ItemClickListener listener = new ItemClickListener(holder);
        holder.setOnClick(R.id.rl_like, listener);
        holder.setOnClick(R.id.view_video_cover, listener);
        holder.setOnClick(R.id.tv_audio_container, listener);
        holder.setOnClick(R.id.tv_delete, listener);
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        Dynamic dynamic = presenter.getDynamicAt(position);
        if (dynamic == null) {
            return;
        }
        if (dynamic.getUser() != null) {
            imageLoader.loadImageWithPlaceholder(dynamic.getUser().getAvatar_url(), holder.getImageView(R.id.iv_avatar), R.mipmap.icon_default_avatar);
            holder.setTextIfNotNull(R.id.tv_nickname, dynamic.getUser().getNickname());
            holder.setTextIfNotNull(R.id.tv_age, dynamic.getUser().getAge());
            holder.findView(R.id.tv_age).setSelected(dynamic.getUser().getSex() == 1);
        }
        holder.setTextOrHide(R.id.tv_content, dynamic.getContent());
        holder.setTextIfNotNull(R.id.tv_time, dynamic.getShow_at_text());
        holder.setTextIfNotNull(R.id.tv_like, dynamic.getLike_num());
        holder.setSelected(R.id.iv_like, dynamic.isIs_like());
        holder.setTextOrHide(R.id.tv_location, dynamic.getCity_name());
        holder.setVisibilityValue(R.id.tv_delete, View.VISIBLE);
        holder.setVisibilityValue(R.id.tv_audio_container, !dynamic.isVideo() && !TextUtils.isEmpty(dynamic.getAudio_url()) ? View.VISIBLE : View.GONE);
        holder.setVisibilityValue(R.id.player_container, dynamic.isVideo() ? View.VISIBLE : View.GONE);
        holder.setVisibilityValue(R.id.view_video_cover, dynamic.isVideo() ? View.VISIBLE : View.GONE);
        if (dynamic.isVideo()) {
            holder.setVisibilityValue(R.id.rv_image, View.GONE);
            PrepareView prepareView = (PrepareView) holder.findView(R.id.prepare_view);
            imageLoader.loadImage(dynamic.getVideoPreviewUrl(), prepareView.getThumbView());
        } else {
            bindImages(holder, dynamic);
        }
        holder.itemView.setTag(holder);
    }

    private void bindImages(ItemViewHolder holder, Dynamic dynamic) {
        String[] previewUrls = dynamic.getPreview_urls();
        if (previewUrls == null || previewUrls.length == 0) {
            holder.setVisibilityValue(R.id.rv_image, View.GONE);
            return;
        }
        holder.setVisibilityValue(R.id.rv_image, View.VISIBLE);
        List<Album> albums = new ArrayList<>();
        for (String url : previewUrls) {
            albums.add(new Album(url));
        }
        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.rv_image);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(context, albums.size() == 2 || albums.size() == 4 ? 2 : 3));
        recyclerView.setAdapter(new AlbumAdapter(albums));
    }

    public boolean isPlaying() {
        return audioPlayer != null && audioPlayer.isPlaying();
    }

    // 暂停正在播放的动态语音
    public void pauseVideo() {
        if (isPlaying()) {
            audioPlayer.pause();
        }
    }

    public void destroy() {
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    public void playAudio(String url) {
        destroy();
        try {
            audioPlayer = new MediaPlayer();
            audioPlayer.setDataSource(url);
            audioPlayer.setOnPreparedListener(MediaPlayer::start);
            audioPlayer.prepareAsync();
        } catch (Exception e) {
            destroy();
        }
    }

    public class ItemClickListener extends ViewClickListener {
        public ItemViewHolder holder;

        public ItemClickListener(ItemViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View view) {
            int position = holder.getAdapterPosition();
            Dynamic dynamic = presenter.getDynamicAt(position);
            if (dynamic == null) {
                return;
            }
            int id = view.getId();
            if (id == R.id.rl_like) {
                presenter.likeAt(position);
            } else if (id == R.id.view_video_cover) {
                presenter.getDataStore().openFullScreenPlay(dynamic.getVideoForm());
            } else if (id == R.id.tv_audio_container) {
                if (isPlaying()) {
                    pauseVideo();
                } else {
                    playAudio(dynamic.getAudio_url());
                }
            } else if (id == R.id.tv_delete) {
                presenter.deleteDynamic(dynamic.getId(), position);
            }
        }
    }
}
