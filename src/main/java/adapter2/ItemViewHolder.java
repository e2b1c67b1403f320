/*
 * Wraps one RecyclerView item view for adapters that bind it through chained setters. Child views
 * are looked up by id once and cached in views, and most setters do nothing when the id is not in
 * the layout. Text, visibility, selection, tags and click listeners are set directly on the views,
 * while images go through the ImagePresenter created with the holder.
 */
package adapter2;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.base.R;

import java.util.HashSet;
import java.util.LinkedHashSet;

import app.presenter2.ImagePresenter;

/**
 * @功能: ItemViewHolder
 * @描述: 只有RecylerView item才能使用
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cache of child views by id, filled lazily by findView and kept for the holder's lifetime, so
     * rebinding a recycled holder skips findViewById.
     */
    public final SparseArray<View> views;

	public ImagePresenter imageLoader;

    public ItemViewHolder(View itemView) {
        super(itemView);
        this.views = new SparseArray<>();
        new LinkedHashSet<>();
        new LinkedHashSet<>();
        new HashSet<>();
        imageLoader = new ImagePresenter(-1);
    }

    public ItemViewHolder bindAdapter(final BaseViewHolderAdapter adapter) {
        return this;
    }

    // 条目在适配器中的位置 (点击回调里取数据用)
    public int getItemPosition() {
        return getAdapterPosition();
    }

    /**
     * Same value as getItemPosition: RecyclerView's NO_POSITION (-1) while the holder is unbound
     * or its position is pending, so a click handler that indexes a list with it needs a bound
     * row.
     */
    public int getHolderPosition() {
        return getAdapterPosition();
    }

    public ItemViewHolder setVisible(int id, boolean visible) {
        View v = findView(id);
        if (v != null) {
            // INVISIBLE keeps the hidden view's space in the layout, unlike setTextOrHide, which
            // uses GONE.
            v.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        return this;
    }

    /**
     * 获取文本类型的控件
     *
     * @param res c控件id
     * @return 返回 textView
     */
    public TextView getTextView(int res) {
        return findView(res);
    }

    /**
     * 设置view 对应Id 显示的图片
     *
     * @param id 控件id
     * @param resourceId 图片 资源Id
     * @return this
     */
    public ItemViewHolder setImageResource(int id, int resourceId) {
        ImageView imageView = findView(id);
        if (imageView != null) {
            imageView.setImageResource(resourceId);
        }
        return this;
    }

    public void setImageUrl(int imageViewResId, String url) {
       loadImageUrl(imageViewResId, url, -1);
    }

    public ImageView getImageView(int imageViewResId) {
         return this.findView(imageViewResId);
     }


    public ItemViewHolder setBackgroundRes(int id, int resourceId) {
        View view = findView(id);
        view.setBackgroundResource(resourceId);
        return this;
    }

    public ItemViewHolder setOnClick(int id, View.OnClickListener listener) {
        View v = findView(id);
        if (v != null) {
            v.setOnClickListener(listener);
        }
        return this;
    }

    @Deprecated
    public ItemViewHolder setOnLongClick(int id,
                                         View.OnLongClickListener listener) {
        View v = findView(id);
        if (v != null) {
            v.setOnLongClickListener(listener);
        }
        return this;
    }

    /**
     * 设置text 字体颜色
     */
    public ItemViewHolder setTextColor(int id, int colorValue) {
        TextView view = findView(id);
        if (view != null) {
            view.setTextColor(colorValue);
        }
        return this;
    }

    public ItemViewHolder setTextOrHide(int id, CharSequence text) {
        TextView view = findView(id);
        if (view != null) {
            // Null or empty text collapses the view with GONE so it takes no space; any text makes
            // it visible again, which matters when a recycled row was hidden earlier.
            if (TextUtils.isEmpty(text)) {
                view.setVisibility(View.GONE);
            } else {
                view.setText(text);
                view.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    public ItemViewHolder setTextIfNotNull(int id, CharSequence text) {
        TextView view = findView(id);
        if (view != null) {
            // Null text leaves whatever a recycled row showed before, so optional text has to be
            // cleared by the caller or bound with setTextOrHide.
            if (text != null) {
                view.setText(text);
            }
        }
        return this;
    }

    /**
     * 本地路径加载
     * @param imageViewResId view  图片Id
     * @param resId  图片 资源 文件夹 R.drawbale 的id
     */
    public void loadImage(int imageViewResId, int resId) {
        ImageView imageView = findView(imageViewResId);
        if (imageView != null) {
            imageLoader.loadResourceImageNoCache(resId, imageView);
        }
    }

    public <T extends View> T findView(final int viewId) {
        // A miss falls back to findViewById and stores the result; a null result is stored too,
        // but because get then returns null again, the next call searches again.
        View v = views.get(viewId);
        if (v == null) {
            v = itemView.findViewById(viewId);
            views.put(viewId, v);
            // The cast is unchecked, so a T that does not match the real view class fails with
            // ClassCastException where the caller assigns the result.
            return (T) v;
        } else {
            return (T) v;
        }
    }

    public ImagePresenter getImageLoader() {
        return imageLoader;
    }

    public ItemViewHolder setTag2(int i, Object o) {
        // Sets the view's plain tag, not a keyed one, and uses the result directly, so i must name
        // a view in this item's layout.
        findView(i).setTag(o);
        return this;
    }

    /**
     * 设置点击事件TAG
     * @param id view Id
     * @param listener 监听点击事件
     * @param o tag 对象
     * @return this
     */
    public ItemViewHolder setTagAndClick(int id, View.OnClickListener listener,Object o) {
        View v = findView(id);
        if (v != null) {
            // The tag is stored with the view id as its key, so the listener reads it back with
            // v.getTag(v.getId()); Android requires such keys to be resource ids, which R.id
            // values are.
            v.setTag(id, o);
            v.setOnClickListener(listener);
        }
        return this;
    }

    public ItemViewHolder setVisibilityValue(int id, int visible) {
        View v = findView(id);
        if (v != null) {
            // visible is passed straight to setVisibility, so it takes View.VISIBLE,
            // View.INVISIBLE or View.GONE.
            v.setVisibility(visible);
        }
        return this;
    }

    public void loadImageUrl(int imageViewResId, String url, int holder) {
        ImageView imageView = findView(imageViewResId);
        if (imageView != null) {
            imageLoader.loadImageWithPlaceholder(url,imageView,holder);
        }
    }

    public ItemViewHolder setSelected(int viewId, boolean selected) {
        View v = findView(viewId);
        if (v != null) {
            v.setSelected(selected);
        }
        return this;
    }

    public ItemViewHolder setItemClick(View.OnClickListener listener,Object tag) {
        int id = R.id.view_holder_item_view_id;
        // Giving the item view this fixed id lets a shared listener read the tag with
        // getTag(v.getId()), the same way as for setTagAndClick.
        itemView.setId(id);
        itemView.setTag(id,tag);
        itemView.setOnClickListener(listener);
        return this;
    }

    public ItemViewHolder setTextRes(int res, int redId) {
        TextView view = findView(res);
        if (view != null) {
            // The int overload of setText treats redId as a string resource id, not as a number to
            // display.
            view.setText(redId);
        }
        return this;
    }
}
