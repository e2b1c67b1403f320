package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.core.R;
import com.app.model.protocol.bean.User;

import java.util.List;

import actionsheet.ActionSheetItem;

/**
 * 底部弹出的菜单, 每项一行
 */
public class ActionSheetDialog extends BaseDialog {
    public List<ActionSheetItem> items;
    public User user;
    public LinearLayout itemsLayout;
    public OnItemClickListener itemClickListener;
    public OnItemSelectListener itemSelectListener;

    public ActionSheetDialog(Context context, List<ActionSheetItem> items) {
        this(context, items, null);
    }

    public ActionSheetDialog(Context context, List<ActionSheetItem> items, User user) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dialog_action_sheet);
        this.items = items;
        this.user = user;
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        itemsLayout = findViewById(R.id.ll_items);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < items.size(); i++) {
            ActionSheetItem item = items.get(i);
            View itemView = inflater.inflate(R.layout.item_action_sheet, itemsLayout, false);
            TextView titleView = itemView.findViewById(R.id.tv_title);
            TextView subTitleView = itemView.findViewById(R.id.tv_sub_title);
            titleView.setText(item.getTitle());
            if (item.getColor() > 0) titleView.setTextColor(context.getResources().getColor(item.getColor()));
            subTitleView.setText(item.getSubTitle());
            subTitleView.setVisibility(TextUtils.isEmpty(item.getSubTitle()) ? View.GONE : View.VISIBLE);
            final int position = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (itemClickListener != null) itemClickListener.onItemClick(position, item);
                    if (itemSelectListener != null) itemSelectListener.onItemSelected(position, item);
                }
            });
            itemsLayout.addView(itemView);
        }
    }

    public User getUser() {
        return user;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        itemSelectListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ActionSheetItem item);
    }

    public interface ItemClickListener extends OnItemClickListener {
    }

    public interface ActionListener extends OnItemClickListener {
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position, ActionSheetItem item);
    }
}
