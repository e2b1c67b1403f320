/*
 * Thin presenter that forwards an enabled flag to its FeatureView; getView returns that same view.
 */
package app.presenter2;

import app.view.BaseView;
import views.FeatureView;

public class FeaturePresenter extends BasePresenter {

  public FeatureView view;

  public FeaturePresenter(FeatureView view) {
    this.view = view;
  }

  public void setEnabled(boolean value) {
    this.view.setEnabled(value);
  }

  @Override
  public BaseView getView() {
    return view;
  }
}
