package com.braletia.chatinput.tagflow;

import android.view.View;

import java.util.List;

/**
 * 标签流的数据: 每个数据生成一个标签视图
 */
public abstract class TagAdapter<T> {
    public List<T> datas;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View createTagView(FlowLayout parent, int position, T t);
}
