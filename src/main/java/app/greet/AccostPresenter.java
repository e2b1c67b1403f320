/*
 * Uploads a recorded audio file on a worker thread, then posts it through UserApi either as an
 * accost or as a typed voice message, and reports to the AccostView. Each upload path shows
 * progress first. It uploads on a new Thread. On an empty URL it hands off to onUploadFailed.
 * Otherwise it scales the duration and calls the matching send method. Server replies arrive in a
 * RequestDataCallback, and the view is touched only when checkCallbackData accepts the reply.
 */
package app.greet;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AccosstingP;
import com.app.util.MLog;
import com.cyretor.newssteward.R;

import app.api.ApiFactory;
import app.api.UserApi;
import app.view.BaseView;
import app.presenter2.BasePresenter;
import executor.AppExecutors;

public class AccostPresenter extends BasePresenter{
    public UserApi model;
    public AccostView view;
    public AccostPresenter(AccostView view) {
        this.view = view;
        if (model == null) {
            model = ApiFactory.getUserApi();
        }
    }

    public void sendAccost(final String mime, final String filesign, String url, final long duration) {
        // intValue keeps the low 32 bits of the long; the already-divided durations from the
        // upload paths fit easily, e.g. 12 stays 12.
        int durationint = new Long(duration).intValue();
        model.accost(mime, "", url, durationint, new RequestDataCallback<AccosstingP>() {
            @Override
            public void dataCallback(AccosstingP object) {
                if (checkCallbackData(object, false)) {
                    view.requestDataFinish();
                    // An error code of 0 shows error_reason through showMessage; any other code
                    // only ends the progress.
                    if (object.getError() == 0) {
                        view.showMessage(object.getError_reason());
                    }
                }
            }
        });
    }

    public void uploadAndAccost(final String url, final long duration) {
        view.showProgress(R.string.loading, false, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String imageUrl = ApiFactory.getUploadApi().uploadFile(url, "user");
                if (TextUtils.isEmpty(imageUrl)) {
                    MLog.i("jdoe","阿里云上传失败");
                    // run() is on the worker thread, so failure reporting is handed to
                    // onUploadFailed, which switches to the main thread; the return keeps an empty
                    // URL from being sent.
                    onUploadFailed();
                    return;
                }
                // Integer division by 1000 drops the remainder: 4500 becomes 4, and anything under
                // 1000 becomes 0.
                final long new_duration = duration  / 1000;
                sendAccost("audio/normal", "", imageUrl, new_duration);
            }
        }).start();
    }


    public void uploadAndSendVoice(final int type, final String url, final long duration) {
        view.showProgress(R.string.loading, false, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 放在子线程里面上传到阿里云
                String imageUrl = ApiFactory.getUploadApi().uploadFile(url, "user");
                if (TextUtils.isEmpty(imageUrl)) {
                    MLog.i("jdoe","阿里云上传失败");
                    onUploadFailed();
                    return;
                }
                final long new_duration = duration  / 1000;
                sendVoiceMessage(type, "audio/normal", "", imageUrl,new_duration);
            }
        }).start();
    }

    /**
     * The type value is forwarded to accostVoice unchanged; fileSignature is not passed on, and an
     * empty string goes in its place.
     */
    public void sendVoiceMessage(int type, String mime, String fileSignature, String fileUrl, long duration) {
        int durationint = new Long(duration).intValue();
        model.accostVoice(type, mime, "", fileUrl, durationint,new RequestDataCallback<AccosstingP>(){
            @Override
            public void dataCallback(AccosstingP object) {
                if (checkCallbackData(object, false)) {
                    view.requestDataFinish();
                    if (object.getError() == 0) {
                        view.showMessage(object.getError_reason());
                        }
                    // The toast fires for every accepted reply, so a reply with error 0 shows both
                    // the message and a toast with the same text.
                    view.showToast(object.getError_reason());
                }

            }
        });
    }

    /**
     * Callers reach this from the upload worker thread, so the view calls are posted to the
     * main-thread executor before ending progress and showing the toast.
     */
    private void onUploadFailed() {
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
                view.showToast("上传失败");
            }
        });
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
