package app.calldialog;

public class DispatchRunnable implements Runnable {
    public final DelayedDispatch delayed;

    public DispatchRunnable(DelayedDispatch delayed) {
        this.delayed = delayed;
    }

    @Override
    public void run() {
        delayed.owner.controller.showDialog(delayed.dialog);
    }
}
