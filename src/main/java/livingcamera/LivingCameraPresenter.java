package livingcamera;

import com.app.util.SPManager;

import app.presenter2.BasePresenter;
import app.view.BaseView;

/**
 * 活体拍照: 照片路径存入本地存储 (living_photo) 供认证页读取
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

    public SPManager getStorage() {
        return SPManager.getInstance();
    }
}
