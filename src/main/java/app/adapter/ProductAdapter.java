/*
 * Lays out the products as fixed-width rows, with the choice held in each product's is_selected
 * flag. A tap passes the row position through selectProduct to setSelectedPosition. That method
 * rewrites every flag, leaving only the tapped index set, and redraws the list. getSelectedProduct
 * returns the first flagged product, or null when none is flagged.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;
import app.presenter2.ImagePresenter;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.Product;
import com.app.util.DisplayHelper;
import com.bravatro.cyretor.R;

import java.util.List;

public class ProductAdapter extends BaseViewHolderAdapter<ItemViewHolder> {

	public List<Product> products;
	public ImagePresenter imageLoader;

	public ProductAdapter(Context context, List<Product> data) {
		products = data;
		imageLoader = new ImagePresenter();
	}

	public static String firstTag = "first";

	public void onTagChanged(String tag) {

	}

	@Override
	public void bindItem(ItemViewHolder holder, int position) {
		Product product = products.get(position);
		ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
		// The width is a third of the screen minus margins, using integer division. On a
		// 1080-pixel screen, (1080 - 15) / 3 - 27 = 355 - 27 = 328 pixels.
		lp.width = (DisplayHelper.getWidthPixels() - 15) / 3 - 27;
		holder.itemView.setLayoutParams(lp);
		holder.setTextIfNotNull(R.id.tv_diamonds, product.getNum());
		holder.setTextIfNotNull(R.id.tv_money, "¥" + product.getAmount());
		// The chosen row gets one highlight color on both the price and the diamond count.
		// Unchosen rows use different colors for each.
		holder.setTextColor(R.id.tv_money, product.isIs_selected() ? Color.parseColor("#FD326E") : Color.parseColor("#999999"));
		holder.setTextColor(R.id.tv_diamonds, product.isIs_selected() ? Color.parseColor("#FD326E") : Color.parseColor("#333333"));
		holder.setVisible(R.id.iv_choose, product.isIs_selected());
		imageLoader.loadImage(product.getDiamond_icon(), holder.getImageView(R.id.iv_diamonds));
		// A product tagged firstTag never shows the tip label, even when it has a tip. Otherwise
		// the label shows only for a non-empty tip.
		if (product.getTag().equals(firstTag)){
			holder.setVisible(R.id.tv_diamond_first, false);
		}else if (!TextUtils.isEmpty(getTipText(product))) {
			holder.setVisible(R.id.tv_diamond_first, true);
			holder.setTextIfNotNull(R.id.tv_diamond_first, getTipText(product));
		} else {
			holder.setVisible(R.id.tv_diamond_first, false);
		}

		// 赠送的钻石数量
		if (TextUtils.isEmpty(product.getGive_diamond_text())) {
			// GONE is used here, so an empty gift label takes up no space in the row.
			holder.setVisibilityValue(R.id.tv_send_diamonds, View.GONE);
		} else {
			holder.setVisibilityValue(R.id.tv_send_diamonds, View.VISIBLE);
			holder.setTextIfNotNull(R.id.tv_send_diamonds, product.getGive_diamond_text());
		}

		holder.setSelected(R.id.root_item, product.isIs_selected());
		holder.setItemClick(clickListener, position);
	}
	public ViewClickListener clickListener = new ViewClickListener() {
		@Override
		public void onViewClick(View view) {
			// Reads back the position that bindItem passed to setItemClick, keyed by the view's
			// own id.
			int tag = (int) view.getTag(view.getId());
			selectProduct(ProductAdapter.this, tag);
		}
	};

	public final String getTipText(Product product) {
		if (product == null) {
			return "";
		}
		// The tip itself may be null, and TextUtils.isEmpty in bindItem treats that like an empty
		// string.
		return product.getTip();
	}

	public static void selectProduct(ProductAdapter adapter, int pos) {
		adapter.setSelectedPosition(pos);
	}

	@Override
	public int getDefaultLayoutId() {
		return R.layout.item_product_new;
	}

	@Override
	public int getDataCount() {
		return products.size();
	}

	public final void setSelectedPosition(int position) {
		// Re-selecting the chosen product returns early, without a refresh.
		if (products.get(position).isIs_selected()) {
			return;
		}

		for (int i = 0; i < products.size(); i++) {
			if (i == position) {
				products.get(i).setIs_selected(true);
			} else {
				products.get(i).setIs_selected(false);
			}
		}
		notifyDataSetChanged();
	}

	public Product getSelectedProduct() {
		for (int i = 0; i < products.size(); i++) {
			if (products.get(i).isIs_selected()) {
				return products.get(i);
			}
		}
		return null;
	}

}
