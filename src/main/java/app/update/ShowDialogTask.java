/*
 * Runnable that opens the update dialog for a finished download, using the manager, navigator and
 * update data held by the callback.
 */
package app.update;

public class ShowDialogTask implements Runnable {
    public final UpdateDownloadCallback callback;

    public ShowDialogTask(UpdateDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.manager.showUpdateDialog(callback.navigator, callback.update, UpdateManager.getListener(callback.manager));
    }
}
