/*
 * Shows the media picked for a new post as square grid cells, reading the list and the limit from
 * the presenter. While the list is below the limit, one extra cell after the last item acts as the
 * add button. Taps go back to the presenter: a cell tap calls previewMedia and a delete tap calls
 * removeMedia, which changes the list this adapter reads.
 */
package app.belvarix;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.util.DisplayHelper;
import com.cyretor.dynamiclist.R;
import com.luck.picture.lib.entity.LocalMedia;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import com.luck.picture.lib.config.PictureMimeType;
import app.presenter2.ImagePresenter;

public class CreateDynamicAdapter extends BaseViewHolderAdapter<ItemViewHolder> {

    public CreateDynamicPresenter presenter;
    public ImagePresenter imageLoader20;

    public CreateDynamicAdapter(CreateDynamicPresenter presenter) {
        this.presenter = presenter;
        imageLoader20 = new ImagePresenter();
    }

    @Override
    public int getItemCount() {
        //未达上限时多显示一个添加按钮
        if (presenter.getMediaList().size() >= presenter.getMaxImageNum()) {
            return presenter.getMaxImageNum();
        } else
            return presenter.getMediaList().size() + 1;

    }


    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_create_dynamic;
    }

    @Override
    public void bindItem(ItemViewHolder holder, final int position) {
        final ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (DisplayHelper.getWidthPixels() > DisplayHelper.getHeightPixels()) {
            // Each cell is a square a third of the shorter screen side after a 30dp margin. For
            // example, a 1080px side with 30dp equal to 90px gives (1080 - 90) / 3 = 330px.
            layoutParams.width = (DisplayHelper.getHeightPixels() - DisplayHelper.dp2px(30)) / 3;
            layoutParams.height = (DisplayHelper.getHeightPixels() - DisplayHelper.dp2px(30)) / 3;
        } else {
            layoutParams.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(30)) / 3;
            layoutParams.height = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(30)) / 3;
        }
        holder.itemView.setLayoutParams(layoutParams);
        // An index equal to the list size is reached only while the add cell is shown.
        if (position == presenter.getMediaList().size()) {
            //点击添加图片
            holder.setVisibilityValue(R.id.tv_add, View.VISIBLE);
            // Holders are recycled, so an image left from an earlier bind must be cleared.
            holder.getImageView(R.id.iv_image).setImageDrawable(null);
            holder.setVisibilityValue(R.id.iv_delete, View.GONE);
            holder.setVisibilityValue(R.id.iv_play, View.GONE);
        } else {
            //加载一张图片
            holder.setVisibilityValue(R.id.iv_delete, View.VISIBLE);
            holder.setVisibilityValue(R.id.tv_add, View.GONE);
            LocalMedia media = presenter.getMedia(position);
            // getMedia returns null for an index outside the list. Returning here skips the click
            // listeners for this bind.
            if (media == null)
                return;
            if (!TextUtils.isEmpty(media.getPath())) {
                imageLoader20.displayImage(media.getPath(), (ImageView) holder.findView(R.id.iv_image));
            }
            if (PictureMimeType.isHasVideo(media.getMimeType())) {
                holder.setVisibilityValue(R.id.iv_play, View.VISIBLE);
            } else
                holder.setVisibilityValue(R.id.iv_play, View.GONE);
        }

        // The add cell also reaches previewMedia, with an index equal to the list size.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.previewMedia(position);
            }
        });

        // The position is fixed when the cell is bound. The delete icon is hidden on the add cell,
        // so only media cells use this listener.
        holder.setOnClick(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.removeMedia(position);
            }
        });
    }

}
