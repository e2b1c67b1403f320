/*
 * Fills a grid of square album thumbnails from the presenter's album list, with a trailing add
 * cell while there is room. getCount caps the number of cells at the presenter's page type, and
 * getViewType marks the cell just past the last album as the add type. bindView sizes each cell,
 * loads its preview and review badge, and reports taps to presenter.onItemClick with the bound
 * position.
 */
package editinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import app.presenter2.ImagePresenter;
import com.app.model.protocol.bean.Album;
import com.app.util.DisplayHelper;
import com.cyretor.editinfo.R;

public class AlbumAdapter extends BaseViewHolderAdapter<ItemViewHolder> {

    /**
     * View type codes returned by getViewType: typeAdd for the add-picture cell, typeAlbum for a
     * cell showing an album.
     */
    public static int typeAdd = 1;
    public static int typeAlbum = 0;
    public ImagePresenter imageLoader22;
    public EditInfoPresenter presenter;

    public AlbumAdapter(EditInfoPresenter presenter) {
        this.presenter = presenter;
        imageLoader22 = new ImagePresenter(R.mipmap.icon_home_default);
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_my_album_editinfo;
    }

    @Override
    public int getCount() {
        // getPageType acts as the cell limit. With 3 albums and a limit of 6, the grid shows 4
        // cells, the last one being the add cell. Once the album count reaches the limit, no add
        // cell is counted.
        if (presenter.getAlbums2().size() >= presenter.getPageType()) {
            return presenter.getPageType();
        }
        // one extra slot for adding a picture
        return presenter.getAlbums2().size() + 1;
    }

    @Override
    public int getViewType(int position) {
        // With five or more albums, every position is an album cell whatever the index.
        if (presenter.getAlbums2().size() >= 5) {
            return typeAlbum;
        }
        if (position == presenter.getAlbums2().size()) {
            return typeAdd;
        }
        return typeAlbum;
    }

    @Override
    public void bindView(final ItemViewHolder holder, final int position) {
        final ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // The cell side is a quarter of the screen width minus 20dp. For example, a 1080px screen
        // at 3x density gives (1080 - 60) / 4 = 255px. The height copies the width to keep the
        // cell square.
        lp.width = (DisplayHelper.getWidthPixels()
                - DisplayHelper.dp2px(20)) / 4;
        lp.height = lp.width;
        holder.itemView.setLayoutParams(lp);
        // The position one past the last album is the add cell, so both images are hidden there.
        if (position == presenter.getAlbums2().size()) {
            holder.setVisibilityValue(R.id.iv_image, View.INVISIBLE);
            holder.setVisibilityValue(R.id.iv_image_in_review, View.INVISIBLE);
        } else {
            Album tmpAlbum = presenter.getAlbums2().get(
                    position);
            ImageView view = (ImageView) holder.findView(R.id.iv_image);
            if (tmpAlbum.getFile_url().startsWith("http://")
                    || tmpAlbum.getFile_url().startsWith("https://")) {
                imageLoader22.loadImage(tmpAlbum.getPreview_url(),
                        view);
            } else {
                imageLoader22.displayImage(tmpAlbum.getPreview_url(),
                        view);
            }
            holder.setVisibilityValue(R.id.iv_image, View.VISIBLE);
            // Status 0 shows the in-review badge; any other status removes it with GONE.
            if (tmpAlbum.getStatus() == 0) {
                holder.setVisibilityValue(R.id.iv_image_in_review, View.VISIBLE);
            } else {
                holder.setVisibilityValue(R.id.iv_image_in_review, View.GONE);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound position is captured, so a tap on the add cell passes the index equal
                // to the album count.
                presenter.onItemClick(position);
            }
        });
    }
}
