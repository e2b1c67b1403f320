package peopleauth;

import com.app.model.protocol.bean.RealPersonAuth;

import app.view.BaseView;

public interface PeopleAuthView extends BaseView {

    void onAuthResult(RealPersonAuth info);
}
