package views;

import app.view.BaseView;

/** 今日缘分批量搭讪的视图: 请求完成 (或没有选中任何人) 时回调 */
public interface BatchUserView extends BaseView {

    void onBatchFinished();
}
