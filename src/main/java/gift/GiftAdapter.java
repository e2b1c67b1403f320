/*
 * Grid adapter for a user's gift wall: it renders the presenter's gift list four to a row and
 * opens a gift chat when a cell is tapped. The list belongs to GiftWallPresenter and is read
 * afresh on every bind, count and click, so the adapter keeps no copy. Lit gifts get litColor text
 * and a selected background, the rest unlitColor.
 */
package gift;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.app.listener.ViewClickListener;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.Gift;
import com.app.util.DisplayHelper;
import com.cyretor.userdetail.R;

import java.util.List;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import app.presenter2.ImagePresenter;

public class GiftAdapter extends BaseViewHolderAdapter<ItemViewHolder> {
    public int unlitColor = Color.WHITE;
    public int litColor = Color.BLACK;
    public GiftWallPresenter presenter;
    public ImagePresenter imageLoader;

    public GiftAdapter(GiftWallPresenter presenter) {
        this.presenter = presenter;
        imageLoader = new ImagePresenter();
    }

    @Override
    public void onHolderCreated(ItemViewHolder holder) {
        super.onHolderCreated(holder);
        // Each holder gets its own listener once, at creation; the listener resolves the gift from
        // the holder's current position at click time, so rebinding to another gift needs no new
        // listener.
        holder.itemView.setOnClickListener(new GiftClickListener(holder));
    }

    public class GiftClickListener extends ViewClickListener {

        public ItemViewHolder holder;

        public GiftClickListener(ItemViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onViewClick(View v) {
            Gift gift = presenter.getGiftList().get(holder.getItemPosition());
            // Passes the gift id and type together with the id of the user whose wall is shown, so
            // setUser must have run on the presenter.
            presenter.getDataStore().openGiftChat(gift.getId(), gift.getType(), presenter.getUser().getId());
        }
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        List<Gift> gifts = presenter.getGiftList();
        if (gifts == null) {
            return;
        }
        AnsenTextView title = (AnsenTextView) holder.findView(R.id.tv_title_gift);
        AnsenTextView num = (AnsenTextView) holder.findView(R.id.tv_num_gift);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Four columns after subtracting two 2dp outer margins and three 2dp gaps; e.g. a 1080px
        // screen at 3x density gives (1080 - 12 - 18) / 4 = 262px, the remainder dropped by
        // integer division.
        params.width = (DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(2) * 2 - DisplayHelper.dp2px(2) * 3) / 4;
        holder.itemView.setLayoutParams(params);
        Gift gift = gifts.get(position);
        imageLoader.loadImage(gift.getImage_url(), holder.getImageView(R.id.iv_picture));
        holder.setTextIfNotNull(R.id.tv_title_gift, gift.getName());
        holder.setTextIfNotNull(R.id.tv_num_gift, "x" + gift.getNum());
        if (gifts.get(position).isLightup()) {
            num.setTextColor(litColor);
            title.setTextColor(litColor);
        } else {
            num.setTextColor(unlitColor);
            title.setTextColor(unlitColor);
        }
        holder.setSelected(R.id.ll_gift, gifts.get(position).isLightup());
        holder.itemView.setTag(holder);
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_giftwalll;
    }

    @Override
    public int getDataCount() {
        if (presenter.getGiftList() == null) {
            return 0;
        }
        return presenter.getGiftList().size();
    }
}
