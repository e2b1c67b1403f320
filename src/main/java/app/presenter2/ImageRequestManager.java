/*
 * Glide RequestManager that hands out ImageRequest builders in place of Glide's own request
 * builders and passes every request option on as an ImageOptions. The typed overrides narrow the
 * return types so callers can chain ImageRequest methods without casting.
 */
package app.presenter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.app.presenter.ImageOptions;
import com.app.presenter.ImageRequest;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;

public class ImageRequestManager extends RequestManager {
    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> ImageRequest<ResourceType> as(Class<ResourceType> resourceClass) {
        // Glide's asBitmap, asGif, asDrawable and load methods build their request through as, so
        // returning ImageRequest here is what makes the casts below hold.
        return new ImageRequest<>(glide, this, resourceClass, context);
    }

    @Override
    public ImageRequest<Bitmap> asBitmap() {
        return (ImageRequest<Bitmap>) super.asBitmap();
    }

    @Override
    public ImageRequest<GifDrawable> asGif() {
        return (ImageRequest<GifDrawable>) super.asGif();
    }

    @Override
    public ImageRequest<Drawable> asDrawable() {
        return (ImageRequest<Drawable>) super.asDrawable();
    }

    public ImageRequest<Drawable> load(File file) {
        return (ImageRequest<Drawable>) super.load(file);
    }

    public ImageRequest<Drawable> load(Uri uri) {
        return (ImageRequest<Drawable>) super.load(uri);
    }

    @Override
    public ImageRequest<Drawable> load(String string) {
        return (ImageRequest<Drawable>) super.load(string);
    }

    public ImageRequest<Drawable> load(Integer resourceId) {
        return (ImageRequest<Drawable>) super.load(resourceId);
    }

    @Override
    public void setRequestOptions(RequestOptions options) {
        // Options that are not already ImageOptions are applied onto a new ImageOptions before
        // being stored.
        if (options instanceof ImageOptions)
            super.setRequestOptions(options);
        else
            super.setRequestOptions(new ImageOptions().apply(options));
    }
}
