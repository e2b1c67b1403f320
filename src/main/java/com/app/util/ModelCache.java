/*
 * Caches model objects per class, keyed by the string form of one chosen field that is read by
 * reflection. A class must first be registered with cacheOnField, which fixes the key field, an
 * optional size limit and whether only keys are kept; until then every add, lookup and removal for
 * that class is a no-op that returns false or null. Each registration owns a CacheItem holding an
 * insertion-ordered map that evicts its oldest entries once the limit is passed.
 */
package com.app.util;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName ModelCache
 * <p>
 * 按类名分组、以对象某个字段的值为key的缓存
 * </p>
 */
public class ModelCache {
    /**
     * Registrations keyed by the exact runtime class name, so instances of a subclass do not match
     * their parent's entry; the map is created by the private constructor.
     */
    private static Hashtable<String, CacheItem> cache = null;

    // 单例模式
    public static class ModelCacheInstanceHolder {
        /**
         * Built on the first call to instance(), which is also when the static registry map gets
         * assigned.
         */
        private static ModelCache instance = new ModelCache();

        private ModelCacheInstanceHolder() {
        }
    }

    public static ModelCache instance() {
        return ModelCacheInstanceHolder.instance;
    }

    private ModelCache() {
        cache = new Hashtable<String, CacheItem>();
    }

    /**
     * 添加缓存
     */
    public void addCache(Object value) {
        // Uses the value's runtime class, so a value whose class was never registered is silently
        // dropped.
        String model = value.getClass().getName();
        CacheItem item = cache.get(model);
        if (item == null)
            return;
        item.addCache(value);
    }

    /**
     * 添加key cache
     */
    public void addCacheOnlyKey(Class cls, List<String> keys) {
        if (keys == null)
            return;
        if (keys.size() == 0)
            return;
        String model = cls.getName();
        CacheItem item = cache.get(model);
        if (item == null)
            return;
        item.addCacheKeyOnly(keys);
    }

    public synchronized void cacheOnField(Class cls, String field, int cacheSize,
                                          boolean isKeyOnly) {
        String model = cls.getName();
        CacheItem item = cache.get(model);
        // Only the first registration for a class takes effect; a later call with another field or
        // size leaves the existing item unchanged.
        if (item == null) {
            item = new CacheItem();
            item.field = field;
            item.size = cacheSize;
            item.isKeyOnly = isKeyOnly;
            cache.put(model, item);
        }
    }

    /**
     * 是否在cache中
     */
    public boolean contents(Object value) {
        String model = value.getClass().getName();
        CacheItem item = cache.get(model);
        if (item == null)
            return false;
        return item.contains(value);
    }

    public Object get(Class cls, String key) {
        String model = cls.getName();
        CacheItem item = cache.get(model);
        if (item == null)
            return null;
        // For a key-only registration the item returns null, so this cannot tell a cached key from
        // a missing one; use contents for that.
        return item.get(key);
    }

    /**
     * get field
     */
    public String getCacheValue(Object value) {
        String model = value.getClass().getName();
        CacheItem item = cache.get(model);
        if (item == null)
            return null;
        // Returns the key this object would be cached under, or null when its class is
        // unregistered or the field value is null.
        Object objValue = item.fieldValue(value);
        if (objValue == null)
            return null;
        return objValue.toString();
    }

    /**
     * remove cache
     */
    public boolean remove(Object value) {
        String model = value.getClass().getName();
        CacheItem item = cache.get(model);
        if (item == null)
            return false;
        return item.remove(value);
    }

    /**
     * remove all cache
     */
    public synchronized boolean removeAll(Class cls) {
        String model = cls.getName();
        CacheItem item = cache.get(model);
        if (item == null)
            return false;
        return item.reset();
    }

    // 按列表第一个元素的类名查找缓存
    public void addCache(List values) {
        CacheItem item;
        if (values.size() > 0) {
            // The whole list is routed to the item of the first element's class, so a mixed list
            // is keyed with that class's field.
            String model = values.get(0).getClass().getName();
            item = cache.get(model);
        } else {
            item = null;
        }
        if (item != null) {
            item.addCache(values);
        }
    }

