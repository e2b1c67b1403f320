/*
 * View contract that adds one server-message display call to BaseView.
 */
package app.greet;

import app.view.BaseView;

public interface AccostView extends BaseView{
     void showMessage(String msg);
}
