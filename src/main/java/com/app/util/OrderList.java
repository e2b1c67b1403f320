package com.app.util;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/* List kept sorted by a long key (e.g. created_at); equal keys keep insertion order. */
public class OrderList<T> extends AbstractList<T> {

    public List<Long> keys = new ArrayList<>();
    public List<T> items = new ArrayList<>();

    // 插入位置: 第一个 key 大于给定 key 的位置
    public int gtPos(long key) {
        int low = 0, high = keys.size();
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (keys.get(mid) <= key) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        return low;
    }

    // 第一个 key 不小于给定 key 的位置
    public int ltPos(long key) {
        int low = 0, high = keys.size();
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (keys.get(mid) < key) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        return low;
    }

    public void add(long key, T item) {
        int pos = gtPos(key);
        keys.add(pos, key);
        items.add(pos, item);
    }

    @Override
    public T get(int position) {
        return items.get(position);
    }

    public int indexOf(long key, T item) {
        for (int i = ltPos(key); i < keys.size() && keys.get(i) == key; i++) {
            if (items.get(i) == item) {
                return i;
            }
        }
        return items.indexOf(item);
    }

    // 替换位置 position 的元素并按新 key 重新排序
    public void update(int position, long newKey, T item) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        keys.remove(position);
        items.remove(position);
        add(newKey, item);
    }

    public void update(long oldKey, long newKey, T item) {
        int position = indexOf(oldKey, item);
        if (position >= 0) {
            update(position, newKey, item);
        } else {
            add(newKey, item);
        }
    }

    public void remove(long key, T item) {
        int position = indexOf(key, item);
        if (position >= 0) {
            keys.remove(position);
            items.remove(position);
        }
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public void clear() {
        keys.clear();
        items.clear();
    }
}
