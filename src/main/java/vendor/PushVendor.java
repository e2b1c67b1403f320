package vendor;

import android.os.Build;

// 按手机厂商区分推送通道: alpha = 小米, beta = vivo (app_id + app_key), gamma = OPPO (app_key + app_secret)
public class PushVendor {

    public static boolean isManufacturer(String name) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains(name);
    }

    public static boolean isAlpha() {
        return isManufacturer("xiaomi");
    }

    public static boolean isBeta() {
        return isManufacturer("vivo");
    }

    public static boolean isGamma() {
        return isManufacturer("oppo");
    }
}
