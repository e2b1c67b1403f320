package com.app.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.model.net.DownloadFileHandler;
import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;

import java.io.File;

import app.weex.WeexCallbackListener;

/**
 * 下载文件 (语音、动画等) 到缓存目录, 已下载过的直接返回本地路径
 */
public class DownloadUtil {

    // 回调 weexCallback(本地路径, null); 下载失败时路径为 null
    public static void load(final String url, final WeexCallbackListener callback) {
        if (TextUtils.isEmpty(url)) {
            callback.weexCallback(null, null);
            return;
        }
        if (!url.startsWith("http")) {
            callback.weexCallback(url, null);
            return;
        }
        final String path = FileUtil.getCachePath() + File.separator + "download" + File.separator
                + Util.md5(url) + "_" + FileUtil.getFileNameByUrl(url);
        if (FileUtil.isFileExists(path)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.weexCallback(path, null);
                }
            });
            return;
        }
        HTTPCaller.Instance().downloadFile(url, new DownloadFileHandler(url, path, true, null) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callback.weexCallback(path, null);
            }

            @Override
            public void onFailure(int statusCode, byte[] responseBody) {
                super.onFailure(statusCode, responseBody);
                callback.weexCallback(null, null);
            }
        });
    }
}
