/*
 * Loads images from URLs, local video paths, files, content URIs and drawable resources into
 * ImageViews or bitmap targets, using the request builder returned by ServiceLocator for the
 * stored Context. One shared instance holds that Context, and a static default placeholder id is
 * used whenever a caller passes none. init must supply the Context before any load, because every
 * loading method returns early, or reports failure or null to its callback, while it is null. Load
 * results reach callers through RequestDataCallback listeners that return false, so the view still
 * receives the image or the error drawable.
 */
package app.router;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.model.net.RequestDataCallback;
import com.app.presenter.ImageRequest;
import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;

import api.ImageApi;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import app.presenter2.ServiceLocator;
import com.app.presenter.ImageOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageLoader implements ImageApi {

    public String cacheDir;
    /**
     * Created lazily by withPlaceholder and shared by every caller.
     */
    public static ImageLoader instance = null;
    /**
     * A value of -1 means no default placeholder, which display treats as nothing to show for an
     * empty URL.
     */
    public static int defaultPlaceholder = -1;
    public Context context = null;

    /**
     * Every call overwrites the default placeholder. For example, withPlaceholder(R) followed by
     * getInstance() leaves the default back at -1.
     */
    public static synchronized ImageLoader withPlaceholder(int defId) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        defaultPlaceholder = defId;
        return instance;
    }

    public static synchronized ImageLoader getInstance() {
        return withPlaceholder(-1);
    }

    @Override
    public void display(String url, ImageView iv, final int loadingId, boolean useCache, boolean center, boolean corners, final RequestDataCallback<Boolean> callback) {
        int placeholderId = loadingId;
        // Any non-positive id, for example 0, is replaced by the default placeholder.
        if (placeholderId == -1 || placeholderId <= 0) {
            placeholderId = defaultPlaceholder;
        }
        // Since && binds tighter than ||, a null context alone returns. An empty URL returns only
        // when no placeholder is available either.
        if (context == null || TextUtils.isEmpty(url) && placeholderId == -1) {
            return;
        }
        // An empty URL with a placeholder shows that resource directly and starts no request.
        if (TextUtils.isEmpty(url) && placeholderId != -1) {
            iv.setImageResource(placeholderId);
            return;
        }

        ImageRequest<Drawable> builder = null;

        // Local video paths carry a "file://video" prefix in front of the file path
        if (url.startsWith("file://video")) {
            url = url.replace("file://video", "");
            builder = ServiceLocator.getPresenterService(context).load(Uri.fromFile(new File(url))).placeholder(placeholderId).error(placeholderId).fallback(placeholderId);
        } else {
            builder = ServiceLocator.getPresenterService(context).load(url).placeholder(placeholderId).error(placeholderId).applyUrlDefaults().fallback(placeholderId);
        }

        // Both listener methods return false, so the request still puts the image or the error
        // placeholder into the view after the callback runs.
        if (callback != null) {
            builder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    callback.dataCallback(Boolean.FALSE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    callback.dataCallback(Boolean.TRUE);
                    return false;
                }
            });

        }

        // Animation stays enabled only for URLs that isWebp matches.
        if (!isWebp(url)) {
            builder.dontAnimate();
        }
        // Passing useCache=false bypasses both the memory cache and the disk cache for this
        // request.
        builder.skipMemoryCache(!useCache);
        builder.diskCacheStrategy(!useCache ? DiskCacheStrategy.NONE : DiskCacheStrategy.ALL);
        if (center) {
            builder.centerCrop();
        }
        if (corners) {
            // The corner radius is fixed at 15 here. displayWithCallback takes the radius from its
            // caller instead.
            builder.apply(ImageOptions.bitmapTransform(new RoundedCorners(15)));
        }
        builder.into(iv);
    }

    /**
     * The check is case-insensitive and matches ".webp" anywhere in the URL. For example,
     * "a.WEBP?w=1" matches, as does a URL ending in "!webp".
     */
    public final boolean isWebp(String url) {
        if (!TextUtils.isEmpty(url)) {
            String lowUrl = url.toLowerCase();
            if (lowUrl.contains(".webp") || lowUrl.endsWith("!webp"))
                return true;
        }
        return false;
    }

    @Override
    public void displayResource(int resourceId, ImageView view, int type) {
        if (context == null) {
            return;
        }
        // Type 2 loads an animated GIF, and type 1 decodes a Bitmap. Any other value uses the
        // plain drawable load.
        if (type == 2) {
            ServiceLocator.getPresenterService(context).asGif().load(resourceId).into(view);
        } else if (type == 1) {
            loadBitmap(resourceId, new ViewTarget<ImageView, Bitmap>(view) {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {

                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // The failure and clear hooks do nothing, so the view keeps its current image
                    // in those cases.
                    view.setImageBitmap(resource);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
        } else {
            ServiceLocator.getPresenterService(context).load(resourceId).into(view);
        }
    }

    @Override
    public void displayWithCallback(String url, final ImageView view, int radius, final RequestDataCallback<Boolean> callback) {
        if (context == null) {
            if (callback != null) {
                callback.dataCallback(Boolean.FALSE);
            }
            return;
        }
        // This path always uses the default placeholder and AUTOMATIC disk caching, and it applies
        // the caller's corner radius as a transform.
        ServiceLocator.getPresenterService(context).load(url).placeholder(defaultPlaceholder).error(defaultPlaceholder).fallback(defaultPlaceholder)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (callback != null) {
                            callback.dataCallback(Boolean.FALSE);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if(callback != null){
                            callback.dataCallback(Boolean.TRUE);
                        }
                        return false;
                    }
                })
                .dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).transform(new RoundedCorners(radius)).into(view);
    }

    @Override
    public void displayDefault(String url, ImageView iv, int loadingId) {
        if (iv == null) {
            return;
        }
        // Loads with caching on and center-crop, with no corners and no callback.
        display(url, iv, loadingId, true, true, false, null);
    }

    @Override
    public void fetchBitmap(String url, boolean center, final RequestDataCallback<Bitmap> callback) {
        // The callback must be non-null, because this branch and onLoadFailed call it without a
        // check. It receives null both when there is no Context and when the load fails.
        if (context == null) {
            callback.dataCallback(null);
            return;
        }
        // The request is decoded as a Bitmap and handed to the callback instead of being placed in
        // a view.
        ImageRequest<Bitmap> builder = ServiceLocator.getPresenterService(context).asBitmap().load(url);
        if (center) {
            builder.centerCrop();
        }
        builder.into(new SimpleTarget<Bitmap>() {

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                callback.dataCallback(null);
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.dataCallback(resource);
                }
            }
        });
    }

    @Override
    public void loadLocal(String path, ImageView iv) {
        if (context == null || iv == null) {
            return;
        }
        if (path == null) {
            // A null path shows the default placeholder resource.
            ServiceLocator.getPresenterService(context).load(defaultPlaceholder).into(iv);
        } else if (isContentUri(path)) {
            ServiceLocator.getPresenterService(context).load(Uri.parse(path)).into(iv);
        } else {
            ServiceLocator.getPresenterService(context).load(new File(path)).into(iv);
        }
    }

    public final boolean isContentUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // A null or empty path returns false through the isEmpty check, so loadLocal treats it as
        // a file path.
        return path.startsWith("content://");
    }

    @Override
    public void displayFile(String filePath, ImageView imageView) {
        if (context == null) {
            return;
        }
        // Always center-crops, with no placeholder or callback.
        ServiceLocator.getPresenterService(context).load(new File(filePath)).centerCrop().into(imageView);
    }

    @Override
    public void loadBitmap(int resId, ViewTarget<ImageView, Bitmap> target) {
        if (context == null) {
            return;
        }
        // Decodes the resource as a Bitmap into the caller's target. displayResource uses this for
        // type 1.
        ServiceLocator.getPresenterService(context).asBitmap().load(resId).into(target);
    }

    public String getCacheDir() {
        return cacheDir;
    }

    /**
     * cacheDir is replaced on every call, but the Context is kept from the first call only, so
     * Contexts passed later are ignored.
     */
    public void init(Context context, String cacheDir) {
        this.cacheDir = cacheDir;
        if (this.context == null) {
            this.context = context;
        }
    }

}
