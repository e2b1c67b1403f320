package np;

import android.text.TextUtils;

import com.app.model.protocol.bean.Respond;

import app.api.ApiFactory;
import app.http.HttpResponse;
import app.presenter2.BasePresenter;
import app.view.BaseView;
import app.weex.WeexCallbackListener;
import executor.AppExecutors;
import wn.TextChatPresenter;

/**
 * 语音快捷回复的 presenter: 录好的语音上传后作为第 paramId 条回复语提交审核
 */
public class AudioRecorder extends BasePresenter {
    public RecordView view;
    public String paramId;
    public Respond respond;

    public AudioRecorder(RecordView view) {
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

    // duration: 毫秒
    public void uploadAudio(String path, final long duration) {
        if (TextUtils.isEmpty(path)) return;
        view.showProgress();
        ApiFactory.getUploadApi().upload(path, "user", new WeexCallbackListener() {
            @Override
            public void weexCallback(final String url, HttpResponse response) {
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgress();
                        if (TextUtils.isEmpty(url)) {
                            view.showToast("上传失败");
                            return;
                        }
                        TextChatPresenter.submit(AudioRecorder.this, view, paramId, "audio", url, new Runnable() {
                            @Override
                            public void run() {
                                if (respond.getDetail() != null) {
                                    respond.getDetail().setContent(url);
                                    respond.getDetail().setAudio_duration((int) Math.max(1, duration / 1000));
                                }
                                respond.setStatus(1);
                                view.onSubmitSuccess();
                            }
                        });
                    }
                });
            }
        });
    }
}
