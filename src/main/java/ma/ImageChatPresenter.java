package ma;

import android.text.TextUtils;

import com.app.model.protocol.bean.Respond;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import app.api.ApiFactory;
import app.http.HttpResponse;
import app.presenter2.BasePresenter;
import app.view.BaseView;
import app.weex.WeexCallbackListener;
import executor.AppExecutors;
import wn.TextChatPresenter;

/**
 * 图片快捷回复: 选中的图片上传后作为第 paramId 条回复语提交审核
 */
public class ImageChatPresenter extends BasePresenter {
    public ImageChatView view;
    public String paramId;
    public Respond respond;

    public ImageChatPresenter(ImageChatView view) {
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

    public void uploadImages(List<LocalMedia> medias) {
        if (medias == null || medias.isEmpty()) return;
        view.showProgress();
        ApiFactory.getUploadApi().upload(medias.get(0).getPath(), "user", new WeexCallbackListener() {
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
                        TextChatPresenter.submit(ImageChatPresenter.this, view, paramId, "image", url, new Runnable() {
                            @Override
                            public void run() {
                                if (respond.getDetail() != null) respond.getDetail().setContent(url);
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
