package ma;

import app.view.BaseView;

/**
 * 图片快捷回复编辑页
 */
public interface ImageChatView extends BaseView {

    // 提交成功, 等待审核
    void onSubmitSuccess();
}
