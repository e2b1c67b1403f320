package ui;

import app.view.BaseView;

// 只显示内容、无额外回调的页面/弹窗
public interface ContentView extends BaseView {
}
