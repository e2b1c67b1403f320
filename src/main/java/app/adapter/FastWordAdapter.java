/*
 * Lists the quick-reply phrases held by the ChatPresenter and tells it which one was tapped. Each
 * holder gets one click listener when it is created, and binding stores the holder as the row
 * view's tag. A click passes the holder's current position to notifyMessageIndex.
 */
package app.adapter;

import android.view.View;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import app.presenter.ChatPresenter;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.FastWord;
import com.bravatro.cyretor.R;

import java.util.List;

public class FastWordAdapter extends BaseViewHolderAdapter<ItemViewHolder> {
    public ChatPresenter dataSource;

    public FastWordAdapter(ChatPresenter dataSource) {
        this.dataSource = dataSource;
    }

    public static ChatPresenter getDataSource(FastWordAdapter adapter) {
        return adapter.dataSource;
    }

    @Override
    public void onViewHolderCreated(ItemViewHolder holder) {
        super.onViewHolderCreated(holder);
        // The listener is created once per holder and reads the holder's position at click time,
        // so rebinding a recycled row needs no new listener.
        holder.itemView.setOnClickListener(new ClickListener(holder));
    }

    @Override
    public void onBindItem(ItemViewHolder holder, int position) {
        List<FastWord> beans = dataSource.getFastWords();
        // A null list also makes getDataCount report 0, so no rows are bound in that case.
        if (beans == null)
            return;
        holder.setTextIfNotNull(R.id.tv_content, beans.get(position).getContent());
        holder.itemView.setTag(holder);
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_chatbottom;
    }

    @Override
    public int getDataCount() {
        return dataSource.getFastWords() == null ? 0 : dataSource.getFastWords().size();
    }

    public class ClickListener extends ViewClickListener {
        public ItemViewHolder holder;

        public ClickListener(ItemViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View view) {
            // The static accessor reaches the outer adapter's presenter from this inner class.
            getDataSource(FastWordAdapter.this).notifyMessageIndex(holder.getHolderPosition());
        }
    }

}
