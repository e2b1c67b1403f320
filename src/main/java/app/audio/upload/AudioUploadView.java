package app.audio.upload;

import ui.BaseView;

public interface AudioUploadView extends BaseView {
    public void showError(String error);
}
