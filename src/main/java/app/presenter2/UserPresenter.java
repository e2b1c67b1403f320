package app.presenter2;

import views.BaseView;
import views.UserView;
import controller.ApiFactory;
import controller.UserApi;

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
