package reply;

import app.view.BaseView;

/**
 * 搭讪回复语文字上传页视图
 */
public interface ReplyView extends BaseView {

    void onUploadSuccess();
}
