package core;

import com.app.model.protocol.bean.User;

/**
 * RouterApi 的默认实现：这些页面由具体的导航类（如 AppNavigator）覆盖打开，默认不做任何事
 */
public final class PageLauncher {

    public static void openVideoHome(RouterApi router) {
    }

    public static void openUserProfile(RouterApi router, User user) {
    }

    public static void openVisitors(RouterApi router) {
    }

    public static void openCharm(RouterApi router) {
    }

    public static void openPageOfType(RouterApi router, int type) {
    }

    public static void openGuards(RouterApi router) {
    }

    public static void openFortune(RouterApi router) {
    }

    public static void openCompleteReward(RouterApi router) {
    }
}
