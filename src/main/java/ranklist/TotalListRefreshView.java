package ranklist;

import app.view.BaseView;

public interface TotalListRefreshView extends BaseView {

    void refreshFinish(boolean result);
}
