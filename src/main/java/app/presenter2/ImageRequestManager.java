package app.presenter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.app.presenter.ImageOptions;
import com.app.presenter.ImageRequest;

import imagelifecycle.LoaderLifecycle;
import imagelifecycle.RequestTreeNode;
import imageloader.ImageLoader;
import imageloader.RequestManager;
import imageoptions.BaseImageOptions;
import imageresource.AnimatedImage;

import java.io.File;

public class ImageRequestManager extends RequestManager {
    public ImageRequestManager(ImageLoader glide, LoaderLifecycle lifecycle, RequestTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> ImageRequest<ResourceType> asType(Class<ResourceType> resourceClass) {
        return new ImageRequest<>(imageLoader, this, resourceClass, context);
    }

    @Override
    public ImageRequest<Bitmap> asBitmap() {
        return (ImageRequest<Bitmap>) super.asBitmap();
    }

    @Override
    public ImageRequest<AnimatedImage> asAnimatedImage() {
        return (ImageRequest<AnimatedImage>) super.asAnimatedImage();
    }

    @Override
    public ImageRequest<Drawable> asDrawable() {
        return (ImageRequest<Drawable>) super.asDrawable();
    }

    public ImageRequest<Drawable> fromFile(File file) {
        return (ImageRequest<Drawable>) super.loadFile(file);
    }

    public ImageRequest<Drawable> fromUri(Uri uri) {
        return (ImageRequest<Drawable>) super.loadUri(uri);
    }

    @Override
    public ImageRequest<Drawable> loadString(String string) {
        return (ImageRequest<Drawable>) super.loadString(string);
    }

    public ImageRequest<Drawable> fromResource(Integer resourceId) {
        return (ImageRequest<Drawable>) super.loadResource(resourceId);
    }

    @Override
    public void setOptions(BaseImageOptions options) {
        if (options instanceof ImageOptions)
            super.setOptions(options);
        else
            super.setOptions(new ImageOptions().apply(options));
    }
}
