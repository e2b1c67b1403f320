package followpage;

import app.presenter2.BasePresenter;
import app.view.BaseView;

// 关注页 (两个列表各有自己的 presenter)
public class FollowPresenter extends BasePresenter {
    public FollowView view;

    public FollowPresenter(FollowView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
