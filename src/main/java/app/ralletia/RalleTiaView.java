/*
 * Callbacks for a saved profile field and loaded audio tags.
 */
package app.ralletia;

import app.view.BaseView;

public interface RalleTiaView extends BaseView {

    void onSaveSuccess();

    void getOptionSuccess();
}
