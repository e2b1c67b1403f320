package words;

import android.view.View;

import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.CommondWordsInfo;
import com.cyretor.commond_words.R;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;

/**
 * 常用语列表: 点击条目选中该常用语
 */
public class CommondWordsAdapter extends BaseViewHolderAdapter<ItemViewHolder> {
    public CommondWordsPresenter presenter;

    public CommondWordsAdapter(CommondWordsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onHolderCreated(final ItemViewHolder holder) {
        holder.itemView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                presenter.selectWord(holder.getItemPosition());
            }
        });
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        CommondWordsInfo word = presenter.getWord(position);
        if (word != null) holder.setTextIfNotNull(R.id.tv_content, word.getContent());
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_commond_words;
    }

    @Override
    public int getItemCount() {
        return presenter.getWords().size();
    }
}
