package com.app.permission;

import java.util.List;

public interface PermissionCallback {
    void onPermissionsGranted(int requestCode);

    void onPermissionsDenied(int requestCode, List<PermissionInfo> permissions);

    // 用户勾选了"不再询问"后拒绝
    void onForceDenied(int requestCode);
}
