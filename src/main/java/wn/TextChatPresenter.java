package wn;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.Respond;

import app.presenter2.BasePresenter;
import app.router.UserImpl;
import app.view.BaseView;

/**
 * 文字快捷回复: 第 paramId 条回复语 (从 1 开始) 的文字提交审核
 */
public class TextChatPresenter extends BasePresenter {
    public TextChatView view;
    public String paramId;
    public Respond respond;

    public TextChatPresenter(TextChatView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public String getParamId() {
        return paramId;
    }

    public void setParamId(String paramId) {
        this.paramId = paramId;
    }

    public Respond getRespond() {
        return respond;
    }

    public void setRespond(Respond respond) {
        this.respond = respond;
    }

    // 快捷回复内容提交 (POST /api/respond_messages/update: id, type, content)
    public static void submit(final BasePresenter presenter, final BaseView view, String id, String type, String content, final Runnable onSuccess) {
        view.showProgress();
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/respond_messages/update"),
                UserImpl.params("id", id, "type", type, "content", content), new RequestDataCallback<BaseProtocol>() {
                    @Override
                    public void dataCallback(BaseProtocol result) {
                        view.requestDataFinish();
                        if (presenter.checkCallbackData(result, true)) {
                            if (result.isErrorNone()) onSuccess.run();
                            else view.showToast(result.getError_reason());
                        }
                    }
                });
    }

    public void uploadText(final String content) {
        submit(this, view, paramId, "text", content, new Runnable() {
            @Override
            public void run() {
                if (respond.getDetail() != null) respond.getDetail().setContent(content);
                respond.setStatus(1);
                view.onSubmitSuccess();
            }
        });
    }
}
