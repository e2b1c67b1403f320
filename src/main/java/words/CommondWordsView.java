package words;

import com.app.model.protocol.CommondWordP;

import app.view.BaseView;

/**
 * 常用语列表页视图
 */
public interface CommondWordsView extends BaseView {

    void onWordsLoaded(CommondWordP response);

    void notifyWordsChanged();

    void onWordSelected(String content);
}
