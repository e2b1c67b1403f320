package guardian;

import di.BaseView;

public interface GuardianView extends BaseView {
    void refresh();
}
