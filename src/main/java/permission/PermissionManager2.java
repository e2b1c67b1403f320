package permission;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.app.model.RuntimeData;

/**
 * 权限检查
 */
public class PermissionManager2 {

    private static PermissionManager2 instance;

    public static synchronized PermissionManager2 getInstance() {
        if (instance == null) instance = new PermissionManager2();
        return instance;
    }

    // 全部权限都已授予时返回 true
    public boolean checkPermissions(String... permissions) {
        for (String permission : permissions) if (!hasPermission(permission)) return false;
        return true;
    }

    // 申请权限 (tip: 说明文字), 交给 PermissionManager
    public void requestPermissions(int requestCode, String tip, java.util.List<com.app.permission.PermissionInfo> permissions, com.app.permission.PermissionCallback callback) {
        String[] names = new String[permissions.size()];
        for (int i = 0; i < names.length; i++) names[i] = permissions.get(i).getPermission();
        com.app.permission.PermissionManager.getInstance().requestPermissions(requestCode, names, callback, true);
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(RuntimeData.getInstance().getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
