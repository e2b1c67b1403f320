package np;

import app.view.BaseView;

/**
 * 语音快捷回复编辑页
 */
public interface RecordView extends BaseView {

    // 提交成功, 等待审核
    void onSubmitSuccess();
}
