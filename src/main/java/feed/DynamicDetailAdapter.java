package feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
 * 动态详情页顶部的动态内容 (用户、文字、图片或视频、点赞数)
 */
public class DynamicDetailAdapter extends BaseViewHolderAdapter<ItemViewHolder> {
    public DynamicPresenter presenter;

    public DynamicDetailAdapter(Context context, DynamicPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public void refreshAll() {
        notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_dynamic_detail;
    }

    @Override
    public int getItemCount() {
        return presenter.getDynamics().size();
    }

    @Override
    public void bindItem(final ItemViewHolder holder, int position) {
        final Dynamic dynamic = presenter.getDynamicAt(position);
        if (dynamic == null) {
            return;
        }
        if (dynamic.getUser() != null) {
            loadImageWithPlaceholder(dynamic.getUser().getAvatar_url(), holder.getImageView(R.id.iv_avatar), R.mipmap.icon_default_avatar);
            holder.setTextIfNotNull(R.id.tv_nickname, dynamic.getUser().getNickname());
            holder.setTextIfNotNull(R.id.tv_age, dynamic.getUser().getAge());
            holder.findView(R.id.tv_age).setSelected(dynamic.getUser().getSex() == 1);
        }
        holder.setTextOrHide(R.id.tv_content, dynamic.getContent());
        holder.setTextIfNotNull(R.id.tv_time, dynamic.getShow_at_text());
        holder.setTextIfNotNull(R.id.tv_like, dynamic.getLike_num());
        holder.setSelected(R.id.iv_like, dynamic.isIs_like());
        holder.setTextOrHide(R.id.tv_location, dynamic.getCity_name());
        holder.setVisibilityValue(R.id.player_container, dynamic.isVideo() ? View.VISIBLE : View.GONE);
        holder.setVisibilityValue(R.id.view_video_cover, dynamic.isVideo() ? View.VISIBLE : View.GONE);
        String[] previewUrls = dynamic.getPreview_urls();
        if (dynamic.isVideo()) {
            holder.setVisibilityValue(R.id.rv_image, View.GONE);
            PrepareView prepareView = (PrepareView) holder.findView(R.id.prepare_view);
            loadImageNoPlaceholder(dynamic.getVideoPreviewUrl(), prepareView.getThumbView());
        } else if (previewUrls != null && previewUrls.length > 0) {
            holder.setVisibilityValue(R.id.rv_image, View.VISIBLE);
            List<Album> albums = new ArrayList<>();
            for (String url : previewUrls) {
                if (!TextUtils.isEmpty(url)) albums.add(new Album(url));
            }
            RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.rv_image);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new GridLayoutManager(context, albums.size() == 2 || albums.size() == 4 ? 2 : 3));
            recyclerView.setAdapter(new AlbumAdapter(albums));
        } else {
            holder.setVisibilityValue(R.id.rv_image, View.GONE);
        }
        holder.setOnClick(R.id.rl_like, v -> presenter.likeDynamic(holder.getAdapterPosition()));
        holder.setOnClick(R.id.view_video_cover, v -> presenter.getDataStore().openFullScreenPlay(dynamic.getVideoForm()));
        holder.setOnClick(R.id.iv_avatar, v -> presenter.getDataStore().openProfile(dynamic.getUser().getId()));
    }
}
