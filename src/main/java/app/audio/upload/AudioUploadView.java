/*
 * View contract for the audio upload presenter, adding an error-message callback to BaseView.
 */
package app.audio.upload;

import app.view.BaseView;

public interface AudioUploadView extends BaseView {
    public void showError(String error);
}
