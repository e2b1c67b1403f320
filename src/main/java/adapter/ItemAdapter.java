/*
 * Adapter that holds no data: it reports a count of zero and view type zero, returns null from
 * view creation and binds nothing.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 不包含任何数据项的空适配器
 */
public class ItemAdapter extends BaseAdapter2 {
    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View onCreateView(Context context, int viewType, ViewGroup parentView) {
        return null;
    }

    @Override
    public void onBindView(View view, int position) {
    }
}
