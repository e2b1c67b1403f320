package ui;

import app.view.BaseView;

/** ViewPresenter 的视图 */
public interface ViewPresenterView extends BaseView {
}
