/*
 * Downloads one DownloadTask's URL into a cache file on the disk-IO executor and reports to a
 * DownloadListener2. Each attempt first checks whether a cached file already matches (its length
 * against progress, then its MD5). If it matches, the download completes at once. Otherwise the
 * attempt streams the HTTP body into the file, reports progress about every 100 KiB, and verifies
 * the MD5. A failed or mismatched attempt deletes the file, resets downloadedSize, increments the
 * shared retryCount and starts again, until onFailed. info and retryCount are shared by all
 * attempts.
 */
package app.download;

import android.text.TextUtils;

import com.app.model.net.HTTPCaller;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.RSAUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import executor.AppExecutors;
import okhttp3.Response;

/**
 * Downloader 处理下载相关的逻辑
 */
public class Downloader {

    /**
     * Never reset by this class. Each failed attempt increments it and restarts only while it
     * stays below 5. The first attempt plus four retries therefore gives at most five attempts
     * before onFailed.
     */
    public int retryCount = 0;
    /**
     * 下载的任务信息
     */
    public DownloadTask info;
    public DownloadListener2 listener;

    public Downloader(DownloadTask info, DownloadListener2 listener) {
        this.info = info;
        this.listener = listener;
    }

    /*
     * 通过URL获取本地文件大小
     */
    public final long getLocalFileLength(String url)
            throws IOException {
        // getLocalPath may create the cache folder and throws IOException if it cannot. A missing
        // file yields length 0.
        String filePath = getLocalPath(url);
        File localFile = new File(filePath);

        long size = 0;
        if (localFile.exists()) {
            size = localFile.length();
        }
        return size;
    }


