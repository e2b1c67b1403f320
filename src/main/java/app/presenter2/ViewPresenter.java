/*
 * Binds a ViewPresenterView to the shared presenter logic of BasePresenter and returns it from
 * getView.
 */
package app.presenter2;

import app.view.BaseView;
import ui.ViewPresenterView;

public class ViewPresenter extends BasePresenter {

    public ViewPresenterView view;

    public ViewPresenter(ViewPresenterView viewView) {
        view = viewView;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
