package album;

import app.view.BaseView;

public interface MyAlbumView extends BaseView {

    // 相册有变动(新选的图片/删除后)刷新列表与保存按钮
    void updateSaveState(boolean isEditMode);

    void onItemClick(int position);

    // 保存完成
    void onBack();

    void finish();
}
