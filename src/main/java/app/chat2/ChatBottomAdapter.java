/*
 * Lists the presenter's greeting strings in a bottom strip of the chat screen, one row per
 * greeting. Tapping a row asks the presenter to notify a message change for that row's position.
 * Rows are bound from the presenter on demand, so the count and texts follow its current list.
 */
package app.chat2;

import android.view.View;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import com.app.listener.ViewClickListener;
import com.cyretor.chat.R;

public class ChatBottomAdapter extends BaseViewHolderAdapter<ItemViewHolder> {
    public ChatPresenter dataSource;

    public class ItemClickListener extends ViewClickListener {
        public ItemViewHolder holder;

        public ItemClickListener(ItemViewHolder itemViewHolder) {
            this.holder = itemViewHolder;
        }

        @Override
        public void onViewClick(View view) {
            // The position is read from the holder at click time rather than captured at creation,
            // so a recycled holder reports the row it now shows.
            ChatBottomAdapter.getDataSource(ChatBottomAdapter.this).notifyMessageChanged(this.holder.getItemPosition());
        }
    }

    public ChatBottomAdapter(ChatPresenter chatPresenter) {
        this.dataSource = chatPresenter;
    }

    @Override
    public void onHolderCreated(ItemViewHolder itemViewHolder) {
        super.onHolderCreated(itemViewHolder);
        itemViewHolder.itemView.setOnClickListener(new ItemClickListener(itemViewHolder));
    }

    @Override
    public void bindItem(ItemViewHolder itemViewHolder, int position) {
        itemViewHolder.setTextIfNotNull(R.id.tv_content, this.dataSource.getGreeting(position));
        // The holder is stored as the row view's tag, so code that has only the view can get the
        // holder back.
        itemViewHolder.itemView.setTag(itemViewHolder);
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_chatbottom;
    }

    @Override
    public int getItemCount() {
        // A null greeting list counts as empty and gives zero rows.
        return this.dataSource.getGreetingList() == null ? 0 : this.dataSource.getGreetingList().size();
    }

    /**
     * Static accessor that the inner click listener uses to reach the presenter.
     */
    public static ChatPresenter getDataSource(ChatBottomAdapter chatBottomAdapter) {
        return chatBottomAdapter.dataSource;
    }
}
