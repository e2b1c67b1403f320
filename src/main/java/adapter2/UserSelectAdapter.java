/*
 * Multi-user picker built on BaseViewHolderAdapter: rows come from the SelectionController's user
 * list, and tapping a row's v_select view toggles that user's isSelect flag and redraws the list.
 * The toggle refuses to clear the last selected user. In again-video mode, when getUser2() reports
 * isMan, it clears every selection first, so the choice becomes single.
 */
package adapter2;

import android.text.Html;
import android.view.View;

import app.presenter2.SelectionController;

import com.app.listener.ViewClickListener;

import com.app.base.R;
import com.app.model.protocol.bean.User;

import java.util.List;

public class UserSelectAdapter extends BaseViewHolderAdapter<ItemViewHolder> {

    public SelectionController selectionSource;

    public UserSelectAdapter(SelectionController controller) {
        this.selectionSource = controller;
    }

    /**
     * Attached once per created holder rather than per bind, so the listener finds its user
     * through the holder at click time.
     */
    @Override
    public void onHolderCreated(ItemViewHolder holder) {
        super.onHolderCreated(holder);
        holder.setOnClick(R.id.v_select, new ToggleSelectListener(holder));
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        User user = this.selectionSource.getUser(position);
        if (user == null) {
            return;
        }
        bindImage(holder, R.id.iv_avatar, user.getAvatar_url(), -1);
        holder.setTextIfNotNull(R.id.tv_nickname, user.getNickname());
        // 8 hides the intimacy label when it is zero, 0 shows it.
        holder.setVisibilityValue(R.id.tv_intimacy, user.getIntimacy() == 0 ? 8 : 0);
        holder.setTextIfNotNull(R.id.tv_intimacy, user.getIntimacy() + "");
        holder.setSelected(R.id.iv_select, user.isSelect());
        holder.setTextIfNotNull(R.id.tv_content, Html.fromHtml(String.format(user.getDays())));
        holder.itemView.setTag(holder);
    }

    @Override
    public int getItemCount() {
        return this.selectionSource.getUsers().size();
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_again;
    }

    /**
     * True when zero or one user is selected; for example, flags [true,false,false] give count 1
     * and return true.
     */
    public final boolean hasAtMostOneSelected() {
        boolean selected = false;
        int count = 0;
        List<User> items = this.selectionSource.getUsers();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelect()) {
                count++;
            }
        }
        if (count <= 1) {
            selected = true;
        }
        return selected;
    }

    public class ToggleSelectListener extends ViewClickListener {
        public ItemViewHolder holder;

        public ToggleSelectListener(ItemViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View view) {
            // Example: only A is selected and A is tapped, so both checks pass, a toast is shown
            // and A stays selected; tapping an unselected B goes on.
            if (hasAtMostOneSelected() && selectionSource.getUser(this.holder.xs()).isSelect()) {
                selectionSource.getView().showToast("至少需要选中一个");
                return;
            }
            if (selectionSource.getConfig().isAgainVideo()) {
                if (selectionSource.getUser2().isMan()) {
                    List<User> items = selectionSource.getUsers();
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setSelect(false);

                    }
                }
            }
            // After the clear above, the tapped user reads false and so becomes the only selected
            // one.
            selectionSource.getUser(this.holder.xs()).setSelect(!selectionSource.getUser(this.holder.xs()).isSelect());
            UserSelectAdapter.this.notifyDataSetChanged();
        }
    }
}
