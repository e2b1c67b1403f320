/*
 * Shows the payment channels as a list in which at most one is chosen. The choice is stored in
 * each channel's own is_selected flag, not in the adapter. A tap goes through clickListener to
 * selectPosition, which rewrites the flags and redraws the list, and then to the optional
 * SelectListener. getSelectedChannel returns the first flagged channel, or null when none is
 * flagged.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import app.presenter2.ImagePresenter;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.PaymentChannel;
import com.bravatro.cyretor.R;

import java.util.List;

public class PaymentChannelAdapter extends BaseViewHolderAdapter<ItemViewHolder> {

    public List<PaymentChannel> channels;
    public SelectListener selectListener;
    public ImagePresenter imageLoader;

    public PaymentChannelAdapter(List<PaymentChannel> channels) {
        this.channels = channels;
        this.imageLoader = new ImagePresenter(-1);
    }

    public PaymentChannel getSelectedChannel() {
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).isIs_selected()) return channels.get(i);
        }
        return null;
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        PaymentChannel channel = channels.get(position);
        imageLoader.loadImage(channel.getIcon_url(),holder.getImageView(R.id.iv_icon));
        // Both WeChat variants share one background selector, and every other channel gets the
        // alipay selector.
        holder.setBackgroundRes(R.id.ll_item,channel.isWeixin() || channel.isNetpayWeixin() ? R.drawable.selector_paychannel_weixin:R
                .drawable.selector_paychannel_alipay);
        holder.setTextIfNotNull(R.id.tv_name,channel.getName());
        // An empty gift text hides the label, and the diamond icon beside it shows only when the
        // text is non-empty.
        holder.setTextOrHide(R.id.tv_diamond_top,getGiveDiamondText(channel));
        holder.setVisible(R.id.iv_diamond_top,!TextUtils.isEmpty(getGiveDiamondText(channel)));
        holder.setItemClick(clickListener,position);
    }
    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            // The row position comes from the view's tag keyed by the view's own id. bindItem
            // hands that position to setItemClick together with this listener.
            int position = (int) view.getTag(view.getId());
            selectChannel(PaymentChannelAdapter.this, position);
            // The SelectListener runs after every tap, including when the tapped channel was
            // already chosen and nothing changed.
            if (getSelectListener(PaymentChannelAdapter.this) != null) {
                getSelectListener(PaymentChannelAdapter.this).onSelected();
            }
        }
    };

    public static SelectListener getSelectListener(PaymentChannelAdapter adapter) {
        return adapter.selectListener;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_payment_channel;
    }

    @Override
    public int getDataCount() {
        return channels.size();
    }

    public interface SelectListener{
        void onSelected();
    }
    public final String getGiveDiamondText(PaymentChannel channel) {
        if (channel == null) {
            return "";
        }
        String giveDiamondAmount = channel.getGive_diamond_amount();

        // A positive amount yields the prefixed text: "30" gives "送30". The values "0", "-5", null
        // or "" give an empty string, and a non-numeric amount makes parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(giveDiamondAmount) && Integer.parseInt(giveDiamondAmount)>0) {
            return "送" + channel.getGive_diamond_amount();
        }
        return "";
    }

    public static void selectChannel(PaymentChannelAdapter adapter, int position) {
        adapter.selectPosition(position);
    }

    public final void selectPosition(int position) {
        if (channels.get(position).isIs_selected()) {
            return;
        }
        // The tapped entry is set and all others cleared. For example, tapping position 2 of 4
        // leaves only index 2 flagged.
        for (int i = 0; i < channels.size(); i++) {
            if (i == position) {
                channels.get(i).setIs_selected(true);
            } else {
                channels.get(i).setIs_selected(false);
            }
        }
        notifyDataSetChanged();
    }
}
