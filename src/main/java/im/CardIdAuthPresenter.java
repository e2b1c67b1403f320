package im;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.UploadIdCard;

import app.api.ApiFactory;
import app.presenter2.BasePresenter;
import app.router.BaseFunctionRouter;
import app.router.UserImpl;
import app.view.BaseView;
import executor.AppExecutors;

/**
 * 身份证实名认证: 上传手持照与正面照后提交姓名与证件号
 */
public class CardIdAuthPresenter extends BasePresenter {
    public CardIdAuthView view;

    public CardIdAuthPresenter(CardIdAuthView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public BaseFunctionRouter getAppController() {
        return getDataStore();
    }

    public void uploadIdCard(final String name, final String idNumber, final String holdPath, final String frontPath) {
        view.showProgress();
        AppExecutors.getInstance().background().execute(new Runnable() {
            @Override
            public void run() {
                final String holdUrl = ApiFactory.getUploadApi().uploadFile(holdPath, "user");
                final String frontUrl = ApiFactory.getUploadApi().uploadFile(frontPath, "user");
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(holdUrl) || TextUtils.isEmpty(frontUrl)) {
                            view.requestDataFinish();
                            view.showToast("图片上传失败");
                            return;
                        }
                        submit(name, idNumber, holdUrl, frontUrl);
                    }
                });
            }
        });
    }

    public void submit(String name, String idNumber, String holdUrl, String frontUrl) {
        HTTPCaller.Instance().post(UploadIdCard.class, RuntimeData.getInstance().getURL("/api/users/idcard_auth"),
                UserImpl.params("name", name, "id_card", idNumber, "hold_image", holdUrl, "front_image", frontUrl),
                new RequestDataCallback<UploadIdCard>() {
                    @Override
                    public void dataCallback(UploadIdCard obj) {
                        view.requestDataFinish();
                        if (checkCallbackData(obj, true)) {
                            if (obj.isErrorNone()) getUser2().setIdcard_auth(0);
                            view.showIdCardResult(obj);
                        }
                    }
                });
    }
}
