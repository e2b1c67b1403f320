/*
 * Uploads a recorded audio file on a new thread and adds its URL and duration to params. It then
 * sends params through updateProfile, naming the changed field under "key". It also loads the
 * audio tag options and returns a random one. params persists across calls, so entries from an
 * earlier update are sent again with later ones.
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

import java.util.HashMap;
import java.util.Map;

import app.api.ApiFactory;
import executor.AppExecutors;
import app.api.UserApi;
import app.presenter2.BasePresenter;

public class RalleTiaPresenter extends BasePresenter {

    public Map<String, String> params = new HashMap<>();
    public RalleTiaView view;
    public UserApi model;
    public UserOptionP userOption;

    public RalleTiaPresenter(RalleTiaView view) {
        this.view = view;
        model = ApiFactory.getUserApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public final void sendUserInfo(String tag) {
        // Each call overwrites "key"; the other entries stay in the map and are sent again.
        params.put("key", tag);
        model.updateProfile(params, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User userP) {
                if (!checkCallbackData(userP, true))
                    return;
                if (userP.isErrorNone()) {
                    // On success onSaveSuccess is called; on failure the server reason is shown as
                    // a toast.
                    view.onSaveSuccess();
                } else {
                    view.showToast(userP.getError_reason());
                }
            }
        });
    }

    public void uploadAudio(final String filePath, final long duration) {
        //请求开始显示对话框
        view.showProgress(R.string.loading, false, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String factoryUrl = ApiFactory.getUploadApi().uploadFile(filePath, "user");
                // Progress is hidden on the upload thread, before the result is checked, so it
                // closes for both outcomes.
                view.hideProgress();
                if (TextUtils.isEmpty(factoryUrl)) {
                    MLog.i("jorund", "阿里云上传失败");
                    // The failure toast is posted to the main thread.
                    AppExecutors.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            view.showToast("上传失败");
                        }
                    });
                    return;
                }
                params.put("audio_oss_url", factoryUrl);
                // Milliseconds become whole seconds with truncation, so 12500 becomes "12".
                params.put("audio_duration", String.valueOf(duration / 1000));
                // "audio" names the profile field being updated, so the audio entries above go out
                // with it.
                sendUserInfo("audio");
            }
        }).start();
    }

    public void loadAudioTags() {
        model.loadUserOption("audio_tag", new RequestDataCallback<UserOptionP>() {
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

    public UserOptionP getUserOption() {
        return userOption;
    }
}