    /**
     * 验证文件的md5一致性
     *
     * @param info 文件信息
     * @return true：一致 false 不一致
     */
    public final boolean verifyFile(DownloadTask info) {
        // A null task fails. An empty md5 passes without reading the file. Any exception while
        // hashing counts as a mismatch.
        if (info == null)
            return false;
        if (TextUtils.isEmpty(info.getMd5()))
            return true;
        try {
            File file = new File(info.getPath());
            // This is an exact string comparison, so the stored md5 must be in the same form that
            // getMd5ByFile returns.
            if (TextUtils.equals(RSAUtil.getMd5ByFile(file), info.getMd5())) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 打开文件同时跳到断点处
     *
     * @return instance of RandomAccessFile
     */
    public final RandomAccessFile openOutputFile() throws IOException {

        File localFile = new File(info.getPath());

        // Mode rw creates the file if it is missing. The seek makes writes continue at
        // downloadedSize; for example, with 4096 the first write lands at offset 4096. Retries
        // reset downloadedSize to 0, so they write from offset 0.
        RandomAccessFile ret = new RandomAccessFile(localFile, "rw");
        if (info.getDownloadedSize() != 0) {
            ret.seek(info.getDownloadedSize());
        }
        return ret;
    }

    /**
     * 检查文件是否可以接上
     *
     * @param length   文件的长度
     * @param mAppInfo 当前的信息
     * @return true 可以 false 不可以
     */
    public final boolean checkResume(long length, DownloadTask mAppInfo) {
        // A positive progress that differs from the file length rules out reuse. Reuse also needs
        // a non-empty file and a non-empty md5, so a task without a checksum never skips the
        // network. For example, a 2048-byte file with progress 0 and a matching md5 returns true.
        if (mAppInfo.getProgress() > 0 && length != mAppInfo.getProgress())
            return false;

        if (length > 0 && !TextUtils.isEmpty(mAppInfo.getMd5())) {
            try {
                // verifyFile hashes info.getPath(), so the path must be set to the cache file
                // before the check.
                mAppInfo.setPath(getLocalPath(mAppInfo.getUrl()));
                return verifyFile(mAppInfo);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 准备文件
     */
    public final void prepareFile() throws IOException {
        // Any existing file at the cache path is deleted and recreated empty. Each download
        // therefore writes into a new file. The resolved path is then recorded on the task.
        String path = getLocalPath(info.getUrl());
        File localFile = new File(path);
        //如果父级目录不存在进行创建
        if (!localFile.getParentFile().isDirectory()) {
            boolean success = localFile.getParentFile().mkdirs();
            if (!success) {
                MLog.e("lumen", "cannot create download folder");
                throw new IOException("cannot create download folder");
            }
        }
        //删除已有同名文件
        if (localFile.exists()) {
            localFile.delete();
            localFile.createNewFile();
        }
        info.setPath(path);
    }

    /*
     * 开始下载，先根据本地文件的大小判定是否可以直接完成
     */
    public void startDownload() {
        // A null task or empty URL fails at once on the caller's thread. This path does not retry
        // and does not touch retryCount.
        if (info == null || TextUtils.isEmpty(info.getUrl())) {
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }
        // The whole attempt runs on the disk-IO executor, so listener callbacks arrive on that
        // thread.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                RandomAccessFile fos = null;
                // isFinish marks an accepted cached file, which skips the later MD5 check.
                // isTotalFinish marks the attempt as complete; when it stays false, the retry path
                // runs.
                boolean isFinish = false;
                boolean isTotalFinish = false;
                try {
                    long length = getLocalFileLength(info.getUrl());
                    if (checkResume(length, info)) {
                        info.setPath(getLocalPath(info.getUrl()));
                        info.setFinished(true);
                        isFinish = true;
                        isTotalFinish = true;
                    } else {
                        // The offset argument is 0L, so every network attempt requests the whole
                        // file.
                        Response response = HTTPCaller.Instance().downloadFile(info.getUrl(), 0L);
                        // OkHttp reports -1 when the length is unknown. A negative total is later
                        // accepted as complete whatever the byte count.
                        long totalSize = response.body().contentLength();
                        info.setTotalSize(totalSize);
                        // A zero-length response is marked finished without writing anything. It
                        // still goes through verifyFile below, because isFinish stays false.
                        if (totalSize != 0) {
                            prepareFile();
                            fos = openOutputFile();
                            InputStream inputStream = response.body().byteStream();
                            byte[] buffer = new byte[10 * 1024];
                            long downloadedSize = info.getDownloadedSize();
                            int currentSize = 0;
                            //计算速度的变量
                            long startTime = System.currentTimeMillis();
                            long speedDownloadedSize = downloadedSize;
                            long speed = 0;
                            while ((currentSize = inputStream.read(buffer)) != -1) {
                                fos.write(buffer, 0, currentSize);
                                downloadedSize += currentSize;
                                if (MLog.debug) {
                                    MLog.httpLog("apk download", "currentSize=" + downloadedSize + "; fileSize=" + totalSize);
                                }
                                //计算过去了多少毫秒
                                if (downloadedSize - speedDownloadedSize > 100 * 1024) {
                                    long downloadTime = System.currentTimeMillis() - startTime;
                                    // Clamping to 1 ms avoids dividing by zero when a burst
                                    // arrives within the same millisecond.
                                    downloadTime = downloadTime == 0 ? 1 : downloadTime;
                                    long downloadByte = downloadedSize - speedDownloadedSize;
                                    speed = downloadByte * 1000 / downloadTime;
                                    startTime = System.currentTimeMillis();
                                    info.setDownloadedSize(downloadedSize);
                                    info.setSpeed(speed);
                                    listener.onProgress(info);
                                    speedDownloadedSize = downloadedSize;
                                }
                            }
                            //计算过去了多少毫秒
                            long downloadTime = System.currentTimeMillis() - startTime;
                            downloadTime = downloadTime == 0 ? 1 : downloadTime;
                            long downloadByte = downloadedSize - speedDownloadedSize;
                            speed = downloadByte * 1000 / downloadTime;

                            long finishTime = System.currentTimeMillis();
                            info.setDownloadedSize(downloadedSize);
                            info.setSpeed(speed);
                            listener.onProgress(info);

                            try {
                                response.body().close();
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The attempt is complete when the length is unknown or the byte count
                            // equals Content-Length. For example, 999000 of 1000000 bytes sends
                            // the attempt to the delayed retry.
                            isTotalFinish = (totalSize < 0 || info.getDownloadedSize() == totalSize);
                        } else {
                            info.setFinished(true);
                            info.setPath(getLocalPath(info.getUrl()));
                            info.setDownloadedSize(totalSize);
                            isTotalFinish = true;
                        }

                    }
                } catch (Exception e) {
                    // Any exception, including a failed HTTP call, leaves isTotalFinish false, so
                    // the retry path below runs.
                    e.printStackTrace();
                    MLog.httpLog("orbit", "下载异常 " + e.getMessage());
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                    e.printStackTrace();
                }

                if (isTotalFinish && listener != null) {
                    // 通知应用程序下载完成了
                    if (isFinish) {
                        listener.onComplete(info);
                    } else {
                        if (verifyFile(info)) {
                            listener.onComplete(info);
                        } else {
                            // On an MD5 mismatch the file is deleted and the download restarts at
                            // once, without the 5-second pause.
                            retryCount++;
                            FileUtil.deleteFile(info.getPath());
                            info.setDownloadedSize(0);
                            MLog.httpLog("orbit", "md5 出错重新下载 " + retryCount);
                            if (retryCount < 5) {
                                // startDownload submits a new task to the executor and returns.
                                // The current run then ends instead of nesting.
                                startDownload();
                            } else {
                                listener.onFailed();
                            }
                        }

                    }
                } else {
                    try {

                        // A network failure or short download waits 5 seconds before retrying. An
                        // interrupt is only logged, and the retry continues.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    retryCount++;
                    FileUtil.deleteFile(info.getPath());
                    info.setDownloadedSize(0);
                    MLog.httpLog("orbit", "网络异常需要重新下载：次数 " + retryCount);
                    if (retryCount < 5) {

                        startDownload();
                    } else {
                        listener.onFailed();
                    }
                }
            }
        });
    }


    /**
     * The file name comes from the URL, and the folder is the cache path. The same URL therefore
     * always maps to the same file, which is how checkResume finds an earlier download. The parent
     * folder is created when missing.
     */
    public final String getLocalPath(String url) throws IOException {
        String fileName = FileUtil.getFileNameByUrl(url);

        String rootPath = FileUtil.getCachePath();
        File localFile = new File(rootPath, fileName);

        // 如果父级目录不存在进行创建
        if (!localFile.getParentFile().isDirectory()) {
            boolean success = localFile.getParentFile().mkdirs();
            if (!success) {
                MLog.e("lumen", "cannot create download folder");
                throw new IOException("cannot create download folder");
            }
        }
        return localFile.getAbsolutePath();
    }

    /**
     * onDownloadStart fires once here. Retries call startDownload directly, so it is not repeated.
     */
    public void start() {
        if (listener != null) listener.onDownloadStart(info);
        startDownload();
    }

    // callers implement the events they need; onComplete/onFailed also reach onDownloadSuccess/onError
    public interface DownloadListener2 {
        default void onDownloadStart(DownloadTask info) {
        }

        default void onProgress(DownloadTask info) {
        }

        default void onComplete(DownloadTask info) {
            onDownloadSuccess(info);
        }

        default void onDownloadSuccess(DownloadTask info) {
        }

        default void onFailed() {
            onError();
        }

        default void onError() {
        }

        /**
         * Downloader never calls this method.
         */
        default void onDownloadCancel() {
        }
    }
}
