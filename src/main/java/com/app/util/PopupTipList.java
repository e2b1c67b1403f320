package com.app.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import actionsheet.ActionSheetItem;

import java.util.List;

/* Small dark bubble above a long-pressed view, one text button per menu item (copy, recall ...). */
public class PopupTipList {

    public interface PopupListListener {
        boolean showPopupList(View adapterView, View contextView, int contextPosition);

        void onPopupListClick(View contextView, int contextPosition, int position, String key);

        List<ActionSheetItem> getTipMenuList();
    }

    public Context context;
    public PopupWindow popupWindow;

    public PopupTipList(Context context) {
        this.context = context;
    }

    public void showPopupListWindow(final View anchorView, int rawX, int rawY, final PopupListListener listener) {
        if (listener == null || !listener.showPopupList(anchorView, anchorView, 0)) {
            return;
        }
        final List<ActionSheetItem> items = listener.getTipMenuList();
        if (items == null || items.isEmpty()) {
            return;
        }
        hidePopupListWindow();
        float density = context.getResources().getDisplayMetrics().density;
        int padH = (int) (14 * density), padV = (int) (8 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(6 * density);
        layout.setBackground(background);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final ActionSheetItem item = items.get(i);
            TextView textView = new TextView(context);
            textView.setText(item.getTitle());
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(14);
            textView.setPadding(padH, padV, padH, padV);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidePopupListWindow();
                    listener.onPopupListClick(anchorView, 0, position, item.getKey());
                }
            });
            layout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // 居中显示在按下位置的上方
        int x = rawX - layout.getMeasuredWidth() / 2;
        int y = rawY - layout.getMeasuredHeight() - (int) (4 * density);
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }

    public void hidePopupListWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }
}
