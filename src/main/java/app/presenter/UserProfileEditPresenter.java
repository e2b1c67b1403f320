/*
 * Edits and saves the current user's profile. uploadAvatar sends the local avatar file and then
 * always runs saveUserInfo on the main thread, whether the upload succeeded or not. saveUserInfo
 * also works on its own and posts the whole User to saveProfile, with a success flag kept in
 * shared preferences. setUser must be called before any of these methods, because each one
 * dereferences user.
 */
package app.presenter;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.bravatro.cyretor.R;
import com.bravatro.cyretor.view.UserProfileEditView;

import app.presenter2.BasePresenter;
import executor.AppExecutors;
import app.weex.WeexCallbackListener;
import app.view.BaseView;
import app.http.HttpResponse;
import app.api.ApiFactory;
import app.api.UserApi;

// 用户信息编辑
public class UserProfileEditPresenter extends BasePresenter {

    private UserProfileEditView view;
    private UserApi dataService;
    private User user;

    public UserProfileEditPresenter(UserProfileEditView userProfileEditView) {
        this.view = userProfileEditView;
        this.dataService = ApiFactory.getUserApi();
    }


    @Override
    public BaseView getView() {
        return view;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }


    /**
     * Expects avatar_url to hold a local file path. On upload success it is replaced by the
     * returned URL; on failure the local path stays and saveUserInfo runs anyway.
     */
    public void uploadAvatar() {
        view.showProgress(R.string.loading, false, true);
        ApiFactory.getCommonApi().uploadFile(user.getAvatar_url(),
                "user",
                new WeexCallbackListener() {
                    @Override
                    public void weexCallback(String jsonData, HttpResponse httpResponse) {
                        if (!TextUtils.isEmpty(jsonData)) {
                            user.setAvatar_url(jsonData);
                            MLog.i("fileOssUrl", jsonData);
                        } else {
                            MLog.i("AppLog", "阿里云上传失败");
                        }
                        AppExecutors.getInstance().mainThread().execute(UserProfileEditPresenter.this::saveUserInfo);// 上传在工作线程回调
                    }
                }, null);
    }


    // 保存全部资料
    public void saveUserInfo() {
        String avatarUrl = "";
        if (!user.getAvatar_url().startsWith("http://") && !user.getAvatar_url().startsWith("https://")) {
            avatarUrl = user.getAvatar_url();
            MLog.i("fileOssUrl", avatarUrl);
        } else {
            view.hideProgress();
            view.showProgress(R.string.loading, true, true);
        }
        // age_text is rebuilt from age each time, so an age of 25 gives "25岁".
        user.setAge_text(user.getAge() + "岁");
        dataService.saveProfile(user, avatarUrl, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User result) {
                view.requestDataFinish();
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (result.getError() == 0) {
                    SPManager.getInstance().putBoolean("complete_profile", true);// 启动页据此不再进入完善资料
                    view.onProfileSaved();
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    public void loadRandomNickname() {
        // Writes the server's random nickname straight into user and passes it to the view; it is
        // not saved until saveUserInfo runs.
        dataService.loadRandomNickname(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User result) {
                if (!checkCallbackData(result, true)) {
                    return;
                }

                if (result.getError() == 0) {
                    user.setNickname(result.getNickname());
                    view.onNicknameSaved(result.getNickname());
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }
}
