package views;

import app.view.BaseView;

/** UserPresenter 的视图 */
public interface UserView extends BaseView {
}
