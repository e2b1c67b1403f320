package app.calldialog;

import com.app.model.protocol.bean.AgoraDialog;

import java.util.LinkedHashMap;
import java.util.Map;

public class CallDialogQueue {
    public LinkedHashMap<String, AgoraDialog> dialogs = new LinkedHashMap<>();
    public QueueListener listener;

    public static class InstanceHolder {
        public static CallDialogQueue instance = new CallDialogQueue();
    }

    public static CallDialogQueue getInstance() {
        return InstanceHolder.instance;
    }

    public CallDialogQueue() {
    }

    /**
     * 入队
     */
    public synchronized void enqueue(AgoraDialog dialog) {
        if (null == dialog) {
            return;
        }

        if (!dialog.isCall()) {
            return;
        }

        if (dialogs.containsKey(dialog.getId())) {
            return;
        }

        dialogs.put(dialog.getId(), dialog);
    }

    /**
     * 出队
     */
    public synchronized void dequeueNext(AgoraDialog dialog) {

        if (dialog != null) {
            if (!dialog.isCall()) {
                return;
            }
            dialogs.remove(dialog.getId());
        }


        if (dialogs.size() > 0 && null != listener) {
            Map.Entry<String, AgoraDialog> entry = dialogs.entrySet().iterator().next();
            dialogs.remove(entry.getKey());
            listener.onDialogDequeued(entry.getValue());
        }
    }

    public void setListener(QueueListener listener) {
        this.listener = listener;
    }

    public interface QueueListener {
        void onDialogDequeued(AgoraDialog dialog);
    }
}
