package wn;

import app.view.BaseView;

/**
 * 文字快捷回复编辑页
 */
public interface TextChatView extends BaseView {

    // 提交成功, 等待审核
    void onSubmitSuccess();
}
