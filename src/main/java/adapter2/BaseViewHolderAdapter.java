/*
 * Base RecyclerView adapter that inflates a layout per view type and builds each holder by
 * reflection from the ItemViewHolder type named as a generic argument on the subclass chain.
 * onCreateViewHolder captures the parent's Context, a LayoutInflater and a new ImagePresenter. It
 * then calls createHolder, resolveLayoutId, inflateLayout and holderFor in turn, ties the holder
 * to the adapter and calls onHolderCreated. Binding goes to the abstract bindItem, and the
 * bindImage helpers pass ImageViews found on a holder to the image loader.
 */
package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.presenter2.ImagePresenter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseViewHolderAdapter<K extends ItemViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * Null until the first onCreateViewHolder, which is why getStringById falls back to an empty
     * string.
     */
    public Context context;
    public LayoutInflater inflater;
    /**
     * Set anew on every onCreateViewHolder; the image helpers rely on at least one holder having
     * been created before they run.
     */
    public ImagePresenter imageLoader;

    public abstract void bindItem(K k, int i);

    public abstract int getDefaultLayoutId();

    public int getLayoutOverride(int i) {
        return -1;
    }

    public void onHolderCreated(K k) {
    }

    // 条目类型 (多布局适配器按位置返回布局 id)
    public int getViewType(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    // 数据条数; 子类覆盖它或直接覆盖 getItemCount
    public int getDataCount() {
        return 0;
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    // Creates the holder type declared as generic argument of a superclass, falling back to ItemViewHolder
    public K holderFor(View itemView) {
        // Walks from the runtime class up through its superclasses until one names a holder type;
        // for UserSelectAdapter the first step finds ItemViewHolder. If none is found, or
        // instantiateHolder returns null, a plain ItemViewHolder is used.
        Class holderClass = null;
        for (Class clazz = getClass(); holderClass == null && clazz != null; clazz = clazz.getSuperclass()) {
            holderClass = findHolderClass(clazz);
        }
        K k = holderClass == null ? (K) new ItemViewHolder(itemView) : instantiateHolder(holderClass, itemView);
        return k != null ? k : (K) new ItemViewHolder(itemView);
    }

    /**
     * Looks only at the direct generic superclass and returns the first type argument that is, or
     * has a raw type that is, ItemViewHolder or a subtype; otherwise it returns null.
     */
    public final Class findHolderClass(Class clz) {
        Type type = clz.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            for (Type tmp : ((ParameterizedType) type).getActualTypeArguments()) {
                Class tmpClass;
                if (tmp instanceof Class) {
                    tmpClass = (Class) tmp;
                    if (ItemViewHolder.class.isAssignableFrom(tmpClass)) {
                        return tmpClass;
                    }
                }
                if (tmp instanceof ParameterizedType) {
                    Type arg = ((ParameterizedType) tmp).getRawType();
                    if (arg instanceof Class) {
                        tmpClass = (Class) arg;
                        if (ItemViewHolder.class.isAssignableFrom(tmpClass)) {
                            return tmpClass;
                        }
                    }
                }
            }
        }
        return null;
    }

    public final K instantiateHolder(Class clz, View view) {
        try {
            Constructor<K> constructor;
            // Top-level and static nested holders need a constructor taking exactly one View;
            // setAccessible lets a non-public one be used.
            if (!clz.isMemberClass() || Modifier.isStatic(clz.getModifiers())) {
                constructor = clz.getDeclaredConstructor(new Class[]{View.class});
                constructor.setAccessible(true);
                return constructor.newInstance(new Object[]{view});
            }

            // Inner (non-static) holder classes take the enclosing adapter as first argument
            constructor = clz.getDeclaredConstructor(new Class[]{getClass(), View.class});
            // The lookup takes the runtime adapter class as the exact first parameter type, so the
            // inner holder's constructor must declare that class.
            constructor.setAccessible(true);
            return constructor.newInstance(new Object[]{this, view});

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Each reflection failure is printed and lands here, and holderFor then substitutes a
        // plain ItemViewHolder.
        return null;
    }

    @Override
    public void onBindViewHolder(K k, int i) {
        bindItem(k, i);
    }

    /**
     * Context and inflater are set before createHolder because inflateLayout needs the inflater;
     * bindAdapter runs before onHolderCreated so hooks such as click wiring see a holder already
     * tied to this adapter.
     */
    @Override
    public K onCreateViewHolder(ViewGroup viewGroup, int i) {
        this.context = viewGroup.getContext();
        this.inflater = LayoutInflater.from(this.context);
        this.imageLoader = new ImagePresenter();
        K holder = createHolder(viewGroup, i);
        holder.bindAdapter(this);
        onHolderCreated(holder);
        return holder;
    }

    public K createHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, resolveLayoutId(viewType));
    }

    public K inflateHolder(ViewGroup parent, int layout) {
        return holderFor(inflateLayout(layout, parent));
    }

    public View inflateLayout(int layout, ViewGroup parent) {
        return this.inflater.inflate(layout, parent, false);
    }

    public int resolveLayoutId(int viewType) {
        int idOverride = getLayoutOverride(viewType);
        // With the default override of -1, which is not above zero, the default layout id is
        // returned; a positive override for a view type wins.
        return idOverride > 0 ? idOverride : getDefaultLayoutId();
    }

    public final String getStringById(int stringId) {
        return this.context != null ? this.context.getString(stringId) : "";
    }

    public void loadImage(String url, ImageView holder, int placeHolderId) {
        if (holder != null) {
            this.imageLoader.loadImageWithSize(url, holder, placeHolderId);
        }
    }

    public void loadImageWithPlaceholder(String url, ImageView holder, int placeHolderId) {
        if (holder != null) {
            this.imageLoader.loadImageWithPlaceholder(url, holder, placeHolderId);
        }
    }

    public void loadImageNoPlaceholder(String url, ImageView holder) {
        if (holder != null) {
            this.imageLoader.loadImageNoCache(url, holder);
        }
    }

    public void bindImage(ItemViewHolder holder, int viewId, String url, int placeHolderId) {
        loadImage(url, holder.getImageView(viewId), placeHolderId);
    }

    public void bindImageWithPlaceholder(ItemViewHolder holder, int viewId, String url, int placeHolderId) {
        loadImageWithPlaceholder(url, holder.getImageView(viewId), placeHolderId);
    }

    public void bindImageNoPlaceholder(ItemViewHolder holder, int viewId, String url) {
        loadImageNoPlaceholder(url, holder.getImageView(viewId));
    }

    public void setItemVisibility(ItemViewHolder holder, boolean visible) {
        // The cast holds for item views inflated against the RecyclerView parent, which gives them
        // RecyclerView layout params.
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (visible) {
            // -2 is wrap-content height and -1 match-parent width.
            param.height = -2;
            param.width = -1;
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setVisibility(View.GONE);
            // Zeroing the size as well as setting GONE keeps the hidden row from taking space in
            // the list.
            param.height = 0;
            param.width = 0;
        }
        holder.itemView.setLayoutParams(param);
    }
}
