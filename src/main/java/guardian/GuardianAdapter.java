/*
 * Renders the presenter's flat user list as rows, choosing one of three layouts per position:
 * section titles, guard-me rows and ordinary guardian rows. The adapter keeps no list of its own,
 * and count, view type, binding and clicks all read presenter.getUsers() at call time. The
 * presenter must therefore refresh the view after changing that list. Each view type is the layout
 * resource id itself, which resolveLayoutId returns unchanged.
 */
package guardian;

import android.text.TextUtils;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.model.protocol.bean.User;
import com.cyretor.guardian.R;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import app.presenter2.ImagePresenter;

public class GuardianAdapter extends BaseViewHolderAdapter<ItemViewHolder> {

    /**
     * Owner of the users list and of the data store used to open profiles.
     */
    public GuardianPresenter presenter;
    public ImagePresenter imageLoader21;

    public GuardianAdapter(GuardianPresenter presenter) {
        this.presenter = presenter;
        // One loader shared by every row's avatar and medal images.
        imageLoader21 = new ImagePresenter(-1);
    }

    @Override
    public void onHolderCreated(final ItemViewHolder holder) {
        super.onHolderCreated(holder);
        // The listener keeps the holder, not a position, so a click resolves whichever user the
        // recycled holder currently shows.
        holder.itemView.setOnClickListener(new ItemClickListener(holder));
    }

    public class ItemClickListener extends ViewClickListener {

        public ItemViewHolder holder;

        public ItemClickListener(ItemViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View v) {
            presenter.getDataStore().openProfile(presenter.getUsers().get(holder.getHolderPosition()).getId());
        }
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        User user = presenter.getUsers().get(position);
        // A null entry returns early and leaves the row's views as they were previously bound.
        if (user == null) {
            return;
        }
        if (getViewType(position) == R.layout.item_guardian_title) {
            holder.setTextIfNotNull(R.id.tv_content, user.getNickname());
        } else if (getViewType(position) == R.layout.item_guard_me) {
            imageLoader21.loadImageNoPlaceholder(user.getAvatar_url(),
                    holder.getImageView(R.id.iv_guard_avatar));
            imageLoader21.loadImage(user.getTitle_url(),
                    holder.getImageView(R.id.iv_gold_medal_container));
            holder.setTextIfNotNull(R.id.tv_nickname, user.getNickname());
            holder.setTextIfNotNull(R.id.tv_age, user.getAge());
            // The selected state is on only for sex value 1.
            holder.setSelected(R.id.tv_age, user.getSex() == 1);
            holder.setVisibilityValue(R.id.iv_people_auth, user.isRealAuthPerson() ? View.VISIBLE : View.GONE);
            holder.setTextOrHide(R.id.tv_intimacy, String.valueOf(user.getIntimacy()));
            // The divider shows only when the guard days text is non-empty.
            holder.setVisibilityValue(R.id.view_divider, TextUtils.isEmpty(user.getGuard_days()) ? View.GONE : View.VISIBLE);
            holder.setTextOrHide(R.id.tv_guardian_days, user.getGuard_days());
        } else {
            holder.setTextIfNotNull(R.id.tv_nickname, user.getNickname());
            imageLoader21.loadImage(user.getAvatar_url(), holder.getImageView(R.id.iv_avatar));
            holder.setTextIfNotNull(R.id.tv_age, user.getAge());
            holder.setSelected(R.id.tv_age, user.getSex() == 1);
            holder.setVisibilityValue(R.id.iv_people_auth, user.isRealAuthPerson() ? View.VISIBLE : View.GONE);
            // Guard status 1 shows the current intimacy; any other status shows the surpassed
            // intimacy instead.
            holder.setTextOrHide(R.id.tv_intimacy, user.getGuard_status() == 1 ? user.getIntimacy() + "" : user.getSurpassed_intimacy() + "");
            holder.setTextOrHide(R.id.tv_guardian_days, user.getGuard_days());
        }
        holder.itemView.setTag(holder);
    }

    @Override
    public int getDataCount() {
        return presenter.getUsers().size();
    }

    public int getHeaderCount() {
        return 0;
    }

    @Override
    public int getViewType(int position) {
        // Checks run in order: id -100 is the presenter's title marker, then guard_me_index -1
        // marks guard-me entries, and everything else is an ordinary row.
        if (presenter.getUsers().get(position).getId() == -100) {
            return R.layout.item_guardian_title;
        } else if (presenter.getUsers().get(position).getGuard_me_index() == -1) {
            return R.layout.item_guard_me;
        } else {
            return R.layout.item_guardian;
        }
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_guardian;
    }

    @Override
    public int resolveLayoutId(int viewType) {
        return viewType;
    }
}
