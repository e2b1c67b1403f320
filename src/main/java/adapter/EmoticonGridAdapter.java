package adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.util.DisplayHelper;

import java.util.List;

import emoticon.EmoticonItem;

/**
 * 表情面板一页的格子: 每格显示一个 emoji
 */
public class EmoticonGridAdapter extends BaseAdapter {
    public Context context;
    public List<EmoticonItem> items;

    public EmoticonGridAdapter(Context context, List<EmoticonItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public EmoticonItem getItem(int position) {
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
            view.setTextSize(24);
            view.setLayoutParams(new AbsListView.LayoutParams(-1, DisplayHelper.dp2px(44)));
        }
        view.setText(getItem(position).getText());
        return view;
    }
}
