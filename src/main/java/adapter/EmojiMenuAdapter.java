package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.DisplayHelper;

import java.util.List;

import tool.ToolItem;

/**
 * 聊天输入框"更多"面板: 图标在上, 名称在下
 */
public class EmojiMenuAdapter extends BaseAdapter {
    public Context context;
    public List<ToolItem> items;

    public EmojiMenuAdapter(Context context, List<ToolItem> items) {
        this.context = context;
        this.items = items;
    }

    // 按类型找位置, 没有时 -1
    public int findPosition(String type) {
        for (int i = 0; i < getCount(); i++)
            if (TextUtils.equals(items.get(i).getKey(), type)) return i;
        return -1;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ToolItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(12);
            view.setTextColor(0xff666666);
            view.setCompoundDrawablePadding(DisplayHelper.dp2px(6));
            view.setPadding(0, DisplayHelper.dp2px(12), 0, DisplayHelper.dp2px(12));
        }
        ToolItem item = getItem(position);
        view.setText(item.getTitle());
        view.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(), 0, 0);
        return view;
    }
}
