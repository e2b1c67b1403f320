package perfect;

import app.view.BaseView;

// 完善资料: 外层 PerfectWidget 与各步骤页共用的视图接口
public interface PerfectView extends BaseView {
    default void bindData() {
    }

    default void getOptionSuccess() {
    }

    default void getOptionFailed() {
    }

    default void onSaveSuccess() {
    }

    default void onSkipped() {
    }

    default void submitInfo() {
    }

    default void close() {
    }
}
