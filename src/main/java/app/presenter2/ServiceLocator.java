/*
 * Returns Glide's request manager for a context, cast to ImageRequestManager; the cast only
 * succeeds when Glide.with returns that type.
 */
package app.presenter2;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class ServiceLocator {

    public static ImageRequestManager getPresenterService(Context context) {
        return (ImageRequestManager) Glide.with(context);
    }
}
