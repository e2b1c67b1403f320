package speeddating;

import com.app.model.protocol.bean.SpeedDating;

import app.presenter2.BaseRequestPresenter;
import app.view.BaseView;

public interface SpeedDatingView extends BaseView {

    BaseRequestPresenter getPresenter();

    void onExit();

    void showSpeedDatingData(SpeedDating speedDating);
}
