/*
 * Shows a list of Button beans as rows, each with its content text and selected state on
 * tv_content. A click listener is attached once to each holder when it is created. It reads the
 * holder's adapter position at click time, so a recycled holder acts on whichever row it now
 * shows. On click, the button's selected flag goes to the presenter's setEnabled, and a non-empty
 * client url is opened through the presenter's data store.
 */
package adapter2;

import android.text.TextUtils;
import android.view.View;

import com.app.base.R;
import com.app.model.protocol.bean.Button;

import java.util.List;

import app.presenter2.FeaturePresenter;
import com.app.listener.ViewClickListener;

public class ButtonAdapter extends BaseViewHolderAdapter<ItemViewHolder> {

	public List<Button> buttons;
	public FeaturePresenter listener;

	public ButtonAdapter(List<Button> buttons, FeaturePresenter listener) {
		this.buttons = buttons;
		this.listener = listener;
	}

	@Override
	public void onHolderCreated(ItemViewHolder holder) {
		super.onHolderCreated(holder);
		holder.itemView.setOnClickListener(new ButtonClickListener(holder));
	}

	@Override
	public int getDefaultLayoutId() {
		return R.layout.item_notice_confrim;

	}

	@Override
	public int getItemCount() {
		return buttons.size();
	}

	@Override
	public void bindItem(ItemViewHolder holder, int position) {
		Button button = buttons.get(position);

		// A null entry leaves the recycled view showing its earlier row, and null content likewise
		// keeps the old text.
		if (button == null) return;
		holder.setTextIfNotNull(R.id.tv_content, button.getContent());
		holder.setSelected(R.id.tv_content, button.isSelect());

		holder.itemView.setTag(holder);

	}

	public class ButtonClickListener extends ViewClickListener {
		public ItemViewHolder holder;
		public ButtonClickListener(ItemViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			listener.setEnabled(buttons.get(holder.getHolderPosition()).isSelect());
			if (!TextUtils.isEmpty(buttons.get(holder.getHolderPosition()).getClient_url())) {
				listener.getDataStore().openUrl(buttons.get(holder.getHolderPosition()).getClient_url());
			}
		}
	}

}
