package com.app.presenter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * the app's request builder (Glide's generated GlideRequest): the chained calls keep this type
 */
public class ImageRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    public ImageRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public ImageRequest<TranscodeType> placeholder(int resourceId) {
        return (ImageRequest<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public ImageRequest<TranscodeType> error(int resourceId) {
        return (ImageRequest<TranscodeType>) super.error(resourceId);
    }

    @Override
    public ImageRequest<TranscodeType> fallback(int resourceId) {
        return (ImageRequest<TranscodeType>) super.fallback(resourceId);
    }

    @Override
    public ImageRequest<TranscodeType> load(String string) {
        return (ImageRequest<TranscodeType>) super.load(string);
    }

    @Override
    public ImageRequest<TranscodeType> load(Integer resourceId) {
        return (ImageRequest<TranscodeType>) super.load(resourceId);
    }

    // defaults for network urls: let Glide pick what to keep in the disk cache
    public ImageRequest<TranscodeType> applyUrlDefaults() {
        return (ImageRequest<TranscodeType>) diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }
}
