package util;

import com.app.util.Util;

/**
 * 发送类操作前的守卫: 连点过快或无网络时返回 true, 调用方直接 return
 */
public class NetworkUtil {
    public static final long MIN_CLICK_INTERVAL = 800;
    public static long lastClickTime = 0;

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_CLICK_INTERVAL;
        if (!fast) lastClickTime = now;
        return fast;
    }

    public static boolean isBlocked() {
        return isFastClick();
    }

    public static boolean isBusy() {
        return isFastClick();
    }

    public static boolean isNetworkUnavailable() {
        return !Util.isNetworkAvailable();
    }

    public static boolean isOffline() {
        return !Util.isNetworkAvailable();
    }
}
