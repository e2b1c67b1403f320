/*
 * Lists quick topics from the FastWordPresenter and reports a tapped row's position to
 * selectFastWord. Each holder gets one click listener when it is created, and bindItem stores the
 * holder as the row view's tag.
 */
package app.adapter;

import android.view.View;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import app.presenter.FastWordPresenter;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.FastWord;
import com.bravatro.cyretor.R;

public class TopicAdapter extends BaseViewHolderAdapter<ItemViewHolder> {
    public FastWordPresenter dataSource;

    public TopicAdapter(FastWordPresenter dataSource) {
        this.dataSource = dataSource;
    }

    public static FastWordPresenter getDataSource(TopicAdapter adapter) {
        return adapter.dataSource;
    }

    @Override
    public void onHolderCreated(ItemViewHolder holder) {
        super.onHolderCreated(holder);
        holder.itemView.setOnClickListener(new ClickListener(holder));
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        FastWord topic = dataSource.getFastWord(position);
        // A null entry leaves the row unbound.
        if (topic == null)
            return;
        holder.setTextIfNotNull(R.id.tv_content, topic.getContent());
        holder.itemView.setTag(holder);
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_topic;
    }

    @Override
    public int getDataCount() {
        return dataSource.getFastWords().size();
    }

    public class ClickListener extends ViewClickListener {
        public ItemViewHolder holder;

        public ClickListener(ItemViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View view) {
            // The position is read when the tap happens, so it matches the row's current place
            // after recycling.
            getDataSource(TopicAdapter.this).selectFastWord(holder.getHolderPosition());
        }
    }

}
