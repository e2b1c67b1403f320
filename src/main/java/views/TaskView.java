package views;

import app.view.BaseView;

/** 任务列表的视图: 任务加载完成后刷新 */
public interface TaskView extends BaseView {

    void refresh();
}
