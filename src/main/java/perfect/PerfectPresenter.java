package perfect;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.RewardP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.Perfect;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiFactory;
import app.presenter2.BasePresenter;
import app.view.BaseView;

// 完善资料任务: 各步骤 (RewardP.result) 与当前步骤, 头像与语音签名的上传保存
public class PerfectPresenter extends BasePresenter {
    public PerfectView view;
    public RewardP reward;
    public List<Perfect> sections = new ArrayList<>();
    public int currentIndex = -1;
    public String avatarUrl;
    public UserOptionP audioConfig;

    public PerfectPresenter(PerfectView view) {
        this.view = view;
    }

    @Override
    public PerfectView getView() {
        return view;
    }

    public RewardP getReward() {
        return reward;
    }

    public List<Perfect> getSections() {
        return sections;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public UserOptionP getAudioConfig() {
        return audioConfig;
    }

    // 录音时朗读的文字
    public String getAudioText() {
        if (audioConfig == null || audioConfig.getAudio_tag_options() == null || audioConfig.getAudio_tag_options().isEmpty()) {
            return "";
        }
        List<String> options = audioConfig.getAudio_tag_options();
        return options.get((int) (Math.random() * options.size()));
    }

    public void loadData() {
        view.showProgress();
        ApiFactory.getUserApi().loadReward(new RequestDataCallback<RewardP>() {
            @Override
            public void dataCallback(RewardP obj) {
                view.hideProgress();
                if (!checkCallbackData(obj, true)) return;
                if (!obj.isErrorNone() || obj.getResult() == null) {
                    view.showToast(obj.getError_reason());
                    return;
                }
                reward = obj;
                sections = obj.getResult();
                view.bindData();
            }
        });
    }

    public void loadOptions() {
        ApiFactory.getUserApi().loadUserOption("audio_tag", new RequestDataCallback<UserOptionP>() {
            @Override
            public void dataCallback(UserOptionP obj) {
                if (checkCallbackData(obj, false) && obj.isErrorNone()) {
                    audioConfig = obj;
                    view.getOptionSuccess();
                } else {
                    view.getOptionFailed();
                }
            }
        });
    }

    public void saveAvatar() {
        uploadAndSave(avatarUrl, "avatar", "avatar_url", null);
    }

    public void uploadAudio(String path, long duration) {
        Map<String, String> params = new HashMap<>();
        params.put("audio_duration", String.valueOf(duration / 1000));
        uploadAndSave(path, "user", "audio_oss_url", params);
    }

    // 本地文件先上传, 拿到地址后写入资料
    public void uploadAndSave(final String path, final String type, final String key, final Map<String, String> extra) {
        if (TextUtils.isEmpty(path)) return;
        view.showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String url = path.startsWith("http") ? path : ApiFactory.getUploadApi().uploadFile(path, type);
                RuntimeData.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(url)) {
                            view.hideProgress();
                            view.showToast("上传失败");
                            return;
                        }
                        Map<String, String> params = extra == null ? new HashMap<String, String>() : extra;
                        params.put(key, url);
                        saveProfile(params);
                    }
                });
            }
        }).start();
    }

    public void saveProfile(Map<String, String> params) {
        ApiFactory.getUserApi().updateProfile(params, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User obj) {
                view.hideProgress();
                if (!checkCallbackData(obj, true)) return;
                if (obj.isErrorNone()) view.onSaveSuccess();
                else view.showToast(obj.getError_reason());
            }
        });
    }
}
