/*
 * Fills the horizontal photo strip inside a nearby-user row. Each cell loads one Album's file URL
 * into iv_photo. A tap on the cell or the photo calls NearbyPresenter.openAlbum with the tapped
 * index and the user who owns the album.
 */
package app.nearby;

import android.view.View;

import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.User;
import com.cyretor.nearby.R;

import java.util.List;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import com.app.listener.ViewClickListener;
import app.presenter2.ImagePresenter;

public class AlbumPhotoAdapter extends BaseViewHolderAdapter<ItemViewHolder> {

    public ImagePresenter imageLoader3;
    public List<Album> photos;
    public NearbyPresenter listener;
    public User user;

    public AlbumPhotoAdapter(List<Album> album, NearbyPresenter listener, User user) {
        this.photos = album;
        imageLoader3 = new ImagePresenter(-1);
        this.listener = listener;
        this.user = user;
    }

    @Override
    public void onHolderCreated(ItemViewHolder holder) {
        super.onHolderCreated(holder);
        // The cell and its photo each get a listener, so a tap anywhere in the cell goes to the
        // same openAlbum call.
        holder.itemView.setOnClickListener(new PhotoClickListener(holder));
        holder.setOnClick(R.id.iv_photo, new PhotoClickListener(holder));
    }


    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        holder.setVisibilityValue(R.id.iv_photo, View.VISIBLE);
        Album photo = photos.get(position);
        imageLoader3.loadImage(photo.getFile_url(), holder.getImageView(R.id.iv_photo));
        holder.itemView.setTag(holder);
    }



    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_photo;
    }



    @Override
    public int getDataCount() {
        // The count is fixed at 3, and bindItem calls photos.get(position), so the list must hold
        // at least three albums. NearbyAdapter only builds this adapter when the size is 3 or
        // more.
        return 3;
    }




    public class PhotoClickListener extends ViewClickListener  {

        public ItemViewHolder holder;

        public PhotoClickListener(ItemViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View v) {

            // The position is read at tap time rather than at bind time, so it matches the cell's
            // current place in the strip.
            listener.openAlbum(holder.getItemPosition(), user);
        }

    }

}
