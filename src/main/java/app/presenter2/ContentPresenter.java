/*
 * Binds a ContentView to the shared presenter logic of BasePresenter and returns it from getView.
 */
package app.presenter2;

import app.view.BaseView;
import ui.ContentView;

public class ContentPresenter extends BasePresenter {

    public ContentView view;

    public ContentPresenter(ContentView contentView) {
        view = contentView;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
