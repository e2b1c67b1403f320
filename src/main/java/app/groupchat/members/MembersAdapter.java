/*
 * Binds each member row of a group chat list from the User objects held by MembersPresenter and
 * routes row and avatar taps. The adapter keeps no list of its own: getDataCount and bindItem read
 * the presenter's users list by position, so the presenter must be non-null and filled before
 * binding. The source string switches between gift-picking mode, where a tap on a row of the
 * opposite sex hands that user back through presenter.selectUser, and browsing mode, where the tap
 * opens that member's profile.
 */
package app.groupchat.members;

import android.text.TextUtils;
import android.view.View;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.User;
import com.cyretor.groupchat.R;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import app.api.Analytics;
import com.app.listener.ViewClickListener;
import app.presenter2.ImagePresenter;

public class MembersAdapter extends BaseViewHolderAdapter<ItemViewHolder> {
    public String source;

    public boolean sendGiftVisible = false;
    public MembersPresenter presenter;
    public ImagePresenter imageLoader;

    public MembersAdapter(MembersPresenter presenter, String source) {
        this.presenter = presenter;
        imageLoader = new ImagePresenter(-1);
        this.source = source;
    }

    @Override
    public void onHolderCreated(final ItemViewHolder holder) {
        super.onHolderCreated(holder);
        // One listener is made per holder when its view is created, and it reads the holder's
        // current position only at click time, so rebinding the holder to another row needs no new
        // listener.
        ItemClickListener itemClickListener = new ItemClickListener(holder);
        holder.itemView.setOnClickListener(itemClickListener);
        holder.setOnClick(R.id.iv_avatar, itemClickListener);
    }


    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        final User user = presenter.getUser(position);
        if (user == null) {
            return;
        }
        // The gift icon shows only when the source is "gift" and this member's sex differs from
        // the current user's, which the no-argument getUser returns.
        holder.setVisibilityValue(R.id.iv_gift, (user.getSex() != presenter.getUser().getSex() && TextUtils.equals("gift", source)) ? View.VISIBLE : View.GONE);
        if (sendGiftVisible) {
            holder.setVisibilityValue(R.id.rb_send_gift, View.VISIBLE);
        } else {
            holder.setVisibilityValue(R.id.rb_send_gift, View.GONE);
        }
        AnsenTextView tvAge = (AnsenTextView) holder.findView(R.id.tv_age);
        tvAge.setText(user.getAge());
        tvAge.setSelected(user.isMan());
        holder.setTextIfNotNull(R.id.tv_nickname, user.getNickname());
        holder.setVisible(R.id.iv_auth_person, user.isRealAuthPerson());
        holder.setVisible(R.id.tv_online, user.getOnline_status() == 1);
        imageLoader.loadImage(user.getAvatar_url(), holder.getImageView(R.id.iv_avatar));
        holder.itemView.setTag(holder);
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_members_category;
    }

    @Override
    public int getDataCount() {
        return presenter.getUsers().size();
    }


    public class ItemClickListener extends ViewClickListener {
        public ItemViewHolder holder;

        public ItemClickListener(ItemViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View v) {
            int position = holder.getItemPosition();
            User item = presenter.getUser(position);
            // Taps on a member of the same sex as the current user are ignored entirely, whether
            // they land on the avatar or the row.
            if (presenter.getUser().getSex() == item.getSex()) {
                return;
            }
            if (v.getId() == R.id.iv_avatar) {
                presenter.getDataStore().openProfile(presenter.getUser(position).getId());
            } else if (TextUtils.equals("gift", source)) {
                presenter.selectUser(item);
            } else {
                Analytics.getInstance().track("open", "group");
                presenter.getDataStore().openProfile(presenter.getUser(position).getId());
            }
        }

    }


    public void setSendGiftVisible(boolean sendGiftVisible) {
        this.sendGiftVisible = sendGiftVisible;
    }
}
