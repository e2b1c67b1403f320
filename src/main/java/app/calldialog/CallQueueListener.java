package app.calldialog;

import com.app.model.protocol.bean.AgoraDialog;

import executor.AppExecutors;

public class CallQueueListener implements CallDialogQueue.QueueListener {
    public final CallDialogController controller;

    public CallQueueListener(CallDialogController controller) {
        this.controller = controller;
    }

    @Override
    public void onDialogDequeued(AgoraDialog dialog) {
        AppExecutors.getInstance().background().execute(new DelayedDispatch(this, dialog));
    }
}