    public class CacheItem {
        public String field = null;
        public int size = 0;
        public boolean isKeyOnly = false;
        /**
         * Separate from the outer registry of the same name: maps key strings to cached objects,
         * or to null in key-only mode.
         */
        private LinkedHashMap<String, Object> cache = null;
        /**
         * Resolved once from the first value passed in and reused for all later values.
         */
        private Field clsField = null;

        public CacheItem() {
            cache = new LinkedHashMap<String, Object>() {
                @Override
                public boolean removeEldestEntry(Map.Entry<String, Object> eldest) {
                    // A size of zero means no limit.
                    if (CacheItem.this.size == 0)
                        return false;
                    // Runs after each put; with size 2, adding a third new key removes the first
                    // key inserted, while re-putting an existing key keeps its place.
                    if (size() > CacheItem.this.size)
                        return true;
                    return false;
                }
            };
        }

        @Override
        public String toString() {
            return "CacheItem{" +
                    "field='" + field + '\'' +
                    ", size=" + size +
                    ", isKeyOnly=" + isKeyOnly +
                    ", cache=" + cache +
                    ", clsField=" + clsField +
                    '}';
        }

        public void addCache(Object value) {
            if (value == null)
                return;
            Object objValue = fieldValue(value);
            if (objValue == null) {
                MLog.w("db", "null key value");
                return;
            }
            String valKey = objValue.toString();
            // Empty keys are never stored, so lookups with an empty key always miss.
            if (TextUtils.isEmpty(valKey))
                return;
            synchronized (cache) {
                if (isKeyOnly) {
                    // Key-only mode records presence only; get later returns null for these keys.
                    cache.put(valKey, null);
                    return;
                }
                cache.put(valKey, value);
            }
        }

        public void addCache(List values) {
            int len = values.size();
            for (int i = 0; i < len; i++) {
                addCache(values.get(i));
            }
        }

        public void addCacheKeyOnly(List<String> values) {
            for (String value : values) {
                // An empty key ends the whole loop, so keys after it in the list are not added.
                if (TextUtils.isEmpty(value))
                    return;
                synchronized (cache) {
                    cache.put(value, null);
                }
            }
        }

        public boolean contains(Object value) {
            Object objValue = fieldValue(value);
            if (objValue == null)
                return false;
            String valKey = objValue.toString();
            if (TextUtils.isEmpty(valKey))
                return false;
            return containsKey(valKey);
        }

        public boolean containsKey(String key) {
            if (TextUtils.isEmpty(key))
                return false;
            synchronized (cache) {
                return cache.containsKey(key);
            }
        }

        public Object fieldValue(Object value) {
            if (clsField == null) {
                // Only fields declared on the value's own class are searched; inherited fields are
                // not found.
                Field fields[] = value.getClass().getDeclaredFields();
                for (Field field : fields) {
                    if (field.getName().equals(this.field)) {
                        clsField = field;
                        break;
                    }
                }
            }
            Object objValue = null;
            try {
                // When no field matched, clsField is null here and the resulting exception is
                // caught below, so the method returns null.
                boolean isAccessible = clsField.isAccessible();
                if (!isAccessible)
                    clsField.setAccessible(true);
                objValue = clsField.get(value);
                // Restores the field's previous accessibility after the read.
                if (!isAccessible)
                    clsField.setAccessible(false);
            } catch (Exception e) {
                MLog.e("db", e.getMessage());
            }
            return objValue;
        }

        /**
         * get cache value for key
         */
        public Object get(String key) {
            if (isKeyOnly)
                return null;
            synchronized (cache) {
                Object value = cache.get(key);
                return value;
            }
        }

        public boolean remove(Object value) {
            Object objValue = fieldValue(value);
            if (objValue == null)
                return false;
            String valKey = objValue.toString();
            if (TextUtils.isEmpty(valKey))
                return false;
            synchronized (cache) {
                // Reports true whenever a key was computed, whether or not that key was present.
                cache.remove(valKey);
                return true;
            }
        }

        public boolean reset() {
            cache.clear();
            return true;
        }
    }
}
