package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.util.Patterns;

import androidx.core.content.FileProvider;

import com.app.model.RuntimeData;

import java.io.File;
import java.security.MessageDigest;
import java.util.Random;

public class Util {
    private static final Random random = new Random();

    public static int dip2px(float dp) {
        return DisplayHelper.dp2px(dp);
    }

    public static boolean isActivityUseable(Activity activity) {
        if (activity == null || activity.isFinishing()) return false;
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isNetworkAvailable() {
        Context context = RuntimeData.getInstance().getContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeChatAppInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    public static boolean isInstallAliPAy(Context context) {
        return isAppInstalled(context, "com.eg.android.AlipayGphone");
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    // random int in [min, max)
    public static int getRandomInt(int min, int max) {
        return min + random.nextInt(Math.max(1, max - min));
    }

    // installs the downloaded apk (through the app's FileProvider on Android 7+)
    public static void openAPK(Context context, String path) {
        File file = new File(path);
        if (!file.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            MLog.e("Util", "openAPK " + e);
        }
    }

    // type 0: network settings; otherwise the app's details page
    public static void openSetting(int type) {
        Context context = RuntimeData.getInstance().getContext();
        Intent intent;
        if (type == 0) {
            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            MLog.e("Util", "openSetting " + e);
        }
    }

    // seconds left, e.g. "2分5秒"
    public static String formatTime(int seconds, String secondUnit, String minuteUnit) {
        if (seconds < 60) return seconds + secondUnit;
        return seconds / 60 + minuteUnit + seconds % 60 + secondUnit;
    }

    // bytes per second as KB/s or MB/s
    public static String formatSpeed(long bytesPerSecond) {
        if (bytesPerSecond < 1024 * 1024) return bytesPerSecond / 1024 + "KB/s";
        return String.format("%.1fMB/s", bytesPerSecond / (1024f * 1024f));
    }

    public static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return toHex(md.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    // tab-bar json shipped in the downloaded theme zip, null when absent
    public static String getAnalysisZipJson() {
        File file = new File(WeexUtil.getWeexJsPath(), "tabbar.json");
        return file.isFile() ? WeexUtil.loadLocalFile(file.getAbsolutePath()) : null;
    }

    // 调试时手动设置的服务器地址
    public static String getUrl(Context context) {
        return SPManager.getInstance(context).getString("debug_url", "");
    }

    // 带协议头的完整地址
    public static boolean isURL(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://")) && Patterns.WEB_URL.matcher(url).matches();
    }

    // 不带协议头的域名地址
    public static boolean isUrl(String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    public static boolean isBase64(String text) {
        return text != null && text.length() % 4 == 0 && text.matches("[A-Za-z0-9+/]+={0,2}");
    }

    // 读取 assets 下的文本文件, 失败返回空串
    public static String getFromAssets(Context context, String fileName) {
        try (java.io.InputStream in = context.getAssets().open(fileName)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
