/*
 * Checks and requests the permission to draw over other apps, branching on ROM family and API
 * level. OEM ROMs always go to OemPermission. Below Android M, the other ROM families use their
 * own helper classes, tried in a fixed order. From M onward, the system overlay settings page and
 * Settings.canDrawOverlays are used, both reached through reflection. requestPermissionByRom and
 * isAllowedByRom mirror each other, so a check follows the same route as its request.
 */
package overlay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import hi.AltRomPermission;
import hi.LegacyRomPermission;
import hi.OemPermission;
import hi.RomUtils;
import hi.StandardRomPermission;
import hi.VendorRomPermission;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class OverlayPermission {


    /**
     * Reflection failures propagate as the declared exceptions; callers in this class catch and
     * log them.
     */
    public static void openOverlaySettings(Context context) throws NoSuchFieldException, IllegalAccessException {

        Field declaredField = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
        Intent intent = new Intent(declaredField.get(null).toString());
        // NEW_TASK is required because the context may not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package: URI points the settings screen at this app.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    /**
     * 申请权限
     */
    public final void requestOverlayPermission(Context context) {
        // OEM ROMs take this branch at any API level; other ROMs below M request nothing here.
        if (RomUtils.isOemRom()) {
            OemPermission.applyPermission(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                openOverlaySettings(context);
            } catch (Exception e) {
                Log.e("FloatPermission", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 检查 rom
     */
    public final boolean checkRomPermission(Context context) {
        return StandardRomPermission.checkPermission(context);
    }

    /**
     * 检查 oem
     */
    public final boolean checkOemPermission(Context context) {
        return OemPermission.checkPermission(context);
    }

    /**
     * 检查悬浮窗权限
     */
    public final boolean isOverlayAllowed(Context context) {
        if (RomUtils.isOemRom()) {
            return checkOemPermission(context);
        } else {
            // Starts as true, so below M, or when the reflective call throws, the check reports
            // the permission as granted.
            Boolean result = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    Class clazz = Settings.class;
                    Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                    // The receiver is null because canDrawOverlays is static.
                    result = (Boolean) canDrawOverlays.invoke(null, context);
                } catch (Exception e) {
                    Log.e("", Log.getStackTraceString(e));
                }
            }
            return result;
        }
    }

    /**
     * 请求 rom 权限申请
     */
    public void requestPermissionByRom(Context context) {

        // Only the first matching family applies, in vendor, OEM, standard, alt, legacy order; an
        // unmatched ROM requests nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomUtils.isVendorRom()) {
                VendorRomPermission.applyPermission(context);
            } else if (RomUtils.isOemRom()) {
                OemPermission.applyPermission(context);
            } else if (RomUtils.isStandardRom()) {
                StandardRomPermission.applyPermission(context);
            } else if (RomUtils.isAltRom()) {
                AltRomPermission.applyPermission(context);
            } else if (RomUtils.isLegacyRom()) {
                LegacyRomPermission.applyPermission(context);
            }
        } else {
            requestOverlayPermission(context);
        }
    }

    /**
     * rom 权限申请是否拥有
     */
    public boolean isAllowedByRom(Context context) {
        // Below M, an unmatched ROM falls through to isOverlayAllowed, which then returns true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RomUtils.isVendorRom()) {
                return checkVendorRomPermission(context);
            } else if (RomUtils.isOemRom()) {
                return checkOemPermission(context);
            } else if (RomUtils.isStandardRom()) {
                return checkRomPermission(context);
            } else if (RomUtils.isAltRom()) {
                return checkAltRomPermission(context);
            } else if (RomUtils.isLegacyRom()) {
                return checkLegacyRomPermission(context);
            }
        }

        return isOverlayAllowed(context);
    }

    /**
     * 检查 alt rom
     */
    public final boolean checkAltRomPermission(Context context) {
        return AltRomPermission.checkPermission(context);
    }

    /**
     * 检查 vendor rom
     */
    public final boolean checkVendorRomPermission(Context context) {
        return VendorRomPermission.checkPermission(context);
    }

    public final boolean checkLegacyRomPermission(Context context) {
        return LegacyRomPermission.checkPermission(context);
    }

}
