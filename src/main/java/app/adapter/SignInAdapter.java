/*
 * Draws the sign-in days held by the SignInPresenter. The last day gets a box layout and every
 * other day the regular layout, and the layout id is the view type because resolveLayoutId returns
 * it unchanged. Both layouts share bindSignIn, which sets the texts and then picks the icon and
 * highlight state from the day's status.
 */
package app.adapter;

import android.view.View;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import app.presenter.SignInPresenter;
import app.presenter2.ImagePresenter;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.SignIn;
import com.bravatro.cyretor.R;

public class SignInAdapter extends BaseViewHolderAdapter<ItemViewHolder> {
    public SignInPresenter dataSource;
    public ImagePresenter imageLoader;

    public SignInAdapter(SignInPresenter presenter) {
        this.dataSource = presenter;
        this.imageLoader = new ImagePresenter(-1);
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {

        SignIn signIn = dataSource.getSignIn(position);
        // A null entry leaves the row as the recycled holder last had it.
        if (signIn == null) {
            return;
        }
        int viewType = getViewType(position);
        if (viewType == R.layout.item_sign_in_new) {
            bindSignIn(signIn, position, holder);
        } else if (viewType == R.layout.item_sign_in_box_new) {
            bindSignIn(signIn, position, holder);
        }
    }

    @Override
    public int getDataCount() {
        return dataSource.getSignInCount();
    }

    @Override
    public int getViewType(int position) {
        // With 7 days, positions 0 to 5 use the regular layout and position 6 uses the box layout.
        if (position == dataSource.getSignInCount() - 1) {
            return R.layout.item_sign_in_box_new;
        } else {
            return R.layout.item_sign_in_new;
        }
    }

    public final void bindSignIn(SignIn signIn, int position, ItemViewHolder holder) {
        holder.setTextIfNotNull(R.id.tv_name, signIn.getName());
        holder.setTextIfNotNull(R.id.tv_state, signIn.getDay_text());
        holder.setItemClick(clickListener, position);
        // Status 0 and status 1 both load the active icon and differ only in highlight. Status 1
        // selects the texts and container and shows the sign tag, while status 0 clears them and
        // hides the tag.
        switch (signIn.getStatus()) {
            case 0:
                imageLoader.loadImage(signIn.getActive_icon_url(), holder.getImageView(R.id.iv_img));
                holder.setSelected(R.id.tv_state, false);
                holder.setSelected(R.id.tv_name, false);
                holder.setSelected(R.id.acl_container, false);
                holder.setVisible(R.id.iv_sign_tag, false);
                break;
            case 1:
                imageLoader.loadImage(signIn.getActive_icon_url(), holder.getImageView(R.id.iv_img));
                holder.setSelected(R.id.tv_state, true);
                holder.setSelected(R.id.tv_name, true);
                holder.setSelected(R.id.acl_container, true);
                holder.setVisible(R.id.iv_sign_tag, true);
                break;
            // Status 2 shows the plain icon with no highlight and no tag.
            case 2:
                holder.setSelected(R.id.tv_state, false);
                holder.setSelected(R.id.tv_name, false);
                holder.setSelected(R.id.acl_container, false);
                holder.setVisible(R.id.iv_sign_tag, false);
                imageLoader.loadImage(signIn.getIcon_url(), holder.getImageView(R.id.iv_img));
                break;
            // Any other status shows the plain icon without highlight. It leaves iv_sign_tag as
            // the previous bind set it on this holder.
            default:
                imageLoader.loadImage(signIn.getIcon_url(), holder.getImageView(R.id.iv_img));
                holder.setSelected(R.id.tv_state, false);
                holder.setSelected(R.id.tv_name, false);
                holder.setSelected(R.id.acl_container, false);
                break;
        }
    }

    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            // Reads the position that bindItem passed to setItemClick, keyed by the view's id.
            int position = (int) view.getTag(view.getId());
        }
    };

    @Override
    public int getDefaultLayoutId() {
        return 0;
    }

    @Override
    public int resolveLayoutId(int viewType) {
        return viewType;
    }
}
