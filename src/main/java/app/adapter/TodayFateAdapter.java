/*
 * Shows suggested users from the BatchUserPresenter, each with a selection mark the user can
 * toggle. The toggle state lives on each User object. A click flips it for the holder's current
 * position and redraws every row.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import app.presenter.BatchUserPresenter;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.User;
import com.bravatro.cyretor.R;

public class TodayFateAdapter extends BaseViewHolderAdapter<ItemViewHolder> {
    public BatchUserPresenter dataSource;

    public TodayFateAdapter(BatchUserPresenter dataSource) {
        this.dataSource = dataSource;
    }

    public static BatchUserPresenter getDataSource(TodayFateAdapter adapter) {
        return adapter.dataSource;
    }

    @Override
    public void onHolderCreated(ItemViewHolder holder) {
        super.onHolderCreated(holder);
        holder.itemView.setOnClickListener(new ClickListener(holder));
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        User user = dataSource.getUser(position);
        if (user == null)
            return;
        holder.setImageUrl(R.id.iv_avatar, user.getAvatar_url());
        holder.setTextIfNotNull(R.id.tv_nickname, user.getNickname());
        holder.setTextIfNotNull(R.id.tv_age, user.getAge() + "");
        holder.setSelected(R.id.iv_select, user.isSelect());
        // When show_today_fate_content is "age", the content line shows the age and is drawn
        // selected. Otherwise it shows the location text, unselected.
        holder.setSelected(R.id.tv_content, TextUtils.equals(user.getShow_today_fate_content(), "age"));
        holder.setTextIfNotNull(R.id.tv_content, TextUtils.equals(user.getShow_today_fate_content(), "age") ? user.getAge() :
                user.getLocation_text());
        holder.itemView.setTag(holder);
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_today_fate;
    }

    @Override
    public int getDataCount() {
        // At most nine users are shown: 12 users give 9 rows, and 5 users give 5 rows.
        return Math.min(dataSource.getUsers().size(), 9);
    }

    public class ClickListener extends ViewClickListener {
        public ItemViewHolder holder;

        public ClickListener(ItemViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View view) {
            // Flips the flag on the same User that getUser returns for this position, so the next
            // bind draws the new state.
            getDataSource(TodayFateAdapter.this).getUser(holder.getHolderPosition()).setSelect(!getDataSource(TodayFateAdapter.this).getUser(holder.getHolderPosition()).isSelect());
            TodayFateAdapter.this.notifyDataSetChanged();
        }
    }
}
