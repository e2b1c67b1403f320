/*
 * Holds the state behind the profile-completion screen: the edit rows, the position of the clicked
 * row, the pending changes, and the option lists fetched from the user API. loadEditInfos builds
 * eleven type 3 rows from the current user. requestUserOptions stores the option lists, copies
 * location and audio fields onto the user, and refreshes the list. requestHometownOptions fetches
 * hometown data and then asks the view to show the address picker. requestProfile uploads params
 * and reports either success or the server's error reason. The fragment and adapter reach rows,
 * params and options through the getters.
 */
package app.editinfo;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.EditInfoB;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.StringUtil;

import app.presenter2.BasePresenter;

import app.view.BaseView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import app.api.ApiFactory;
import app.api.UserApi;

public class EditInfoPresenter extends BasePresenter {
    private UserApi api;
    private int position;
    private EditInfoView view;
    /**
     * Pending field changes keyed by the server field name. Hashtable rejects null keys and
     * values, so put throws on a null key or item.
     */
    private Hashtable<String, String> params = new Hashtable<>();
    private List<EditInfoB> editInfos;
    private UserOptionP userOption;

    public EditInfoPresenter(EditInfoView view) {
        this.view = view;
        this.api = ApiFactory.getUserApi();
        this.editInfos = new ArrayList<>();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void loadEditInfos() {
        User user = getUser2();
        MLog.i("zhangsan", user.getNickname() + "-----------------");
        // Every row is type 3, which is the only type the adapter binds and the fragment handles.
        this.editInfos.add(new EditInfoB(3, "昵称", "nickname", user.getNickname()));
        this.editInfos.add(new EditInfoB(3, "年龄", "age", user.getAge_text()));
        this.editInfos.add(new EditInfoB(3, "星座", "constellation", user.getConstellation()));
        // When no height is set, the default (170cm when sex is 1, otherwise 160cm) lets
        // indexOfValue preselect a wheel entry.
        this.editInfos.add(new EditInfoB(3, "身高", "height", user.getHeight_text(),
                user.getSex() == 1 ? "170cm" : "160cm"));
        this.editInfos.add(new EditInfoB(3, "体重", "weight", user.getWeight_text(), ""));
        this.editInfos.add(
                new EditInfoB(3, "所在地", "hometown", user.getProvince_name() + user.getCity_name(), true, false, true));
        this.editInfos.add(new EditInfoB(3, "职业", "occupation", user.getOccupation()));
        this.editInfos.add(new EditInfoB(3, "学历", "education", user.getEducation()));
        this.editInfos.add(new EditInfoB(3, "情感状态", "marriage", user.getMarriage()));
        this.editInfos.add(new EditInfoB(3, "年收入", "income", user.getIncome()));
        this.editInfos
                .add(new EditInfoB(3, "交友宣言(签名)", "monologue", user.getMonologue(), true, false, false));
    }

    /**
     * 获取用户信息设置项数据列表
     */
    public void requestUserOptions() {
        MLog.i("zhangsan", "getUserOptions");
        // On success, userOption is replaced and the user's city, province and audio fields are
        // synced before the list redraws. On failure, userOption is left as it was.
        this.api.loadUserOption("", new RequestDataCallback<UserOptionP>() {
            @Override
            public void dataCallback(UserOptionP p) {
                MLog.i("zhangsan", "getUserOptions-- dataCallback");
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        userOption = p;

                        getUser2().setCity_name(userOption.getCity_name());
                        getUser2().setProvince_name(userOption.getProvince_name());
                        getUser2().setAudio_status(userOption.getAudio_status());
                        getUser2().setAudio_status_text(userOption.getAudio_status_text());
                        view.refreshList();
                    }
                }
            }
        });
    }


    public void requestHometownOptions(int position, EditInfoB info) {
        view.showProgress();
        this.api.loadUserOption("hometown", new RequestDataCallback<UserOptionP>() {
            @Override
            public void dataCallback(UserOptionP p) {
                // Progress ends before the result is checked, so it also stops on failure.
                // position and info are passed through unchanged to the picker.
                view.requestDataFinish();
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        userOption.setHometown(p.getHometown());
                        view.showAddressPicker(position, info);
                    }
                }
            }
        });
    }

    public void requestProfile() {
        view.showProgress();
        // Sends every entry collected in params; the map is not cleared here.
        this.api.updateProfile(this.params, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                view.requestDataFinish();
                if (checkCallbackData(user, false)) {
                    if (user.isErrorNone()) {
                        view.onSaveSuccess();
                    } else {
                        view.showToast(user.getError_reason());
                    }
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public List<String> getOptionList(String key) {
        // Returns null before options are loaded; callers treat null as "no picker".
        if (userOption == null) {
            return null;
        }
        Class<?> clazz = userOption.getClass();
        try {
            // Builds the getter name from "get" and the capitalized key, for example the education
            // row maps to a get...Education method. getDeclaredMethod only finds methods declared
            // on UserOptionP itself. Any failure, such as a missing method or a failed invocation,
            // yields null.
            Method method = clazz.getDeclaredMethod("get" + StringUtil.capitalize(key));
            return (List<String>) method.invoke(userOption);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 通知View 条目被点击
     *
     * @param position
     */
    public void notifyItemClicked(int position) {
        view.onItemClick(position);
    }

    public EditInfoB getEditInfo(int position) {
        // Bounds-checked so a stale or negative position gives null instead of throwing.
        if (position < 0 || position >= editInfos.size()) {
            return null;
        }
        return editInfos.get(position);
    }

    // 编辑项 key 所在的位置, 没有时为 -1
    public int indexOfKey(String key) {
        for (int i = 0; i < editInfos.size(); i++) {
            if (TextUtils.equals(editInfos.get(i).getKey(), key)) return i;
        }
        return -1;
    }

    public EditInfoB getCurrentEditInfo() {
        // position is 0 until setPosition runs, so this is the first row before any click.
        return this.getEditInfo(position);
    }

    public boolean hasChanges() {
        // Rows with an empty key are skipped. The first changed row returns true.
        for (EditInfoB info : editInfos) {
            if (TextUtils.isEmpty(info.getKey())) {
                continue;
            }
            if (info.hasChnaged()) {
                return true;
            }
        }
        return false;
    }

    public List<EditInfoB> getEditInfos() {
        return editInfos;
    }

    /**
     * Returns the live map; the fragment writes picks into it directly.
     */
    public Hashtable<String, String> getParams() {
        return params;
    }

    public UserOptionP getUserOption() {
        return this.userOption;
    }

    /**
     * @return the position
     */
    public int getPosition() {
        return position;
    }

    /**
     * @param position the position to set
     */
    public void setPosition(int position) {
        this.position = position;
    }

}
