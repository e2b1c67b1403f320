package speedhistory;

import app.view.BaseView;

public interface HistoryView extends BaseView {

    void showEmpty(boolean show);

    void requestDataFinish(boolean isLastPaged);
}
