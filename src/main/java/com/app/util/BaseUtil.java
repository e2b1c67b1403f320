package com.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class BaseUtil {

    // time label of a chat message: "HH:mm" today, "昨天 HH:mm", "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm"
    public static String getP2PChatTime(long time, Context context) {
        long millis = time < 100000000000L ? time * 1000 : time;
        java.util.Calendar now = java.util.Calendar.getInstance();
        java.util.Calendar then = java.util.Calendar.getInstance();
        then.setTimeInMillis(millis);
        String pattern;
        if (now.get(java.util.Calendar.YEAR) != then.get(java.util.Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (now.get(java.util.Calendar.DAY_OF_YEAR) == then.get(java.util.Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (now.get(java.util.Calendar.DAY_OF_YEAR) - then.get(java.util.Calendar.DAY_OF_YEAR) == 1) {
            pattern = "昨天 HH:mm";
        } else {
            pattern = "MM-dd HH:mm";
        }
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault()).format(then.getTime());
    }

    // time label of a conversation in the chat list: "HH:mm" today, "昨天", "MM-dd" this year, else "yyyy-MM-dd"
    public static String getRecentChatTime(long time, Context context) {
        String full = getP2PChatTime(time, context);
        if (full.startsWith("昨天")) return "昨天";
        return full.length() > 5 ? full.substring(0, full.length() - 6) : full;// drops " HH:mm" from older dates
    }

    // placeholder avatar for a user of the given sex
    // time (ms) in the given pattern, e.g. "MM-dd HH:mm:ss"
    public static String getTime(long time, String pattern) {
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault()).format(new java.util.Date(time));
    }

    public static int getDefaultAvatar(int sex) {
        return com.app.core.R.mipmap.icon_default_avatar;
    }

    // width and height from an image's "WxH" size text; {0, 0} when unknown
    public static int[] getSize(com.app.model.protocol.bean.Image image) {
        int[] size = new int[]{0, 0};
        if (image == null || image.getSize() == null) {
            return size;
        }
        String[] parts = image.getSize().toLowerCase().split("x");
        try {
            if (parts.length == 2) {
                size[0] = Integer.parseInt(parts[0].trim());
                size[1] = Integer.parseInt(parts[1].trim());
            }
        } catch (NumberFormatException e) {
        }
        return size;
    }

    // opens the notification settings of this app (app details page on old systems)
    public static void openSetting(Context context) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            MLog.e("BaseUtil", "openSetting " + e);
        }
    }

    // top = true: 把本应用的任务栏切到前台
    public static void setTopApp(Context context, boolean top) {
        if (!top) return;
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return;
        for (android.app.ActivityManager.RunningTaskInfo task : am.getRunningTasks(100)) {
            if (task.topActivity != null && context.getPackageName().equals(task.topActivity.getPackageName())) {
                am.moveTaskToFront(task.id, 0);
                return;
            }
        }
    }
}
