/*
 * Shows the friend list held by FriendPresenter and opens a friend's profile on tap. The adapter
 * holds no data of its own: the item count and every row are read from the presenter's user list,
 * so the list must be notified after the presenter changes it. One click listener is made per
 * holder, and it finds the row only when the click happens.
 */
package friendship;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.cyretor.friendship.R;

import app.api.Analytics;
import audio.AudioPlayer;
import com.app.listener.ViewClickListener;
import app.presenter2.ImagePresenter;
import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;

public class FriendAdapter extends BaseViewHolderAdapter<ItemViewHolder> {

    public ImagePresenter imagePresenter;

    public FriendPresenter presenter;

    public FriendAdapter(FriendPresenter presenter) {
        this.presenter = presenter;
        imagePresenter = new ImagePresenter();
        new AudioPlayer();
    }

    /**
     * 创建ViewHolder时为条目的View设置点击监听器
     */
    @Override
    public void onHolderCreated(ItemViewHolder holder) {
        super.onHolderCreated(holder);
        // The listener keeps the holder, not a position, so a recycled holder opens whichever row
        // it shows at click time.
        ItemClickListener clickListener = new ItemClickListener(holder);
        holder.itemView.setOnClickListener(clickListener);
    }

    public class ItemClickListener extends ViewClickListener {

        public ItemViewHolder holder;

        public ItemClickListener(ItemViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View v) {
            // getUser returns null for any index outside the list, such as -1 while a row is being
            // removed, so such clicks do nothing.
            int position = holder.getAdapterPosition();
            User user = presenter.getUser(position);
            if (user == null) {
                return;
            }
            Analytics.getAppController().track("open", "friend");
            presenter.getDataStore().openProfile(user.getId());
        }
    }

    /**
     * bindViewHolder()的时候需要为每一项条目的View设置数据时使用
     */
    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        User user = presenter.getUser(position);
        if (user == null) {
            return;
        }
        imagePresenter.loadImageWithPlaceholder(user.getAvatar_url(), holder.getImageView(R.id.iv_avatar),
                BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setTextOrHide(R.id.tv_nickname, user.getNickname());
        // A nickname color is applied only when the user has one; otherwise the view keeps its
        // previous color.
        if (!TextUtils.isEmpty(user.getNickname_color())) {
            holder.setTextColor(R.id.tv_nickname, Color.parseColor(user.getNickname_color()));
        }
        holder.setVisibilityValue(R.id.iv_vip, user.isVip() ? View.VISIBLE : View.GONE);
        // The diamond badge shows only when presenter.getUser2() has sex 0 and this friend has at
        // least 30 diamonds: 30 shows it, 29 hides it.
        if (presenter.getUser2().getSex() == 0) {
            if (user.getDiamond() >= 30) {
                holder.findView(R.id.iv_zuanshi).setVisibility(View.VISIBLE);
            } else {
                holder.findView(R.id.iv_zuanshi).setVisibility(View.GONE);
            }
        } else {
            holder.findView(R.id.iv_zuanshi).setVisibility(View.GONE);
        }
        holder.setVisibilityValue(R.id.tv_online, user.getOnline_status() == 0 ? View.GONE : View.VISIBLE);
        holder.setVisibilityValue(R.id.iv_auth, user.isRealAuthPerson() ? View.VISIBLE : View.GONE);
        holder.setTextIfNotNull(R.id.tv_age, user.getAge());
        // The age view is marked selected for sex 1, so the layout can style it by that state.
        holder.setSelected(R.id.tv_age, user.getSex() == 1);
        holder.setVisibilityValue(R.id.tv_intimacy, user.getIntimacy() == 0 ? View.GONE : View.VISIBLE);
        // Intimacy 12 becomes "12°C"; at 0 the view is hidden above.
        holder.setTextIfNotNull(R.id.tv_intimacy, user.getIntimacy() + "°C");
        holder.itemView.setTag(holder);
    }


    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_friend;
    }

    @Override
    public int getItemCount() {
        return presenter.getUsers().size();
    }
}
