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

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    // network / download trace
    public static void httpLog(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }
}
