package peopleauth;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.RealPersonAuth;

import app.api.ApiFactory;
import app.navigation.AppNavigator;
import app.presenter2.BasePresenter;
import app.view.BaseView;
import executor.AppExecutors;

/**
 * 真人认证: 活体拍照后上传照片并提交认证
 */
public class PeopleAuthPresenter extends BasePresenter {
    public PeopleAuthView view;

    public PeopleAuthPresenter(PeopleAuthView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    // 拍照与认证结果页由应用的路由打开
    @Override
    public AppNavigator getDataStore() {
        return (AppNavigator) super.getDataStore();
    }

    // 刷新当前用户的真人认证状态
    public void refreshData() {
        ApiFactory.getUserApi().loadRealPersonAuth(new RequestDataCallback<RealPersonAuth>() {
            @Override
            public void dataCallback(RealPersonAuth obj) {
                if (obj != null && obj.isErrorNone()) getUser2().setReal_person_status(obj.getReal_person_status());
            }
        });
    }

    public void uploadImage(final String path) {
        view.showProgress();
        AppExecutors.getInstance().background().execute(new Runnable() {
            @Override
            public void run() {
                final String url = ApiFactory.getUploadApi().uploadFile(path, "user");
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(url)) {
                            view.requestDataFinish();
                            view.showToast("图片上传失败");
                        } else {
                            submitAuth(url);
                        }
                    }
                });
            }
        });
    }

    public void submitAuth(String url) {
        ApiFactory.getUserApi().submitRealPersonAuth(url, new RequestDataCallback<RealPersonAuth>() {
            @Override
            public void dataCallback(RealPersonAuth obj) {
                view.requestDataFinish();
                if (!checkCallbackData(obj, true)) return;
                if (obj.isErrorNone()) {
                    getUser2().setReal_person_status(obj.getReal_person_status());
                    view.onAuthResult(obj);
                } else {
                    view.showToast(obj.getError_reason());
                }
            }
        });
    }
}
