/*
 * Wraps an ImageLoader chosen by type so views can load network, local and resource images with or
 * without placeholders, caching and completion callbacks. Several network overloads funnel into
 * loadImageWithOptions, which skips a null ImageView and answers an empty URL with a null callback
 * result instead of calling the loader. getView returns null, so there is no view feedback.
 * onDestroy only drops the loader, so no load method may run after it.
 */
package app.presenter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.model.net.RequestDataCallback;

import app.view.BaseView;
import app.api.Analytics;
import app.router.ImageLoader;

public class ImagePresenter extends BaseRequestPresenter {

    public ImageLoader imageLoader = null;

    public ImagePresenter(int type) {
        // type goes straight to Analytics.getImageLoader; the no-argument constructor passes -1.
        imageLoader = Analytics.getImageLoader(type);
    }

    public ImagePresenter() {
        this(-1);
    }

    @Override
    public BaseView getView() {
        return null;
    }

    public void loadBitmap(String url, RequestDataCallback<Bitmap> cb) {
        // An empty URL gives a null bitmap synchronously; cb must not be null here, unlike in
        // loadImageWithOptions.
        if (TextUtils.isEmpty(url)) {
            cb.dataCallback(null);
        } else {
            imageLoader.fetchBitmap(url, false, cb);
        }
    }

    /**
     * 加载网络图片
     *
     * @param url       网络图片链接
     * @param imageView 加载图片显示的组件
     */
    public void loadImage(String url, ImageView imageView) {
        loadImageWithOptions(url, imageView, -1, true, null);
    }

    /**
     * 加载网络图片
     *
     * @param url               网络图片链接
     * @param imageView         加载图片显示的组件
     * @param placeholderDrawId 加载中的占位图
     * @param cb                加载的回调
     */
    public void loadImageWithCallback(String url, ImageView imageView, int placeholderDrawId, RequestDataCallback<Boolean> cb) {
        if (TextUtils.isEmpty(url)) {
            // Same empty-URL rule as loadBitmap, with cb again required.
            cb.dataCallback(null);
        } else {
            imageLoader.displayWithCallback(url, imageView, placeholderDrawId, cb);
        }
    }

    /**
     * @param url               网络图片链接
     * @param imageView         加载图片的组件
     * @param placeholderDrawId 加载中的占位图
     * @param cb                加载的回调
     */
    public final void loadImageWithOptions(String url, ImageView imageView, int placeholderDrawId, boolean cached, RequestDataCallback<Boolean> cb) {
        // A null ImageView returns without calling cb, so a caller waiting on cb gets no answer.
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (cb != null) {
                cb.dataCallback(null);
            }
        } else {
            // Convenience overloads pass -1 when no placeholder is wanted; the two false flags are
            // fixed for every caller.
            imageLoader.display(url, imageView, placeholderDrawId, cached, false, false, cb);
        }
    }

    public void loadImageWithPlaceholder(String url, ImageView imageView, int placeholderDrawId) {
        loadImageWithOptions(url, imageView, placeholderDrawId, true, null);
    }

    // an avatar, with the default avatar until it loads (GuideChatWidget)
    public void loadAvatar(String url, ImageView imageView) {
        loadImageWithPlaceholder(url, imageView, com.app.core.R.mipmap.icon_default_avatar);
    }

    public void loadImageNoPlaceholder(String url, ImageView imageView) {
        // Goes through displayDefault, bypassing loadImageWithOptions, so its empty-URL and
        // null-view checks do not apply; displayImage and loadImageInto bypass them too.
        loadImageWithSize(url, imageView, -1);
    }

    public void loadImageNoCache(String url, ImageView imageView) {
        loadImageWithOptions(url, imageView, -1, false, null);
    }

    public void loadImageWithSize(String url, ImageView imageView, int size) {
        imageLoader.displayDefault(url, imageView, size);
    }

    public void loadImageWithListener(String url, ImageView imageView, RequestDataCallback<Boolean> cb) {
        loadImageWithOptions(url, imageView, -1, true, cb);
    }

    /**
     * 加载网络图片
     *
     * @param url  网络图片链接
     * @param view 加载图片显示的组件
     */
    public void loadImageInto(final String url, ImageView view) {
        imageLoader.loadLocal(url, view);
    }

    /**
     * 加载网络图片
     *
     * @param url       网络图片链接
     * @param imageView 加载图片显示的组件
     */
    public void displayImage(String url, ImageView imageView) {
        imageLoader.displayDefault(url, imageView, -1);
    }

    /**
     * 加载本地图片资源
     *
     * @param placeholderId 图片资源ID identifier
     * @param view          显示图片的组件
     */
    public void loadResourceImage(int placeholderId, ImageView view) {
        // The only difference from the no-cache variant is the last argument, 1 here and 0 there.
        imageLoader.displayResource(placeholderId, view, 1);
    }

    /**
     * 加载本地图片资源,不进行缓存
     *
     * @param placeholderId 图片资源ID identifier
     * @param view          显示图片的组件
     */
    public void loadResourceImageNoCache(int placeholderId, ImageView view) {
        imageLoader.displayResource(placeholderId, view, 0);
    }

    @Override
    public void onDestroy() {
        // Every load method dereferences imageLoader, so none may run after this.
        imageLoader = null;
    }

    @Override
    public void onAttach(Context context) {

    }
}
