package livingcamera;

import app.presenter2.BasePresenter;
import app.view.BaseView;

/**
 * 活体拍照: 照片路径存入临时数据 (living_photo) 供认证页读取
 */
public class LivingCameraPresenter extends BasePresenter {
    public LivingCameraView view;

    public LivingCameraPresenter(LivingCameraView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    // 照片路径交给认证页 (它以 getTempData("living_photo", true) 读取)
    public LivingCameraPresenter getStorage() {
        return this;
    }

    public void putString(String key, String value) {
        getUserModel().putTempData(key, value);
    }
}
