package com.app.util;

import android.util.Log;

/**
 * App log: goes to logcat; debug-level lines only when {@link #debug} is on.
 */
public class MLog {
    public static boolean debug = false;
    public static final String TAG = "app";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        if (debug) Log.v(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    // 通话记录日志: 同时保存在内存中, "log" 上报时由 getReportLog() 取出
    public static final StringBuilder reportLog = new StringBuilder();

    public static void r(String msg) {
        r(TAG, msg);
    }

    public static synchronized void r(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        if (reportLog.length() > 64 * 1024) reportLog.setLength(0);
        reportLog.append(System.currentTimeMillis()).append(' ').append(tag).append(": ").append(msg).append('\n');
    }

    public static synchronized String getReportLog() {
        String log = reportLog.toString();
        reportLog.setLength(0);
        return log;
    }

    // network / download trace
    public static void httpLog(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }
}
