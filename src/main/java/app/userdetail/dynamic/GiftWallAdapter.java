package app.userdetail.dynamic;

import com.app.model.protocol.bean.Gift;
import com.cyretor.userdetail.R;

import java.util.List;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import app.presenter2.ImagePresenter;

/**
 * 用户详情页的礼物墙 (横向列表: 礼物图 + 数量)
 */
public class GiftWallAdapter extends BaseViewHolderAdapter<ItemViewHolder> {

    public UserDetailPresenter presenter;
    public ImagePresenter imageLoader = new ImagePresenter(-1);

    public GiftWallAdapter(UserDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        Gift gift = presenter.getUserGifts().get(position);
        imageLoader.loadImage(gift.getImage_url(), holder.getImageView(R.id.iv_gift));
        holder.setTextIfNotNull(R.id.tv_gift_name, gift.getName());
        holder.setTextIfNotNull(R.id.tv_gift_num, "x" + gift.getNum());
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_user_gift_wall;
    }

    @Override
    public int getDataCount() {
        List<Gift> gifts = presenter.getUserGifts();
        return gifts == null ? 0 : gifts.size();
    }
}
