package level;

import com.app.model.protocol.bean.LevelOptionsInfo;
import com.cyretor.userdetail.R;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;

// 财富 / 魅力等级列表
public class LevelAdapter extends BaseViewHolderAdapter<ItemViewHolder> {
    public LevelPresenter presenter;

    public LevelAdapter(LevelPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        LevelOptionsInfo info = presenter.getLevels().get(position);
        holder.setTextIfNotNull(R.id.tv_level, "Lv." + info.level);
        holder.setTextOrHide(R.id.tv_content, info.describe);
        bindImageNoPlaceholder(holder, R.id.iv_level, info.icon_url);
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_level;
    }

    @Override
    public int getItemCount() {
        return presenter.getLevels().size();
    }
}
