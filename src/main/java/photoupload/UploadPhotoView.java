package photoupload;

import app.view.BaseView;

public interface UploadPhotoView extends BaseView {

    void refreshView(boolean isEmpty);

    void onPhotoClick(int position);

    // 保存完成
    void onClose();
}
