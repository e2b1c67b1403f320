package app.api;

import app.router.AppManager;
import app.router.ImageLoader;

public class Analytics {

    public static ActivityNavigator getAppController() {
        return AppManager.getInstance();
    }

    public static SessionStore getSessionStore() {
        return ImageLoader.getInstance();
    }

    public static SessionStore getSessionStoreAt(int chatType) {
        return ImageLoader.withPlaceholder(chatType);
    }

}
