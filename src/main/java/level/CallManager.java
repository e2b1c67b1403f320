package level;

import app.view.BaseView;

// 等级页面视图: 等级表加载完成时回调
public interface CallManager extends BaseView {
    void onDataLoaded(boolean is);
}
