package followpage;

import app.view.BaseView;

public interface FollowView extends BaseView {
}
