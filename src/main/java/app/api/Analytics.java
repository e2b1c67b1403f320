/*
 * Static access points to the app singletons. Three getters return the same AppManager instance
 * typed as ActivityNavigator, and two return image loaders; the one taking chatType is built by
 * ImageLoader.withPlaceholder.
 */
package app.api;

import app.router.AppManager;
import app.router.ImageLoader;

public class Analytics {

    public static ActivityNavigator getAppController() {
        return AppManager.getInstance();
    }

    public static ActivityNavigator getInstance() {
        return AppManager.getInstance();
    }

    public static ActivityNavigator getNavigator() {
        return AppManager.getInstance();
    }

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    public static ImageLoader getImageLoader(int chatType) {
        return ImageLoader.withPlaceholder(chatType);
    }

}
