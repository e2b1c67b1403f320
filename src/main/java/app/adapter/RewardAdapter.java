/*
 * Shows the rewards of the presenter's current InterAction and chooses a layout for each reward.
 * The layout id is used as the view type, since resolveLayoutId returns it unchanged.
 */
package app.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import app.presenter.InterActionPresenter;
import app.presenter2.ImagePresenter;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.Rewards;
import com.bravatro.cyretor.R;

import java.util.List;

public class RewardAdapter extends BaseViewHolderAdapter<ItemViewHolder> {
    public InterActionPresenter dataSource;
    public ImagePresenter imageLoader;

    public RewardAdapter(InterActionPresenter dataSource) {
        this.dataSource = dataSource;
        imageLoader = new ImagePresenter(-1);
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {

        InterAction interAction = dataSource.getInterAction();
        // A missing InterAction or reward list leaves the row unbound.
        if (interAction == null) {
            return;
        }
        List<Rewards> rewardsList = interAction.getRewards();
        if (rewardsList == null) {
            return;
        }
        int viewType = getViewType(position);
        Rewards rewards = rewardsList.get(position);
        // Only the regular layout shows a name, and only when the name is non-empty. The "plus"
        // row shows just its icon.
        if (viewType == R.layout.item_new_user) {
            if (rewards.getName() != null && !rewards.getName().isEmpty()) {
                holder.setTextIfNotNull(R.id.tv_name, rewards.getName());
            }
        }
        // Both layouts load the reward icon into iv_photo.
        ImageView iv_photo = (ImageView) holder.findView(R.id.iv_photo);
        imageLoader.loadImage(rewards.getIcon_url(), iv_photo);
    }

    @Override
    public int getDataCount() {
        return dataSource.getInterAction().getRewards().size();
    }

    @Override
    public int getViewType(int position) {
        Rewards rewards = dataSource.getInterAction().getRewards().get(position);
        // A reward named exactly "plus" gets the plus layout. Any other name, null included, gets
        // the regular reward layout.
        if (TextUtils.equals(rewards.getName(), "plus")) {
            return R.layout.item_new_user_jia;
        } else {
            return R.layout.item_new_user;
        }
    }

    @Override
    public int getDefaultLayoutId() {
        return 0;
    }

    @Override
    public int resolveLayoutId(int viewType) {
        return viewType;
    }
}
