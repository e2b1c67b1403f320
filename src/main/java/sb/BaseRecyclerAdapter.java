package sb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类: 持有数据列表, 子类只需创建 ViewHolder 并绑定一项数据
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    public List<T> data;
    public ViewGroup parent;

    public BaseRecyclerAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    public abstract VH onCreateItemViewHolder();

    public abstract void onBindItem(VH holder, T item, int position);

    public View inflate(int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        this.parent = parent;
        return onCreateItemViewHolder();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindItem(holder, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
