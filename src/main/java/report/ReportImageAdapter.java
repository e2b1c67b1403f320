/*
 * Grid of picked report images, four square cells per row, followed by one add cell while fewer
 * than the presenter's maximum are selected. Taps go to the presenter: the delete icon removes
 * that image, and any other tap is forwarded as a preview of that position.
 */
package report;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.listener.ViewClickListener;

import com.app.util.DisplayHelper;
import com.cyretor.report.R;
import com.luck.picture.lib.entity.LocalMedia;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import app.presenter2.ImagePresenter;

public class ReportImageAdapter extends BaseViewHolderAdapter<ItemViewHolder> {
    public ReportPresenter presenter;
    public ImagePresenter imageLoader;

    public ReportImageAdapter(Context context, ReportPresenter presenter) {
        this.presenter = presenter;
        imageLoader = new ImagePresenter(R.mipmap.icon_home_default);
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Screen width less 29dp, split into four and used for both sides to keep the cells
        // square.
        params.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(29)) / 4;
        params.height = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(29)) / 4;
        holder.itemView.setLayoutParams(params);
        ImageView imageView = holder.getImageView(R.id.iv_image);
        // The cell one past the last image is the add cell: its image and delete icon are hidden,
        // and a tap on it reaches previewMedia with a position equal to the list size.
        if (position == presenter.getSelectedMedia().size()) {
            imageView.setVisibility(View.GONE);
            holder.setVisibilityValue(R.id.iv_delete, View.GONE);
        } else {
            holder.setVisibilityValue(R.id.iv_delete, View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            LocalMedia media = presenter.getMedia(position);
            if (!TextUtils.isEmpty(media.getPath())) {
                imageLoader.displayImage(media.getPath(), imageView);
            }
        }
        holder.setItemClick(clickListener, position);
        holder.setTagAndClick(R.id.iv_delete, clickListener, position);
    }

    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // The position is read from the tag stored under the clicked view's own id, as set up
            // by the two click bindings in bindItem.
            int position = (int) v.getTag(v.getId());
            if (v.getId() == R.id.iv_delete) {
                presenter.removeMedia(position);
            } else {
                presenter.previewMedia(position);
            }
        }
    };

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_report;
    }

    @Override
    public int getDataCount() {
        // With maxCount 3: two images give three cells, the third being the add cell; three images
        // give three cells and no add cell.
        if (presenter.getSelectedMedia().size() >= presenter.getMaxCount()) {
            return presenter.getMaxCount();
        }
        return presenter.getSelectedMedia().size() + 1;
    }
}
