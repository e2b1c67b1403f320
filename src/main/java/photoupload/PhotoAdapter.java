package photoupload;

import android.view.View;
import android.view.ViewGroup;

import com.app.util.DisplayHelper;
import com.bravatro.assemble.R;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import album.MyAlbumPresenter;
import app.presenter2.ImagePresenter;

/**
 * 搭讪回复图片: 四列方格, 末尾为添加图片的格子
 */
public class PhotoAdapter extends BaseViewHolderAdapter<ItemViewHolder> {

    public MyAlbumPresenter presenter;

    public PhotoAdapter(MyAlbumPresenter presenter) {
        this.presenter = presenter;
        imageLoader = new ImagePresenter(-1);
    }

    @Override
    public int getItemCount() {
        int count = presenter.getAlbums().size();
        return count < presenter.getMaxCount() ? count + 1 : count;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_upload_photo;
    }

    @Override
    public void bindItem(ItemViewHolder holder, final int position) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.width = params.height = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(20)) / 4;
        holder.itemView.setLayoutParams(params);
        holder.setVisibilityValue(R.id.tv_add_word, position == presenter.getAlbums().size() ? View.VISIBLE : View.GONE);
        if (position == presenter.getAlbums().size()) {
            holder.setImageResource(R.id.iv_image, R.mipmap.icon_album_add);
        } else {
            imageLoader.displayImage(presenter.getAlbum(position).getFile_url(), holder.getImageView(R.id.iv_image));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onItemClick(position);
            }
        });
    }
}
