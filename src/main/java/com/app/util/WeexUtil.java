package com.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.app.model.RuntimeData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * desc 跟Weex相关的工具类.
 */
public class WeexUtil {

    public static final String JS_PATH = "jsThemes";

    /**
     * 把rul中的占位符替换成真正的url.
     */
    private static String checkImageUrl(String url) {
        String imageRUL = RuntimeData.getInstance().getAppConfig().imagesAddress + "/";
        String result = url.replace("image://", imageRUL);
        //判断本地缓存是否存在资源.
        String path = getWeexJsPath();
        String imagepath = WeexUtil.localJsFileExists(result, path);
        if (!TextUtils.isEmpty(imagepath)){
            //本地缓存了此资源.
            result = "file://" + imagepath;
        }
        MLog.e("imagepath", "" + imagepath);
        return result;
    }

    /**
     * 把rul中的占位符替换成真正的url.
     */
    public static String checkJsUrl(String url) {
        String url_original = url;
        MLog.i("weexdev", "url_original:" + url_original);
        if (url.startsWith("image://")) {
            url = checkImageUrl(url);
        } else if (url.startsWith("js://")) {
            if (url.indexOf("/",5) > 0) {
                String jsRUL = RuntimeData.getInstance().getCurrentServerUrl() + "/";
                url = url.replace("js://", jsRUL);
            } else {
                String jsRUL = RuntimeData.getInstance().getAppConfig().jsServerAddress + "/";
                url = url.replace("js://", jsRUL);
            }
            MLog.d("XX", "js文件路径: " + url_original + " 替换成: " + url);
        } else if (MLog.debug && url.equals("/images/avatar.png")) {
            url = "http://p4.music.126.net/vKFrrLnkvKVRwaAsN8Im-g==/3285340750699489.jpg";
        }
        return url;
    }

    /**
     * 取得weex网页下载的文件路径.
     */
    public static String getWeexJsPath() {
        // The directory is created on first use; the returned string is rebuilt from the same
        // pieces.
        File path = new File(FileUtil.getPrivatePath() + File.separator + JS_PATH);
        if (!path.exists()) {
            path.mkdirs();
        }
        return FileUtil.getPrivatePath() + File.separator + JS_PATH;
    }

    /**
     * @param url
     *            URL链接
     * @return true URL中有域名<br>
     *         false URL中没有域名
     * @Description: 判断URL中是否有域名
     */

    public static boolean hasDomainName(String url) {
        String cutStr = "://";
        if (url.indexOf(cutStr) > 0) {
            url = url.substring(url.indexOf(cutStr) + 3);
        }
        int n = url.indexOf(".");
        int m = url.indexOf("/");

        // A dot at index 0, or no dot at all, means there is no domain. When a slash appears after
        // index 0, the result is true only if the dot comes first: "a.com/x" gives true, "x/a.b"
        // gives false, and "a.b" gives true.
        if (!(n >= 1)) {
            return false;
        } else {
            if (m >= 1) {
                return (n < m) ? true : false;
            } else {
                return true;
            }
        }

    }

    /**
     * Get string from asset file.
     */
    public static String loadAsset(String fileName, Context context) {
        if (context == null)
            return null;

        if (TextUtils.isEmpty(fileName))
            return null;

        BufferedReader reader = null;
        String content = "";
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            // available() only sizes the starting capacity; reading goes on until the end of the
            // stream, so a low estimate only makes the builder grow.
            int len = in.available() + 10;
            StringBuilder sb = new StringBuilder(len);
            reader = new BufferedReader(new InputStreamReader(in));
            char[] buffer = new char[4096];
            int readLength;
            while ((readLength = reader.read(buffer)) > 0) {
                sb.append(buffer, 0, readLength);
            }
            content = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            MLog.e("WXFileUtils", e.toString());
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                MLog.e("WXFileUtils loadAsset: ", e.toString());
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                MLog.e("WXFileUtils loadAsset: ", e.toString());
            }
        }
        return content;
    }

    public static String loadLocalFile(String aLocalFileName) {
        byte[] result = loadLocalFileBytes(aLocalFileName);
        if (result != null) {
            // Bytes are decoded with the platform default charset.
            return new String(result);
        } else {
            return null;
        }
    }

    public static byte[] loadLocalFileBytes(String aLocalFileName) {
        if (aLocalFileName == null) {
            return null;
        }

        byte[] buffer = null;
        try {
            FileInputStream in = new FileInputStream(aLocalFileName);
            // The array is sized from available() and filled by one read call; any exception is
            // printed, and the result is null only if it happens before the array is allocated.
            int length = in.available();

            buffer = new byte[length];
            in.read(buffer, 0, length);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     *取得JS对应的本地缓存的文件路径.
     */
    public static String localJsFileExists(String url, String jspath) {
        // Looks for jspath joined with the URL's relative path, returning its absolute path or
        // null when absent.
        String path = removeDomanAndParam(url);
        File jsfile = new File(jspath, path);
        if (jsfile.exists()) {
            return jsfile.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * 从URL中去掉域名和参数部分，例如http://127.0.0.1/(.+)? 只含有docroot下的文件相对路径
     *
     */
    public static String removeDomanAndParam(String url) {
        String result = "";

        if (url == null || url.isEmpty()) {
            return result;
        }

        // Without a scheme the search still starts at index 3, not 0.
        int httpPos = url.indexOf("://");
        if (httpPos < 0) {
            httpPos = 0;
        }
        httpPos += 3;

        // 从找到非http://开始的“/”
        int startPos = url.indexOf("/", httpPos);
        // If no slash follows the host, indexOf gives -1 and startPos becomes 0, so the whole
        // string up to "?" is kept.
        startPos += 1;

        // The "?" is searched from the start of the whole URL, not from startPos.
        int paramPos = url.indexOf("?");
        if (paramPos < 0) {
            paramPos = url.length();
        }

        result = url.substring(startPos, paramPos);

        // Once "output/" appears, every occurrence of "output" in the path is replaced, mapping it
        // onto the hybrid/yiyuan layout.
        if (result.contains("output/")) {
            result = result.replace("output", "hybrid/yiyuan");
        }

        return result;
    }
}
