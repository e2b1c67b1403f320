/*
 * Shows album images as list items and has three setups: a plain list, a recommend-list strip
 * where a tap opens that user's album, and a "my album" mode driven by MyAlbumPresenter. Each
 * holder's image gets one click listener when it is created, and that listener forwards the
 * holder's current position to the listener field. Binding loads a bitmap asynchronously, and a
 * per-bind token stored in the item view's tag drops results meant for an earlier binding of a
 * recycled holder. In "my album" mode the list comes from the presenter and is reordered in place
 * by drag moves.
 */
package album;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Album;
import com.app.util.DisplayHelper;
import com.cyretor.dynamiclist.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Collections;
import java.util.List;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import app.presenter2.ImagePresenter;
import com.app.listener.ViewClickListener;
import app.touch.ItemActionListener;

public class AlbumAdapter extends BaseViewHolderAdapter<ItemViewHolder> implements ItemActionListener {

    public ItemClickListener listener;
    public List<Album> albums;
    public ImagePresenter imageLoader;
    /**
     * When non-null it also makes binding load preview URLs instead of full image URLs, and it
     * allows onItemMoved to reorder items.
     */
    public MyAlbumPresenter presenter;// 我的相册页: 末尾多一个添加图片的格子, 可拖拽排序

    public AlbumAdapter(List<Album> albums) {
        this.albums = albums;
        imageLoader = new ImagePresenter(-1);
    }

    // 首页推荐列表的相册横条: 点击打开该用户的相册预览
    public AlbumAdapter(List<Album> albums, recommend.RecommendPresenter presenter, com.app.model.protocol.bean.User user) {
        this(albums);
        // Captures the presenter and user, so each tap passes the tapped position together with
        // that user to openAlbum.
        listener = position -> presenter.openAlbum(position, user);
    }

    public AlbumAdapter(MyAlbumPresenter presenter) {
        // The list returned by getAlbums is kept as is and swapped in place by onItemMoved.
        this(presenter.getAlbums());
        this.presenter = presenter;
        listener = presenter::onItemClick;
    }

    @Override
    public int getItemCount() {
        // The add cell is counted only while below the presenter's maximum. For example, 3 albums
        // with a max of 9 gives 4 items, 9 albums gives 9, and with no presenter the count is just
        // the album count.
        return albums.size() + (presenter != null && albums.size() < presenter.getMaxCount() ? 1 : 0);
    }

    @Override
    public boolean onItemMoved(RecyclerView.ViewHolder from, RecyclerView.ViewHolder target) {
        int fromPosition = from.getAdapterPosition(), toPosition = target.getAdapterPosition();
        // Refuses moves outside "my album" mode and any move touching the add cell, whose position
        // equals albums.size(), so that cell stays last.
        if (presenter == null || fromPosition >= albums.size() || toPosition >= albums.size()) return false;
        Collections.swap(albums, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemSwiped(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public void onHolderCreated(ItemViewHolder holder) {
        super.onHolderCreated(holder);
        View view = holder.findView(R.id.iv_image);
        // Attached once per holder; the position is read when the tap happens, so a recycled
        // holder reports the item it currently shows.
        view.setOnClickListener(new ImageClickListener(holder));
    }

    @Override
    public void bindItem(final ItemViewHolder holder, int position) {
        // Only the add cell shows the add label, and every other row hides it again after
        // recycling.
        holder.setVisibilityValue(R.id.tv_add_word, position == albums.size() ? View.VISIBLE : View.GONE);
        if (position == albums.size()) {// 添加图片的格子
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // The cell is a quarter of the screen width less 5dp. On a 1080px screen where 5dp is
            // 15px, that is (1080 - 15) / 4 = 266px.
            params.width = params.height = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(5)) / 4;
            holder.itemView.setLayoutParams(params);
            ((RoundedImageView) holder.findView(R.id.iv_image)).setImageResource(R.mipmap.icon_album_add);
            // Clearing the tag makes any pending bitmap callback from an earlier binding fail its
            // token check, so it cannot replace the add icon.
            holder.itemView.setTag(R.id.iv_image, null);
            return;
        }
        Album album = albums.get(position);
        // A fresh token for each bind. The callback applies its bitmap only if the tag still holds
        // this same object, meaning the holder has not been rebound since.
        final Object bindToken = new Object();
        holder.itemView.setTag(R.id.iv_image, bindToken);
        imageLoader.loadBitmap(presenter != null ? album.getPreview_url() : album.getImage_url(), new RequestDataCallback<Bitmap>() {
            @Override
            public void dataCallback(Bitmap result) {
                super.dataCallback(result);
                if (result != null && holder.itemView.getTag(R.id.iv_image) == bindToken) {
                    RoundedImageView imageView = (RoundedImageView) holder.findView(R.id.iv_image);
                    imageView.setImageBitmap(result);
                    ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                    // A lone album outside "my album" mode is sized by shape: portrait gets
                    // 152x204dp, landscape gets 200x150dp, and square gets half the screen width.
                    // All other cases use the quarter-width cell.
                    if (albums.size() == 1 && presenter == null) {
                        if (result.getWidth() < result.getHeight()) {
                            layoutParams.width = DisplayHelper.dp2px(152);
                            layoutParams.height = DisplayHelper.dp2px(204);
                        } else if (result.getWidth() > result.getHeight()) {
                            layoutParams.width = DisplayHelper.dp2px(200);
                            layoutParams.height = DisplayHelper.dp2px(150);
                        } else {
                            layoutParams.width = DisplayHelper.getWidthPixels() / 2;
                            layoutParams.height = DisplayHelper.getWidthPixels() / 2;
                        }
                    } else {
                        layoutParams.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(5)) / 4;
                        layoutParams.height = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(5)) / 4;
                    }
                    holder.itemView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_dynamic_album;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public class ImageClickListener extends ViewClickListener {
        public ItemViewHolder holder;

        public ImageClickListener(ItemViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View v) {
            // In "my album" mode a position equal to albums.size() is the add cell, so the
            // listener receives it too.
            listener.onItemClick(holder.getItemPosition());
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
