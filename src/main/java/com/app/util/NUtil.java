/*
 * Builds request URLs and parameter lists for the app's own endpoints, adding common fields and
 * passing them to a native library through a handle that initutil creates and release frees. When
 * the library or its handle is missing, URLs are returned with only the common fields added and
 * post does nothing.
 */
package com.app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;

import java.util.List;

public class NUtil {
    /**
     * Native handle; zero means not initialised, which every caller checks before using a native
     * method.
     */
    private static long context = 0;

    static {
        try {
            System.loadLibrary("util");
        } catch (Throwable e) {// UnsatisfiedLinkError: the native signer is not shipped
        }
    }

    private static native long init(Context mContent, String url);

    private static native String getData(long context, String url);

    private static native void getData1(long context, Object parameters);

    private static native void release(long context);

    public static boolean checkSelfPermission(Context context, String permission) {
        // Below API 23 permissions are granted at install time, so no runtime check applies.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String get(String url) {
        MLog.i("devlog", "privateKey: get");
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // URLs outside the app's own set are returned untouched, without common fields.
        if (!RuntimeData.getInstance().urlManager.isOurUrl(url)) {
            return url;
        }
        // "/a" becomes "/a?" plus the fields, while "/a?b=1" becomes "/a?b=1&" plus the fields.
        if (url.contains("?")) {
            url += "&";
        } else {
            url += "?";
        }
        url += HTTPCaller.Instance().getCommonFieldString();
        return context == 0 ? url : getData(context, url);// the native signer (libutil) is not loaded: unsigned
    }

    public static void initutil() {
        initutil(null);
    }

    public static void post(List<NameValuePair> parameters) {
        MLog.i("devlog", "privateKey: post");
        if (context == 0) {
            return;
        }
        // Appends to the caller's own list, so it gains the common fields.
        parameters.addAll(HTTPCaller.Instance().getCommonField());
        getData1(context, parameters);
    }

    public static void release() {
        if (context != 0) release(context);
        // Reset to zero so initutil can create a new handle.
        context = 0;
    }

    public static void initutil(String privateKey) {
        MLog.i("devlog", "privateKey: init");
        // Creates the handle only once; later calls keep the existing one until release.
        if (context == 0) {
            try {
                context = init(RuntimeData.getInstance().getContext(), privateKey);
            } catch (UnsatisfiedLinkError e) {// the native signer is not loaded: stay unsigned
                context = 0;
            }
        }
    }
}
