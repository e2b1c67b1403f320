package com.app.model.net;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件下载回调：HTTPCaller 把内容写到 savePath 后回调 onSuccess，失败时删除未写完的文件并回调 onFailure
 */
public abstract class DownloadFileHandler {

    public String url;
    public String savePath;
    public boolean callbackOnMainThread;
    public Object tag;

    public DownloadFileHandler(String url, String savePath, boolean callbackOnMainThread, Object tag) {
        this.url = url;
        this.savePath = savePath;
        this.callbackOnMainThread = callbackOnMainThread;
        this.tag = tag;
    }

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    public void onFailure(int statusCode, byte[] responseBody) {
        if (savePath != null) new File(savePath).delete();
    }

    boolean save(byte[] bytes) {
        if (savePath == null) return true;
        File file = new File(savePath);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    void deliverSuccess(final int statusCode, final Header[] headers, final byte[] body) {
        run(new Runnable() {
            @Override
            public void run() {
                onSuccess(statusCode, headers, body);
            }
        });
    }

    void deliverFailure(final int statusCode, final byte[] body) {
        run(new Runnable() {
            @Override
            public void run() {
                onFailure(statusCode, body);
            }
        });
    }

    private void run(Runnable runnable) {
        if (callbackOnMainThread) new Handler(Looper.getMainLooper()).post(runnable);
        else runnable.run();
    }
}
