package com.app.permission;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.model.RuntimeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请: 通过挂在当前 Activity 上的无界面 Fragment 接收结果
 */
public class PermissionManager {
    public static final int REQUEST_AUDIO = 101;
    public static final int REQUEST_CAMERA = 102;
    public static final int REQUEST_CALL = 103;
    public static final int REQUEST_LOCATION = 104;
    public static final int REQUEST_MEDIA = 105;

    public static final String[] AUDIO = {Manifest.permission.RECORD_AUDIO};
    public static final String[] CAMERA = {Manifest.permission.CAMERA};
    public static final String[] CALL = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private static PermissionManager instance;

    public static synchronized PermissionManager getInstance() {
        if (instance == null) instance = new PermissionManager();
        return instance;
    }

    public boolean hasPermissions(String... permissions) {
        PermissionChecker checker = new PermissionChecker();
        for (String permission : permissions) {
            if (!checker.checkPermission(RuntimeData.getInstance().getContext(), permission)) return false;
        }
        return true;
    }

    public void requestAudioPermission(PermissionCallback callback) {
        requestPermissions(REQUEST_AUDIO, AUDIO, callback, true);
    }

    public void requestRecordAudio(PermissionCallback callback, boolean showSetting) {
        requestPermissions(REQUEST_AUDIO, AUDIO, callback, showSetting);
    }

    public void requestCameraPermission(PermissionCallback callback, boolean showSetting) {
        requestPermissions(REQUEST_CAMERA, CAMERA, callback, showSetting);
    }

    public void requestCallPermission(PermissionCallback callback) {
        requestPermissions(REQUEST_CALL, CALL, callback, true);
    }

    public void requestCallPermissions(PermissionCallback callback) {
        requestPermissions(REQUEST_CALL, CALL, callback, true);
    }

    public void requestMediaPermissions(PermissionCallback callback) {
        requestPermissions(REQUEST_MEDIA, CALL, callback, true);
    }

    public void requestLocation(PermissionCallback callback, boolean showSetting) {
        requestPermissions(REQUEST_LOCATION, LOCATION, callback, showSetting);
    }

    // 相机与麦克风
    public void requestPermission(PermissionCallback callback, boolean showSetting) {
        requestPermissions(REQUEST_MEDIA, CALL, callback, showSetting);
    }

    public void request(PermissionCallback callback) {
        request(callback, true);
    }

    public void request(PermissionCallback callback, boolean showSetting) {
        requestPermissions(REQUEST_CALL, CALL, callback, showSetting);
    }

    public void requestPermissions(int requestCode, String[] permissions, PermissionCallback callback, boolean showSetting) {
        if (hasPermissions(permissions)) {
            if (callback != null) callback.onPermissionsGranted(requestCode);
            return;
        }
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing()) return;
        FragmentManager fm = activity.getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.requestCode = requestCode;
        fragment.permissions = permissions;
        fragment.callback = callback;
        fragment.showSetting = showSetting;
        fm.beginTransaction().add(fragment, "permission_" + requestCode).commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        public int requestCode;
        public String[] permissions;
        public PermissionCallback callback;
        public boolean showSetting;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                remove();
                return;
            }
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int code, @NonNull String[] perms, @NonNull int[] results) {
            List<PermissionInfo> denied = new ArrayList<>();
            boolean forceDenied = false;
            if (perms.length == 0 && permissions != null) {
                for (String p : permissions) denied.add(new PermissionInfo(p, p, true));
            }
            for (int i = 0; i < perms.length; i++) {
                if (results[i] != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    denied.add(new PermissionInfo(perms[i], perms[i], true));
                    if (getActivity() != null && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), perms[i]))
                        forceDenied = true;
                }
            }
            if (callback != null) {
                if (denied.isEmpty()) {
                    callback.onPermissionsGranted(code);
                } else if (forceDenied) {
                    callback.onForceDenied(code);
                } else {
                    callback.onPermissionsDenied(code, denied);
                }
            }
            if (forceDenied && showSetting && getActivity() != null) {
                // 引导到应用设置页开启权限
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getActivity().getPackageName(), null));
                startActivity(intent);
            }
            remove();
        }

        public void remove() {
            if (isAdded()) getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
