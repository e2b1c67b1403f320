package views;

import app.view.BaseView;

// 互动弹窗 (新手奖励) 的视图
public interface InterActionView extends BaseView {
}
