/*
 * Uploads a local audio file to object storage and then registers the returned object key with the
 * app server, reporting the result through an AudioUploadView. The two upload methods show a
 * progress dialog and run the storage upload on a new thread. If the upload returns an empty key,
 * they post a failure toast to the main thread. Otherwise they convert the duration from
 * milliseconds to seconds and call the matching submit method. The view and the API client are
 * fields shared by every callback of this presenter.
 */
package app.audio.upload;

import android.text.TextUtils;

import app.presenter2.BasePresenter;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.UserAudios;
import com.app.util.MLog;
import com.cyretor.editinfo.R;

import app.view.BaseView;

import app.api.ApiFactory;
import app.api.UserApi;
import executor.AppExecutors;

public class AudioUploadPresenter extends BasePresenter {

    public AudioUploadView view;
    public UserApi audioModel;

    public AudioUploadPresenter(AudioUploadView view) {
        this.view = view;
        if (audioModel == null) {
            // The client is taken from ApiFactory once per presenter, and every request this
            // presenter makes goes through it.
            audioModel = ApiFactory.getUserApi();
        }
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * 提交音频到我们自己的服务器
     *
     * @param id       语音id
     * @param tag      "audio/normal"
     * @param title    标题（不提交）
     * @param url      音频链接
     * @param duration 时长，单位秒
     */
    public void submitAudio(int id, String tag, String title, String url,
                            long duration) {
        // The seconds value is narrowed to int for the API, so a value above Integer.MAX_VALUE
        // would wrap around.
        final int timeSecond = new Long(duration).intValue();
        // The title argument is ignored, and the request always carries an empty title.
        audioModel.postAudio(id, tag, "", url, timeSecond, new RequestDataCallback<UserAudios>() {
            @Override
            public void dataCallback(UserAudios object) {
                // The view is touched only when checkCallbackData accepts the response; otherwise
                // this callback leaves the progress dialog as it is.
                if (checkCallbackData(object, false)) {
                    view.requestDataFinish();

                    if (object.getError() == 0) {
                        view.showError(object.getError_reason());
                    }

                    // The server's reason text is toasted whatever the error code is.
                    view.showToast(object.getError_reason());
                }
            }
        });
    }

    /**
     * 提交音频到我们自己的服务器
     *
     * @param tag         "audio/normal"
     * @param title       标题（不提交）
     * @param url         音频链接
     * @param duration    时长，单位秒
     */
    public void submitAudioUrl(String tag, String title, String url,
                               long duration) {
        final int timeSecond = new Long(duration).intValue();

        audioModel.postAudioUrl(tag, "", url, timeSecond, new RequestDataCallback<UserAudios>() {
            @Override
            public void dataCallback(UserAudios object) {
                // Unlike submitAudio, this callback shows no toast; the only message that reaches
                // the view is the one for error code 0.
                if (checkCallbackData(object, false)) {
                    view.requestDataFinish();
                    if (object.getError() == 0) {
                        view.showError(object.getError_reason());
                    }

                }
            }
        });
    }

    /**
     * 上传OSS 设置语音路径
     *
     * @param id       语音id
     * @param filePath 本地音频路径
     * @param duration 时长
     */
    public void uploadLocalAudio(int id, String filePath, long duration) {
        // The progress dialog is shown before the thread starts, and requestDataFinish closes it,
        // either from the submit callback or from notifyUploadFailed.
        view.showProgress(R.string.loading, false, true);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // This is a blocking upload on the worker thread; a null or empty key is treated
                // as failure.
                String ossObject = ApiFactory.getUploadApi().uploadFile(filePath, "user");
                if (TextUtils.isEmpty(ossObject)) {
                    MLog.i("ansen","阿里云上传失败");
                    notifyUploadFailed();
                    return;
                }
                // Integer division drops the remainder, so 65000 ms becomes 65 and 999 ms becomes
                // 0.
                long timeMillSecond = duration / 1000;//更新服务器单位是秒
                submitAudio(id, "audio/normal", "", ossObject, timeMillSecond);
            }
        });
        thread.start();
    }

    /**
     * 上传OSS 设置语音路径
     * @param filePath 本地音频路径
     * @param duration 时长
     */
    public void uploadOssAudio(String filePath, long duration) {
        view.showProgress(R.string.loading, false, true);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String ossObject = ApiFactory.getUploadApi().uploadFile(filePath, "user");
                if (TextUtils.isEmpty(ossObject)) {
                    MLog.i("ansen","阿里云上传失败");
                    notifyUploadFailed();
                    return;
                }
                long timeMillSecond = duration / 1000;//更新服务器单位是秒
                submitAudioUrl("audio/normal", "", ossObject, timeMillSecond);

            }
        });
        thread.start();

    }

    /**
     * The upload thread hands the failure to the main thread so that the view is only updated from
     * the UI thread.
     */
    private void notifyUploadFailed() {
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
                view.showToast("上传失败");
            }
        });
    }
}
