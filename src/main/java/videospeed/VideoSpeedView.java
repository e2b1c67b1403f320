package videospeed;

import app.presenter2.BaseRequestPresenter;
import app.view.BaseView;

public interface VideoSpeedView extends BaseView {

    BaseRequestPresenter getPresenter();

    default void showSpeedDating() {
    }

    default void onRefreshView() {
    }

    default void onBack() {
    }

    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void dismissLoading() {
    }
}
