package perfect;

// 完善资料的一步完成后通知外层 (PerfectWidget) 进入下一步
public interface EditInfoCallback {
    void submitInfo();

    default void goNext() {
        submitInfo();
    }
}
