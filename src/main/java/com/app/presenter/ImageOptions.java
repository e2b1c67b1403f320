package com.app.presenter;

import com.bumptech.glide.request.RequestOptions;

/**
 * the app's request options (Glide's generated GlideOptions)
 */
public class ImageOptions extends RequestOptions {
}
