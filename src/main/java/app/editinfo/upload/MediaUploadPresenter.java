/*
 * Uploads the user's chosen pictures or videos, sends the resulting addresses to the server as a
 * cover video, and can also delete that cover video, reporting each outcome to the view. The
 * caller fills the shared selectedMedia list through getSelectedMedia and then calls
 * uploadMediaFiles. The upload runs on a new thread: each file is uploaded in list order and the
 * returned URLs are joined with commas. The joined string is then passed to requestCoverVideo.
 * Server replies go through checkCallbackData before the view gets a toast and, on success, its
 * success callback.
 */
package app.editinfo.upload;

import android.text.TextUtils;

import app.presenter2.BasePresenter;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.CoverVideo;
import com.app.util.MLog;
import com.cyretor.editinfo.R;
import com.luck.picture.lib.entity.LocalMedia;

import app.view.BaseView;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.api.UserApi;

import com.luck.picture.lib.config.PictureMimeType;

/**
 * 图片/视频上传presenter类处理器
 */
public class MediaUploadPresenter extends BasePresenter {
    public MediaUploadView view;
    public UserApi uploadService;
    /**
     * Starts empty, and getSelectedMedia returns this same list, so media must be added to it
     * before uploadMediaFiles runs.
     */
    public List<LocalMedia> selectedMedia;

    public MediaUploadPresenter(MediaUploadView view) {
        this.view = view;
        selectedMedia = new ArrayList<>();
        this.uploadService = ApiFactory.getUserApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void deleteCoverVideo() {
        uploadService.deleteCoverVideo(new RequestDataCallback<BaseProtocol>() {
            /**
             * 提交资料结果返回
             */
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                view.requestDataFinish();
                // The view's loading state is cleared first, so it ends whether or not the reply
                // passes this check.
                if (checkCallbackData(baseProtocol, true)) {
                    if (baseProtocol.isSuccess()) {
                        view.showToast(baseProtocol.getError_reason());
                        //提交资料成功
                        view.onEditInfoSuccess(baseProtocol);
                    } else {
                        view.showToast(baseProtocol.getError_reason());
                    }
                }
            }
        });
    }

    public final void requestCoverVideo(String paths, int mediaType) {
        uploadService.loadCoverVideo(paths, "", new RequestDataCallback<CoverVideo>() {
            /**
             * 设置封面视频返回
             */
            @Override
            public void dataCallback(CoverVideo coverVideo) {
                view.requestDataFinish();
                if (checkCallbackData(coverVideo, true)) {
                    if (coverVideo.isSuccess()) {
                        view.showToast(coverVideo.getError_reason());
                        view.onCoverVideoSuccess(coverVideo);
                    } else {
                        view.showToast(coverVideo.getError_reason());
                    }
                }
            }
        });
    }

    public List<LocalMedia> getSelectedMedia() {
        return selectedMedia;
    }

    public void uploadMediaFiles() {
        // The progress dialog opens before the worker thread starts and is closed through
        // requestDataFinish, either on an upload failure or when a server reply arrives.
        view.showProgress(R.string.loading, false, true);
        //开启阿里云文件上传到阿里云
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder mediaUrl = new StringBuilder();
                //循环获取多媒体文件上传到阿里云,多地址用","分隔
                for (int i = 0; i < getSelectedMedia().size(); i++) {
                    LocalMedia localMedia = getMedia(i);
                    String uploadUrl = ApiFactory.getUploadApi().uploadFile(localMedia.getPath(), "feed");
                    // A single empty URL stops the whole batch, so the cover video request is
                    // never sent with only some of the files.
                    if (TextUtils.isEmpty(uploadUrl)) {
                        view.requestDataFinish();
                        MLog.i("pellam", "阿里云上传失败");
                        view.onUploadFailed();
                        return;
                    } else {
                        mediaUrl.append(uploadUrl);
                        mediaUrl.append(i == getSelectedMedia().size() - 1 ? "" : ",");
                    }
                }
                //提交封面视频接口请求
                requestCoverVideo(mediaUrl.toString(), PictureMimeType.getMimeType(getMedia(0).getMimeType()));
            }
        }).start();
    }

    public LocalMedia getMedia(int position) {
        // An index outside the list returns null instead of throwing.
        if (position >= 0 && position < selectedMedia.size()) {
            return selectedMedia.get(position);
        } else {
            return null;
        }
    }
}
