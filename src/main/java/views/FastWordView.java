package views;

import app.view.BaseView;

// 快捷短语列表
public interface FastWordView extends BaseView {

    void onFastWordsLoaded();

    void onFastWordSelected(int position);
}
