package adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.Product;
import com.bravatro.cyretor.R;

import java.util.List;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import app.presenter.RechargePresenter;

/**
 * 会员充值商品; 带倒计时 (countdown 秒) 的商品每秒刷新剩余时间
 */
public class VipProductAdapter extends BaseViewHolderAdapter<ItemViewHolder> {
    public List<Product> products;
    public RechargePresenter presenter;
    public String productType;
    public Handler handler = new Handler(Looper.getMainLooper());

    public Runnable tick = new Runnable() {
        @Override
        public void run() {
            boolean running = false;
            for (Product product : products) {
                if (product.getCountdown() > 0) {
                    product.setCountdown(product.getCountdown() - 1);
                    running = true;
                }
            }
            notifyDataSetChanged();
            if (running) handler.postDelayed(this, 1000);
        }
    };

    public VipProductAdapter(Context context, List<Product> products, RechargePresenter presenter) {
        this.products = products;
        this.presenter = presenter;
        startCountdown();
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    @Override
    public void bindItem(ItemViewHolder holder, int position) {
        Product product = products.get(position);
        holder.setTextIfNotNull(R.id.tv_name, product.getNum());
        holder.setTextIfNotNull(R.id.tv_money, "¥" + product.getAmount());
        holder.setTextOrHide(R.id.tv_tip, product.getTip());
        holder.setTextOrHide(R.id.tv_countdown, product.getCountdown() > 0 ? formatTime(product.getCountdown()) : null);
        holder.setSelected(R.id.root_item, product.isIs_selected());
        holder.setItemClick(clickListener, position);
    }

    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            setSelectedPosition((int) view.getTag(view.getId()));
        }
    };

    public static String formatTime(int seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.item_vip_product;
    }

    @Override
    public int getDataCount() {
        return products.size();
    }

    // -1: 取消选择
    public void setSelectedPosition(int position) {
        for (int i = 0; i < products.size(); i++) {
            products.get(i).setIs_selected(i == position);
        }
        notifyDataSetChanged();
    }

    public Product getSelectedProduct() {
        for (Product product : products) {
            if (product.isIs_selected()) return product;
        }
        return null;
    }

    // 商品数据 (倒计时) 变化后刷新
    public void refresh() {
        notifyDataSetChanged();
        startCountdown();
    }

    public final void startCountdown() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    public void release() {
        handler.removeCallbacks(tick);
    }
}
