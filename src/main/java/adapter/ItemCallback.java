package adapter;

// 列表项被点击时回调 (弹幕条目)
public interface ItemCallback<T> {
    void onBind(BaseAdapter.ViewHolder<T> holder, T item);
}
