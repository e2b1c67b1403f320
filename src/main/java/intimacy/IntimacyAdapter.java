package intimacy;

import android.text.TextUtils;

import com.app.model.protocol.bean.Intimacy;
import com.cyretor.chat.R;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;

/**
 * 亲密度等级列表: 图标、名称、温度区间、说明; 当前所在等级 (stage_status 1) 选中显示
 */
public class IntimacyAdapter extends BaseViewHolderAdapter<ItemViewHolder> {

    public IntimacyPresenter presenter;

    public IntimacyAdapter(IntimacyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        Intimacy item = presenter.getItem(position);
        holder.setImageUrl(R.id.iv_icon, item.getIcon_url());
        holder.setTextIfNotNull(R.id.tv_title, item.getTitle());
        holder.setTextIfNotNull(R.id.tv_spot, item.getSpot_down() + "-" + item.getSpot_up() + "°C");
        holder.setTextOrHide(R.id.tv_content, item.getList_text() == null ? "" : TextUtils.join("\n", item.getList_text()));
        holder.setSelected(R.id.ll_item, item.getStage_status() == 1);
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_intimacy;
    }

    @Override
    public int getDataCount() {
        return presenter.getCount();
    }
}
