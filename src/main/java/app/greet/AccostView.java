package app.greet;

import base.BaseView;

public interface AccostView extends BaseView{
     void showMessage(String msg);
}
