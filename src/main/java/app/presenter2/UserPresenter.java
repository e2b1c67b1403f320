/*
 * Holds a UserView and a user API handle without sending any request itself; getView returns that
 * view.
 */
package app.presenter2;

import app.view.BaseView;
import views.UserView;
import app.api.ApiFactory;
import app.api.UserApi;

public class UserPresenter extends BasePresenter {

  public UserView view;
  public UserApi userModel2;

  public UserPresenter(UserView view) {
    this.view = view;
    if (userModel2 == null) {
      userModel2 = ApiFactory.getUserApi();
    }
  }

  @Override
  public BaseView getView() {
    return view;
  }
}
