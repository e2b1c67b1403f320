package com.app.dialog;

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
import com.app.menu.MenuItem;

import java.util.List;

import app.dialog.BaseDialog;

/**
 * 底部弹出的菜单 (MenuItem 版, 与 app.dialog.ActionSheetDialog 同样式): 每项一行, 提示文字显示为副标题
 */
public class MenuDialog extends BaseDialog {
    public OnItemClickListener itemClickListener;

    public MenuDialog(Context context, List<MenuItem> items) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dialog_action_sheet);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
        LinearLayout itemsLayout = findViewById(R.id.ll_items);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < items.size(); i++) {
            final MenuItem item = items.get(i);
            final int position = i;
            View itemView = inflater.inflate(R.layout.item_action_sheet, itemsLayout, false);
            TextView titleView = itemView.findViewById(R.id.tv_title);
            TextView tipView = itemView.findViewById(R.id.tv_sub_title);
            titleView.setText(item.getTitle());
            if (item.getColor() > 0) titleView.setTextColor(context.getResources().getColor(item.getColor()));
            tipView.setText(item.getTip());
            tipView.setVisibility(TextUtils.isEmpty(item.getTip()) ? View.GONE : View.VISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (itemClickListener != null) itemClickListener.onItemClick(position, item);
                }
            });
            itemsLayout.addView(itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, MenuItem item);
    }
}
