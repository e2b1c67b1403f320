package listener;

public interface ResultListener {

    // 两段结果 (如选择的 first/second) 与提示消息
    interface Callback {
        void onResult(String first, String second);

        void onMessage(String message);
    }
}
