/*
 * Uploads a recorded audio file on a new thread, puts its URL and duration into params, then saves
 * the user profile with them. Separately, it loads the audio tag options and can pick one at
 * random. params is shared state: it is written from the upload thread and sent by saveUserInfo,
 * and its entries stay between saves.
 */
package app.ralletia;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.Util;
import com.cyretor.editinfo.R;

import app.view.BaseView;

import java.util.Hashtable;

import app.api.ApiFactory;
import app.api.UserApi;
import app.presenter2.BasePresenter;
import executor.AppExecutors;

public class RalleTiaBasePresenter extends BasePresenter {

    public UserApi model;
    public AudioBaseView view;
    public UserOptionP userOption;
    /**
     * Hashtable methods are synchronized, and this table is filled on the upload thread.
     */
    public Hashtable<String, String> params = new Hashtable<>();

    public RalleTiaBasePresenter(AudioBaseView view) {
        this.view = view;
        if (model == null)
            model = ApiFactory.getUserApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void uploadAudio(final String filePath, final long duration) {
        //请求开始显示对话框
        view.showProgress(R.string.loading, false, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String factoryUrl = ApiFactory.getUploadApi().uploadFile(filePath, "user");
                if (TextUtils.isEmpty(factoryUrl)) {
                    MLog.i("jorund", "阿里云上传失败");
                    // A failed upload only dismisses the progress dialog, on the main thread. The
                    // view gets no failure callback.
                    AppExecutors.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            view.requestDataFinish();
                        }
                    });
                    return;
                }
                params.put("audio_oss_url", factoryUrl);
                // Milliseconds become whole seconds with truncation, so 12500 becomes "12".
                params.put("audio_duration", String.valueOf(duration / 1000));
                // This call is made from the upload thread, not the main thread.
                saveUserInfo();
            }
        }).start();
    }

    public void saveUserInfo() {
        model.saveUser(params, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User userP) {
                if (!checkCallbackData(userP, false))
                    return;
                // The dialog is dismissed only when the response passes checkCallbackData.
                view.requestDataFinish();
                if (userP.isErrorNone()) {
                    view.onSaveFinished(userP.getError_reason());
                } else {
                    view.showToast(userP.getError_reason());
                }
            }
        });
    }

    public void loadAudioTags() {
        model.getUserOption("audio_tag", new RequestDataCallback<UserOptionP>() {
            @Override
            public void dataCallback(UserOptionP userOptionP) {
                if (!checkCallbackData(userOptionP, false))
                    return;
                if (userOptionP.isErrorNone()) {
                    userOption = userOptionP;
                    view.getOptionSuccess();
                }
            }
        });
    }

    public UserOptionP getUserOption() {
        return userOption;
    }

    public String getRandomAudioTag() {
        // An empty string is returned until tag options have loaded, or when there are none.
        if (userOption == null || userOption.getAudio_tag_options() == null
                || userOption.getAudio_tag_options().isEmpty()) {
            return "";
        }
        // The bounds are the first and last index, so three tags give (0, 2).
        int randomInt = Util.getRandomInt(0, userOption.getAudio_tag_options().size() - 1);
        return userOption.getAudio_tag_options().get(randomInt);
    }
}
