package perfectinfo;

import android.text.TextUtils;

import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;

import app.api.ApiFactory;
import app.presenter2.BasePresenter;
import app.router.UserImpl;
import app.view.BaseView;

// 完善资料: 随机昵称、上传头像、提交资料 (昵称/头像/年龄/邀请码)
public class PerfectInformationPresenter extends BasePresenter {
    public PerfectInformationView view;
    public User user;

    public PerfectInformationPresenter(PerfectInformationView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public User getUser() {
        return user;
    }

    public Class getHomePage() {
        return getMainActivity();
    }

    public void requestRandomNickname() {
        HTTPCaller.Instance().get(User.class, RuntimeData.getInstance().getURL("/api/users/random_nickname?sex=" + user.getSex()),
                new RequestDataCallback<User>() {
                    @Override
                    public void dataCallback(User obj) {
                        if (checkCallbackData(obj, true) && obj.getError_code() == 0) view.setNickname2(obj.getNickname());
                    }
                });
    }

    // 本地图片先上传, 拿到地址后提交资料
    public void uploadAvatar() {
        view.showProgress();
        final String path = user.getAvatar_url();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String url = ApiFactory.getUploadApi().uploadFile(path, "avatar");
                RuntimeData.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgress();
                        if (TextUtils.isEmpty(url)) {
                            view.showToast("头像上传失败");
                            return;
                        }
                        user.setAvatar_url(url);
                        saveUserInfo();
                    }
                });
            }
        }).start();
    }

    public void saveUserInfo() {
        view.showProgress();
        HTTPCaller.Instance().post(User.class, RuntimeData.getInstance().getURL("/api/users/complete_profile"),
                UserImpl.params("nickname", user.getNickname(), "avatar_url", user.getAvatar_url(), "age", user.getAge(),
                        "invitation_code", user.getInvitation_code()), new RequestDataCallback<User>() {
                    @Override
                    public void dataCallback(User obj) {
                        view.hideProgress();
                        if (!checkCallbackData(obj, true)) return;
                        if (obj.getError_code() != 0) {
                            view.showToast(obj.getError_reason());
                            return;
                        }
                        user.setNickname(obj.getNickname() != null ? obj.getNickname() : user.getNickname());
                        BaseRuntimeData.getInstance().setUser(user);
                        SPManager.getInstance().putBoolean("complete_profile", true);
                        view.goToHome();
                    }
                });
    }
}
