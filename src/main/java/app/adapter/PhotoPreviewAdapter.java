/*
 * Pages through full-size photos taken from either an album list or a plain URL array. Each photo
 * is loaded into the row's PhotoView, and taps on the photo go to a PhotoClickListener. Each
 * constructor fills only one of the two sources and leaves the other null.
 */
package app.adapter;

import android.view.View;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import app.presenter2.ImagePresenter;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.Album;
import com.luck.picture.lib.photoview.PhotoView;
import com.bravatro.cyretor.R;

import java.util.List;

public class PhotoPreviewAdapter extends BaseViewHolderAdapter<ItemViewHolder> {
    public List<Album> albums;
    public PhotoClickListener listener;
    public ImagePresenter imageLoader;
    public String[] urls;
    public PhotoPreviewAdapter(List<Album> albums, PhotoClickListener listener) {
        this.listener = listener;
        this.albums = albums;
        imageLoader = new ImagePresenter();
    }

    public PhotoPreviewAdapter(String[] urls, PhotoClickListener listener) {
        this.listener = listener;
        this.urls = urls;
        imageLoader = new ImagePresenter();
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        // URLs take precedence here, while getDataCount checks albums first. With only one source
        // set, both pick the same source.
        if (hasUrls()) {
            imageLoader.loadImage(urls[position],holder.getImageView(R.id.preview_image));

        } else if (hasAlbums()) {
            imageLoader.loadImage(albums.get(position).getFile_url(),holder.getImageView(R.id.preview_image));

        }
        PhotoView photoView = (PhotoView) holder.findView(R.id.preview_image);
        // The click listener is attached again on every bind, so recycled rows keep forwarding
        // taps.
        photoView.setOnClickListener(clickListener);
    }
    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            // A null listener makes taps do nothing.
            if (getListener(PhotoPreviewAdapter.this) != null) {
                getListener(PhotoPreviewAdapter.this).onPhotoClick();
            }
        }
    };
    public final boolean hasUrls() {
        // An empty array counts as no URLs, the same as null.
        return urls != null && urls.length > 0;
    }
    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_preview;
    }

    @Override
    public int getDataCount() {
        if (hasAlbums()) {
            return albums.size();
        } else if (hasUrls()) {
            return urls.length;
        }
        // With neither source present, such as a null list or a zero-length array, there are no
        // pages.
        return 0;
    }

    public final boolean hasAlbums() {
        return albums != null && !albums.isEmpty();
    }

    public static PhotoClickListener getListener(PhotoPreviewAdapter adapter) {
        return adapter.listener;
    }

    public interface PhotoClickListener {
        public void onPhotoClick();
    }
}
