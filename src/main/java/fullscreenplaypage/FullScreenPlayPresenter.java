package fullscreenplaypage;

import app.presenter2.BasePresenter;
import app.view.BaseView;

/**
 * 视频全屏播放页的 Presenter: 页面没有请求, 只持有视图
 */
public class FullScreenPlayPresenter extends BasePresenter {
    public FullScreenPlayView view;

    public FullScreenPlayPresenter(FullScreenPlayView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
