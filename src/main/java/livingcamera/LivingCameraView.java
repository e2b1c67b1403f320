package livingcamera;

import app.view.BaseView;

public interface LivingCameraView extends BaseView {
}
