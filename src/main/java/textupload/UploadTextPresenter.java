package textupload;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.UserAudios;

import app.presenter2.BasePresenter;
import app.router.UserImpl;
import app.view.BaseView;

/**
 * 独白文字上传 (/api/user_audios): 新增一条或修改已有的一条, 提交后进入审核
 */
public class UploadTextPresenter extends BasePresenter {
    public UploadTextView view;

    public UploadTextPresenter(UploadTextView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void uploadText(String text) {
        submit("/api/user_audios/create", "content_type", "text/normal", "content", text);
    }

    public void updateText(int id, String text) {
        submit("/api/user_audios/update", "id", id, "content_type", "text/normal", "content", text);
    }

    public void submit(String path, Object... params) {
        view.showProgress();
        HTTPCaller.Instance().post(UserAudios.class, RuntimeData.getInstance().getURL(path), UserImpl.params(params), new RequestDataCallback<UserAudios>() {
            @Override
            public void dataCallback(UserAudios result) {
                view.requestDataFinish();
                if (!checkCallbackData(result, true)) return;
                if (result.isErrorNone()) view.onUploadSuccess();
                else view.showToast(result.getError_reason());
            }
        });
    }
}
