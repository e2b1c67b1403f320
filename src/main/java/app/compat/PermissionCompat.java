/*
 * Combines a runtime permission check with an app-op check. It returns 0 when both allow, -1 when
 * the permission is denied or the uid has no package, and -2 when the app-op is refused.
 * checkPermission applies this to the calling process and its own package.
 */
package app.compat;

import android.content.Context;
import android.os.Process;

import androidx.core.app.AppOpsManagerCompat;

public final class PermissionCompat {
    public static int checkPermissionAndOp(Context context, String permission, int pid, int uid, String packageName) {
        if (context.checkPermission(permission, pid, uid) == -1) {
            return -1;
        }
        // A permission with no matching app-op counts as granted once the plain permission check
        // passes.
        String opString = AppOpsManagerCompat.permissionToOp(permission);
        if (opString == null) {
            return 0;
        }
        if (packageName == null) {
            // When no package name is given, the first package registered for the uid is charged
            // with the op.
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
            if (packagesForUid == null || packagesForUid.length <= 0) {
                return -1;
            }
            packageName = packagesForUid[0];
        }
        if (AppOpsManagerCompat.noteProxyOpNoThrow(context, opString, packageName) != 0) {
            return -2;
        }
        return 0;
    }

    public static int checkPermission(Context context, String permission) {
        return checkPermissionAndOp(context, permission, Process.myPid(), Process.myUid(), context.getPackageName());
    }
}
