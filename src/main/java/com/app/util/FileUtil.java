package com.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.app.model.RuntimeData;

import java.io.File;

public class FileUtil {

    private static Context context() {
        return RuntimeData.getInstance().getContext();
    }

    // the app's private files dir
    public static String getPrivatePath() {
        return context().getFilesDir().getAbsolutePath();
    }

    // the app's cache dir (external one when mounted)
    public static String getCachePath() {
        File dir = context().getExternalCacheDir();
        if (dir == null) dir = context().getCacheDir();
        return dir.getAbsolutePath();
    }

    // local cache file of a downloaded url (cache dir + file name of the url)
    public static String getCacheFilePath(String url) {
        return getCachePath() + File.separator + getFileNameByUrl(url);
    }

    // the video cache dir (under the cache dir)
    public static String getVideoCachePath() {
        return getCachePath() + File.separator + "video";
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    // isDirectory: whether the path must be a directory (else a file)
    public static boolean isExist(String path, boolean isDirectory) {
        if (TextUtils.isEmpty(path)) return false;
        File file = new File(path);
        return isDirectory ? file.isDirectory() : file.isFile();
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) return false;
        File file = new File(path);
        return file.exists() && file.delete();
    }

    // last path segment of the url, without query; md5 of the url when it has none
    public static String getFileNameByUrl(String url) {
        String name = url;
        int q = name.indexOf('?');
        if (q >= 0) name = name.substring(0, q);
        name = name.substring(name.lastIndexOf('/') + 1);
        return TextUtils.isEmpty(name) ? Util.md5(url) : name;
    }
}
