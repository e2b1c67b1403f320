package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池：后台任务与主线程任务
 */
public class AppExecutors {

    private static AppExecutors instance;

    private final ExecutorService background = Executors.newCachedThreadPool();
    private final MainThreadExecutor mainThread = new MainThreadExecutor();

    public static synchronized AppExecutors getInstance() {
        if (instance == null) instance = new AppExecutors();
        return instance;
    }

    public Executor getExecutor() {
        return background;
    }

    public Executor background() {
        return background;
    }

    public Executor backgroundExecutor() {
        return background;
    }

    public Executor diskIO() {
        return background;
    }

    public Executor ioThread() {
        return background;
    }

    public Executor ioExecutor() {
        return background;
    }

    public Executor getNetworkIO() {
        return background;
    }

    public MainThreadExecutor mainThread() {
        return mainThread;
    }

    public MainThreadExecutor getMainThread() {
        return mainThread;
    }

    public MainThreadExecutor getMainThreadExecutor() {
        return mainThread;
    }

    public MainThreadExecutor uiExecutor() {
        return mainThread;
    }

    public Handler getMainHandler() {
        return mainThread.handler;
    }

    public static class MainThreadExecutor implements Executor {

        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }

        public void executeDelayed(Runnable command, long delayMs) {
            handler.postDelayed(command, delayMs);
        }

        public void postDelayed(Runnable command, long delayMs) {
            handler.postDelayed(command, delayMs);
        }
    }
}
