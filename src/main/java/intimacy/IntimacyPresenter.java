package intimacy;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.IntimacyP;
import com.app.model.protocol.bean.Intimacy;

import app.api.ApiFactory;
import app.presenter2.BaseRequestPresenter;
import app.view.BaseView;

/**
 * 与某个用户的亲密度及各等级说明 (GET /api/intimacies)
 */
public class IntimacyPresenter extends BaseRequestPresenter {

    public IntimacyView view;
    public String userId;
    public IntimacyP intimacyInfo = new IntimacyP();

    public IntimacyPresenter(IntimacyView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public IntimacyP getIntimacyInfo() {
        return intimacyInfo;
    }

    public int getCount() {
        return intimacyInfo.getIntimacies() == null ? 0 : intimacyInfo.getIntimacies().size();
    }

    public Intimacy getItem(int position) {
        return intimacyInfo.getIntimacies().get(position);
    }

    public void loadIntimacy() {
        view.showProgress();
        ApiFactory.getUserApi().loadIntimacy(userId, new RequestDataCallback<IntimacyP>() {
            @Override
            public void dataCallback(IntimacyP protocol) {
                view.hideProgress();
                if (!checkCallbackData(protocol, true)) {
                    return;
                }
                if (protocol.isErrorNone()) {
                    intimacyInfo = protocol;
                    view.refreshIntimacy(true);
                } else {
                    view.showToast(protocol.getError_reason());
                }
            }
        });
    }
}
