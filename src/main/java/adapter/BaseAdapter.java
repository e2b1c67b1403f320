package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

// 弹幕等自绘容器用的简单适配器: 数据 + 为一项建 View; 点击项时回调 ItemCallback
public abstract class BaseAdapter<T> {
    public List<T> data = new ArrayList<>();
    public ItemCallback<T> callback;
    public Context context;
    public Runnable observer;

    public BaseAdapter(ItemCallback<T> callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    public void setData(List<T> list) {
        data.clear();
        if (list != null) data.addAll(list);
        if (observer != null) observer.run();
    }

    public int getCount() {
        return data.size();
    }

    public abstract View onCreateView(ViewGroup parent, T item);

    public ViewHolder<T> createViewHolder(ViewGroup parent, int position) {
        final ViewHolder<T> holder = new ViewHolder<>(onCreateView(parent, data.get(position)), data.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onBind(holder, holder.item);
            }
        });
        return holder;
    }

    public static class ViewHolder<T> {
        public View itemView;
        public T item;

        public ViewHolder(View itemView, T item) {
            this.itemView = itemView;
            this.item = item;
        }
    }
}
