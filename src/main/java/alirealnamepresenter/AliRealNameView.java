package alirealnamepresenter;

import app.view.BaseView;

public interface AliRealNameView extends BaseView {
}
