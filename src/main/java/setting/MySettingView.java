package setting;

import app.view.BaseView;

public interface MySettingView extends BaseView {
}
