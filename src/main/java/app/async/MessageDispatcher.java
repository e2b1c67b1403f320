package app.async;

/**
 * 异步任务结果的分发: MessageHandler 在主线程把成功 (what 1) 或失败 (what 2) 交给监听者, 之后清除监听者
 */
public class MessageDispatcher {
    public Listener listener;

    public static Listener listener(MessageDispatcher dispatcher) {
        return dispatcher.listener;
    }

    public static void clear(MessageDispatcher dispatcher) {
        dispatcher.listener = null;
    }

    public interface Listener {
        void onSuccess();

        void onFailed();
    }
}
