/*
 * Turns the presenter's list of EditInfoB rows into list items that all use one row layout. Only
 * type 3 rows get their title, their content or a placeholder, selection state, arrow, gap and
 * divider visibility, and pressed colour. The click listener reads isEnableEdit when the tap
 * happens, then stores the position in the presenter before forwarding the click to the fragment.
 * The item count and view type also come from the presenter, so the adapter keeps no copy of the
 * data.
 */
package app.editinfo;

import android.text.TextUtils;
import android.view.View;

import adapter2.BaseViewHolderAdapter;
import adapter2.ItemViewHolder;

import com.app.listener.ViewClickListener;

import com.braletia.shape.AnsenRelativeLayout;
import com.app.model.protocol.bean.EditInfoB;
import com.cyretor.editinfo.R;

public class EditInfoAdapter extends BaseViewHolderAdapter {
    private EditInfoPresenter presenter;

    public EditInfoAdapter(EditInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getDefaultLayoutId() {
        return 0;
    }

    @Override
    public int getLayoutOverride(int type) {
        int layoutResId;
        // Every type resolves to the same layout, so only bindItem tells row kinds apart.
        switch (type) {
            case 3:
                layoutResId = R.layout.item_editinfo_nomal;
                break;
            default:
                layoutResId = R.layout.item_editinfo_nomal;
                break;
        }
        return layoutResId;
    }

    @Override
    public void bindItem(ItemViewHolder itemViewHolder, int position) {
        final EditInfoB info = presenter.getEditInfo(position);
        // Rows of any other type are left as the recycled view had them; they only receive the
        // click listener below.
        if (3 == info.getType()) {
            itemViewHolder.setTextIfNotNull(R.id.tv_title, info.getTitle());
            if (TextUtils.equals(info.getKey(), "monologue")) {
                // The monologue title uses the full colour, and other titles use the same colour
                // at half alpha (0x80).
                itemViewHolder.setTextColor(R.id.tv_title, 0xFF3f4557);
            } else {
                itemViewHolder.setTextColor(R.id.tv_title, 0x803f4557);
            }
            // An empty content shows a placeholder string instead: the monologue row gets its own
            // prompt and every other row gets the generic not-set text.
            if (TextUtils.isEmpty(info.getContent())) {
                if (TextUtils.equals(info.getKey(), "monologue")) {
                    itemViewHolder.setTextIfNotNull(R.id.tv_content, getStringById(R.string.setting_monologue));
                } else {
                    itemViewHolder.setTextIfNotNull(R.id.tv_content, getStringById(R.string.has_not_setted));
                }
            } else {
                itemViewHolder.setTextIfNotNull(R.id.tv_content, info.getContent());
            }
            itemViewHolder.setSelected(R.id.tv_content, info.isHasValue());
            itemViewHolder.setVisibilityValue(R.id.iv_arrow, info.isEnableEdit() ? View.VISIBLE : View.GONE);

            itemViewHolder.setVisibilityValue(R.id.view_top_gap, info.isTopTap() ? View.VISIBLE : View.GONE);
            itemViewHolder.setVisibilityValue(R.id.view_bottom, info.isBottomLine() ? View.VISIBLE : View.GONE);
            AnsenRelativeLayout payout = itemViewHolder.findView(R.id.view_item_root);
            // Only editable rows get a visible pressed colour; read-only rows use the white_normal
            // colour when pressed.
            if (info.isEnableEdit()) {
                payout.setPressedSolidColor(context.getResources().getColor(R.color.default_pressed_solid_color));
            } else {
                payout.setPressedSolidColor(context.getResources().getColor(R.color.white_normal));
            }
            // Called after the pressed colour changes, so the background picks up the new value.
            payout.resetBackground();
        }
        // A listener is set on every bind, which replaces the one left on a recycled view. The
        // position captured here is the one from bind time.
        itemViewHolder.itemView.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (info.isEnableEdit()) {
                    // The position must be set first: the fragment later reads getCurrentEditInfo
                    // and getPosition to write back the text the user entered.
                    presenter.setPosition(position);
                    presenter.notifyItemClicked(position);
                }
            }
        });
    }

    /**
     * Rebinds a single row after its content changed.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count is read live from the presenter's list, so rows added before the adapter is
        // attached are counted.
        return presenter.getEditInfos().size();
    }

    @Override
    public int getItemViewType(int position) {
        EditInfoB info = presenter.getEditInfo(position);
        // An out-of-range position has no row, so it falls back to type 0.
        if (info == null) {
            return 0;
        }
        return info.getType();
    }
}
