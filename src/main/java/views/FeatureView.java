package views;

import app.view.BaseView;

/** 按钮列表 (ButtonAdapter) 的宿主: 点按按钮时按它是否选中项设置可用 */
public interface FeatureView extends BaseView {

    void setEnabled(boolean enabled);
}
