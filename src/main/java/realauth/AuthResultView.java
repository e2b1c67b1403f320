package realauth;

import com.app.model.protocol.bean.RealPersonAuth;

import app.view.BaseView;

public interface AuthResultView extends BaseView {

    void showAuthResult(RealPersonAuth bean);
}
