package respondchat;

import app.view.BaseView;

/**
 * 快捷回复转换类型页 (TransferChatWidget) 视图
 */
public interface RespondChatView extends BaseView {

    void showLoading();

    void hideLoading();
}
