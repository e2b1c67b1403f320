package textupload;

import app.view.BaseView;

public interface UploadTextView extends BaseView {

    void onUploadSuccess();
}
