/*
 * Serializable record of one download: name, source URL, local path, byte counts, speed,
 * completion flag, expected MD5, and notification and install options. Downloader reads and
 * updates a single instance as it runs. It hands that same object to each progress and completion
 * callback. Several accessors are aliases for the same fields: getDownloadedBytes and
 * getDownloadedSize, getFilePath and getPath, isDownloaded and isFinished, setFileName and
 * setName, and setSize and setTotalSize.
 */
package app.download;

import java.io.Serializable;

/**
 * DownloadTask 下载任务的信息
 */
public class DownloadTask implements Serializable {


    /**
     * A fixed serialVersionUID keeps stored instances readable for as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -4490292293662105870L;
    /**
     * 下载的名字
     */
    public String name;
    /**
     * 下载地址
     */
    public String url;
    /**
     * 文件的路径
     */
    public String path;
    /**
     * 已下载完成的大小
     */
    public long downloadedSize = 0L;
    /**
     * 总大小
     */
    public long totalSize = 0L;
    /**
     * 速度
     */
    public long speed = 0L;
    /**
     * 是否已下载完成
     */
    public boolean finished = false;
    /**
     * md5 Md5校验
     */
    public String md5 = "";
    /**
     * 下载进度
     */
    public double progress = 0;

    public void setPlaceholder(boolean placeholder) {
    }


    /**
     * Downloader.checkResume compares this value directly with the local file length in bytes. A
     * positive progress therefore acts as an expected byte count there.
     */
    public double getProgress() {
        return progress;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * Counters start at zero, so a new task is written from the start of the file.
     */
    public DownloadTask() {
        downloadedSize = 0;
        totalSize = 0;
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (!(that instanceof DownloadTask)) {
            return false;
        }
        // When this task's name or path is null, only the URLs are compared. Otherwise name, url
        // and path must all match. For example, a task with a null name equals any task with the
        // same URL. In both branches this.url must be non-null.
        DownloadTask ptr = (DownloadTask) that;
        if (this.name == null || this.path == null) {
            return this.url.equals(ptr.url);
        } else {
            return (this.name.equals(ptr.name) && this.url.equals(ptr.url) && this.path.equals(ptr.path))
                    ;
        }
    }

    @Override
    public int hashCode() {
        // The hash adds the name's hash (0 when null) to the URL's hash, so url must be non-null.
        // Tasks with equal name and URL share a hash.
        return (name == null ? 0 : name.hashCode()) + url.hashCode();
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getMd5() {
        return md5;
    }

    public String getPath() {
        return path;
    }

    public long getSpeed() {
        return speed;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    /**
     * Notification and install options are carried for listeners; Downloader does not read them.
     */
    public String versionName;
    public String notificationTitle;
    public boolean showNotification = false;
    public boolean autoInstall = false;

    public long getDownloadedBytes() {
        return downloadedSize;
    }

    public String getFilePath() {
        return path;
    }

    public boolean isDownloaded() {
        return finished;
    }

    /**
     * The cast truncates toward zero, so 1024.9 is stored as 1024.
     */
    public void setSize(double size) {
        this.totalSize = (long) size;
    }

    public void setFileName(String fileName) {
        this.name = fileName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }
}
