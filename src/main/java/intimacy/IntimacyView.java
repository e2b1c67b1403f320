package intimacy;

import app.view.BaseView;

public interface IntimacyView extends BaseView {

    // 亲密度数据已加载; gotoSelected: 滚动到当前所在的等级
    void refreshIntimacy(boolean gotoSelected);
}
