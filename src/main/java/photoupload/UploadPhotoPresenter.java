package photoupload;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.Photo;
import com.app.model.protocol.bean.ReplyImageListP;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.api.UserApi;
import app.presenter2.BasePresenter;
import app.view.BaseView;
import executor.AppExecutors;

/**
 * 搭讪回复图片: 加载、删除、上传新选图片后提交全部图片地址
 */
public class UploadPhotoPresenter extends BasePresenter {

    public UploadPhotoView view;
    public UserApi userApi;
    public List<Photo> photos = new ArrayList<>();
    public int maxPhotoCount = 8;

    public UploadPhotoPresenter(UploadPhotoView view) {
        this.view = view;
        userApi = ApiFactory.getUserApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public Photo getPhoto(int position) {
        return photos.get(position);
    }

    public int getMaxPhotoCount() {
        return maxPhotoCount;
    }

    // 新选(尚未上传)的图片
    public List<Photo> getSelectedPhotos() {
        List<Photo> list = new ArrayList<>();
        for (Photo photo : photos) if (photo.isSelected()) list.add(photo);
        return list;
    }

    public void loadPhotos() {
        userApi.loadReplyImages(new RequestDataCallback<ReplyImageListP>() {
            @Override
            public void dataCallback(ReplyImageListP replyImageListP) {
                if (!checkCallbackData(replyImageListP, true)) return;
                if (replyImageListP.isErrorNone()) {
                    if (replyImageListP.getMax_num() > 0) maxPhotoCount = replyImageListP.getMax_num();
                    photos.clear();
                    if (replyImageListP.getReply_messages() != null) photos.addAll(replyImageListP.getReply_messages());
                    view.refreshView(photos.isEmpty());
                } else {
                    view.showToast(replyImageListP.getError_reason());
                }
            }
        });
    }

    public void deleteImage(int position) {
        Photo photo = photos.remove(position);
        if (photo.isSelected()) {// 未上传的直接移除
            view.hideProgress();
            view.refreshView(photos.isEmpty());
            return;
        }
        submitPhotos(false);
    }

    // 先在工作线程上传新图片, 再提交全部图片
    public void savePhotos() {
        view.showProgress();
        AppExecutors.getInstance().background().execute(new Runnable() {
            @Override
            public void run() {
                for (Photo photo : getSelectedPhotos()) {
                    String url = ApiFactory.getUploadApi().uploadFile(photo.getContent(), "user");
                    if (TextUtils.isEmpty(url)) continue;
                    photo.setContent(url);
                    photo.setSelected(false);
                }
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        submitPhotos(true);
                    }
                });
            }
        });
    }

    // 提交已上传的图片地址; close 为 true 时成功后关闭页面
    public void submitPhotos(final boolean close) {
        StringBuilder images = new StringBuilder();
        for (Photo photo : photos) {
            if (!photo.isSelected()) images.append(images.length() > 0 ? "," : "").append(photo.getContent());
        }
        userApi.saveReplyImages(images.toString(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol protocol) {
                if (!checkCallbackData(protocol, true)) return;
                if (!protocol.isErrorNone()) {
                    view.showToast(protocol.getError_reason());
                } else if (close) {
                    view.onClose();
                }
                view.refreshView(photos.isEmpty());
            }
        });
    }
}
