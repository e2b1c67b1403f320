package app.calldialog;

import com.app.model.protocol.bean.AgoraDialog;

import executor.AppExecutors;

public class DelayedDispatch implements Runnable {
    public final CallQueueListener owner;
    public final AgoraDialog dialog;

    public DelayedDispatch(CallQueueListener owner, AgoraDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(500L);
        } catch (Exception ignore) {
        }

        AppExecutors.getInstance().mainThread().execute(new DispatchRunnable(this));
    }
}
