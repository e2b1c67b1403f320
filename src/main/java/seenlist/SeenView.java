package seenlist;

import app.view.BaseView;

// 谁看过我
public interface SeenView extends BaseView {
    // 访客列表已加载; showVipIntercept 为 true 时列表为空
    void onDataLoaded(boolean showVipIntercept);

    // 第 position 条已变化
    void onCreateContent(int position);
}
