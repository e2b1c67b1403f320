package ranklist;

import com.app.model.protocol.bean.UserTotal;
import com.cyretor.groupchat.R;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;

/**
 * 排行榜第 4 名起的列表 (前三名显示在头部)
 */
public class TotalListAdapter extends BaseViewHolderAdapter<ItemViewHolder> {
    public static final int TOP_COUNT = 3;
    public TotalListPresenter presenter;

    public TotalListAdapter(TotalListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_total_list;
    }

    @Override
    public int getDataCount() {
        return Math.max(0, presenter.getRankList().size() - TOP_COUNT);
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        UserTotal user = presenter.getRankList().get(position + TOP_COUNT);
        holder.setTextIfNotNull(R.id.tv_rank, String.valueOf(position + TOP_COUNT + 1));
        holder.loadImageUrl(R.id.iv_avatar, user.getAvatar_url(), R.mipmap.icon_default_avatar);
        holder.setTextIfNotNull(R.id.tv_nickname, user.getNickname());
        holder.setTextIfNotNull(R.id.tv_age, String.valueOf(user.getAge()));
        holder.setSelected(R.id.tv_age, user.isMan());
        holder.setTextIfNotNull(R.id.tv_amount, String.valueOf(user.getAmount()));
    }
}
