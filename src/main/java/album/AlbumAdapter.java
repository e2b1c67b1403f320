package album;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Album;
import com.app.util.DisplayHelper;
import com.cyretor.dynamiclist.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import app.presenter2.ImagePresenter;
import com.app.listener.ViewClickListener;

public class AlbumAdapter extends BaseViewHolderAdapter<ItemViewHolder> {

    public ItemClickListener listener;
    public List<Album> albums;
    public ImagePresenter imageLoader;

    public AlbumAdapter(List<Album> albums) {
        this.albums = albums;
        imageLoader = new ImagePresenter(-1);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public void onHolderCreated(ItemViewHolder holder) {
        super.onHolderCreated(holder);
        View view = holder.findView(R.id.iv_image);
        view.setOnClickListener(new ImageClickListener(holder));
    }

    @Override
    public void bindItem(final ItemViewHolder holder, int position) {
        Album album = albums.get(position);
        imageLoader.loadBitmap(album.getImage_url(), new RequestDataCallback<Bitmap>() {
            @Override
            public void dataCallback(Bitmap result) {
                super.dataCallback(result);
                if (result != null) {
                    RoundedImageView imageView = (RoundedImageView) holder.findView(R.id.iv_image);
                    imageView.setImageBitmap(result);
                    ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                    if (albums.size() == 1) {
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
            listener.onItemClick(holder.getItemPosition());
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
