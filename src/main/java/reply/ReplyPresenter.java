package reply;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AccosstingP;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;

import app.presenter2.BasePresenter;
import app.router.UserImpl;
import app.view.BaseView;

/**
 * 搭讪回复语文字上传: 修改已有回复语 / 新增一条, 提交后进入审核
 */
public class ReplyPresenter extends BasePresenter {
    public ReplyView view;

    public ReplyPresenter(ReplyView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void replyToMessage(int id, String content) {
        submit("/api/accost_messages/replies/update", "id", id, "content_type", "text", "content", content);
    }

    public void sendNewMessage(String content) {
        submit("/api/accost_messages/replies/create", "content_type", "text", "content", content);
    }

    public void submit(String path, Object... params) {
        view.showProgress();
        HTTPCaller.Instance().post(AccosstingP.class, RuntimeData.getInstance().getURL(path), UserImpl.params(params), new RequestDataCallback<AccosstingP>() {
            @Override
            public void dataCallback(AccosstingP result) {
                view.requestDataFinish();
                if (!checkCallbackData(result, true)) return;
                if (result.isErrorNone()) view.onUploadSuccess();
                else view.showToast(result.getError_reason());
            }
        });
    }
}
