/*
 * Download listener for an app update that ignores progress and errors and, on completion, posts a
 * ShowDialogTask to the main thread. The manager, navigator and update data are kept final so that
 * this task can read them to open the update dialog.
 */
package app.update;

import app.download.DownloadTask;
import app.download.Downloader;

import executor.AppExecutors;

import com.app.model.protocol.UpdateP;

import app.api.ActivityNavigator;

public class UpdateDownloadCallback implements Downloader.DownloadListener2 {
    public final UpdateManager manager;
    public final ActivityNavigator navigator;
    public final UpdateP update;

    public UpdateDownloadCallback(UpdateManager manager, ActivityNavigator navigator, UpdateP update) {
        this.manager = manager;
        this.navigator = navigator;
        this.update = update;
    }

    @Override
    public void onProgress(DownloadTask task) {
    }

    @Override
    public void onError() {
    }

    // app下载完成
    @Override
    public void onComplete(DownloadTask task) {
        AppExecutors.getInstance().mainThread().execute(new ShowDialogTask(this));
    }
}
