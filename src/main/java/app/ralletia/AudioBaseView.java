/*
 * Callbacks that report loaded audio tag options and a saved profile.
 */
package app.ralletia;

import app.view.BaseView;

public interface AudioBaseView extends BaseView {
    void getOptionSuccess();

    void onSaveFinished(String text);
}
