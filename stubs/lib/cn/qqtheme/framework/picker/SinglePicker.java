// Stand-in for AndroidPicker (cn.qqtheme.framework): not served by any registry; only the members the app uses.
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class SinglePicker<T> extends WheelPicker {
    public List<T> items = new ArrayList<>();
    public int selectedIndex = 0;
    public OnItemPickListener<T> onItemPickListener;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        if (items != null) this.items.addAll(items);
    }

    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.size()) selectedIndex = index;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        onItemPickListener = listener;
    }

    @Override
    public void show() {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < items.size(); i++) labels[i] = String.valueOf(items.get(i));
        showChoices(labels, selectedIndex, (d, which) -> {
            selectedIndex = which;
            if (onItemPickListener != null) onItemPickListener.onItemPicked(which, items.get(which));
        });
    }

    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }
}
