package fullscreenplaypage;

import app.view.BaseView;

public interface FullScreenPlayView extends BaseView {

    void pauseVideo();
}
