package id;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.FeedBackType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

import app.api.ApiFactory;
import app.presenter2.BasePresenter;
import app.router.UserImpl;
import app.view.BaseView;
import executor.AppExecutors;

/**
 * 意见反馈: 类型选择, 图片 (先上传) 与文字一起提交
 */
public class FeedBackPresenter extends BasePresenter {
    public FeedBackView view;
    public ArrayList<FeedBackType> feedBackTypes = new ArrayList<>();
    public ArrayList<LocalMedia> imageList = new ArrayList<>();
    public FeedBackType selectedType;

    public FeedBackPresenter(FeedBackView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public ArrayList<FeedBackType> getFeedBackTypes() {
        return feedBackTypes;
    }

    public ArrayList<LocalMedia> getImageList() {
        return imageList;
    }

    public int getMaxImageCount() {
        return 3;
    }

    public void selectType(FeedBackType type) {
        selectedType = type;
    }

    public FeedBackType getSelectedType() {
        return selectedType;
    }

    public void removeImage(int position) {
        imageList.remove(position);
        view.onImageListChanged();
    }

    public void submit(final String content) {
        view.showProgress();
        AppExecutors.getInstance().background().execute(new Runnable() {
            @Override
            public void run() {
                StringBuilder images = new StringBuilder();
                for (LocalMedia media : imageList) {
                    String url = ApiFactory.getUploadApi().uploadFile(media.getPath(), "feedback");
                    if (TextUtils.isEmpty(url)) continue;
                    images.append(images.length() > 0 ? "," : "").append(url);
                }
                AppExecutors.getInstance().mainThread().execute(() -> post(content, images.toString()));
            }
        });
    }

    public void post(String content, String images) {
        String type = selectedType == null ? "" : selectedType.getType();
        String title = selectedType == null ? "" : selectedType.getName();
        HTTPCaller.Instance().post(GeneralResultP.class, RuntimeData.getInstance().getURL("/api/feedbacks/create"),
                UserImpl.params("title", title, "image", images, "type", type, "content", content),
                new RequestDataCallback<GeneralResultP>() {
                    @Override
                    public void dataCallback(GeneralResultP obj) {
                        view.requestDataFinish();
                        if (checkCallbackData(obj, true)) {
                            view.showToast(obj.getError_reason());
                            if (obj.isErrorNone()) view.onSubmitSuccess(obj);
                        }
                    }
                });
    }
}
