/*
 * Drives the edit-profile screen: it builds an ordered list of EditInfoB rows from the current
 * user, tracks which row is selected, and collects edited values in extras for submission.
 * loadUserInfo and updateHometown fetch option data into userOption through UserApi, then call
 * back into EditInfoView to redraw or to open an editor. getListByName later reads option lists
 * from that cached object. Saving goes through saveUserInfo, which sends extras as a whole;
 * uploadAvatar first uploads the chosen avatar file and stores its URL in extras before saving.
 */
package editinfo;

import android.text.TextUtils;

import app.presenter2.BasePresenter;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.EditInfoB;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.StringUtil;
import com.cyretor.editinfo.R;

import app.view.BaseView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import app.api.ApiFactory;
import app.api.UserApi;

/**
 * 编辑资料页的Presenter
 */
public class EditInfoPresenter extends BasePresenter {
    public EditInfoView view;
    public UserApi repository;

    /**
     * Items starts empty, so getItem and hasChanges report nothing until buildItems runs.
     */
    public EditInfoPresenter(EditInfoView view) {
        this.view = view;
        repository = ApiFactory.getUserApi();
        items = new ArrayList<>();
    }


    public List<EditInfoB> getItems() {
        return items;
    }

    /**
     * Returns null instead of throwing for any position outside 0..size-1, so getSelectedItem also
     * yields null while selectedIndex is out of range.
     */
    public EditInfoB getItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        } else {
            return items.get(position);
        }
    }

    /**
     * Returns true as soon as any keyed row reports a change. Rows with an empty key are skipped,
     * and an empty list gives false.
     */
    public boolean hasChanges() {
        for (EditInfoB info : items) {
            if (TextUtils.isEmpty(info.getKey())) {
                continue;
            }
            if (info.hasChnaged()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns null when no option data has loaded yet or when the lookup fails. The getter is
     * found by prefixing get to the capitalized list name, and getDeclaredMethod sees only methods
     * declared on the runtime class of userOption, not inherited ones.
     */
    public List<String> getListByName(String listName) {
        if (userOption == null) {
            return null;
        }
        Class<?> clz = userOption.getClass();
        List<String> stringList = null;
        try {
            // 通过反射调用 UserOptionP 中对应的 getter
            Method m = clz.getDeclaredMethod("get" + StringUtil.capitalize(listName));
            stringList = (List<String>) m.invoke(userOption);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringList;
    }

    public UserOptionP userOption;

    /**
     * Fetches the full option set with an empty type and replaces userOption with it. It then
     * copies city, province and audio status onto the current user before asking the view to
     * redraw. Rejected or error responses leave the existing state as it was.
     */
    public void loadUserInfo() {
        repository.getUserOption("", new RequestDataCallback<UserOptionP>() {
            @Override
            public void dataCallback(UserOptionP object) {
                if (!checkCallbackData(object, false)) {
                    return;
                }
                if (object.isErrorNone()) {
                    userOption = object;
                    getUser().setCity_name(userOption.getCity_name());
                    getUser().setProvince_name(userOption.getProvince_name());
                    getUser().setAudio_status(userOption.getAudio_status());
                    getUser().setAudio_status_text(userOption.getAudio_status_text());
                    view.refreshView();
                }
            }
        });
    }

    /**
     * Returns the user's albums with a leading avatar entry dropped. Returns null when there is no
     * user or no album list.
     */
    public List<Album> getAlbumsWithoutAvatar() {
        List<Album> albums = null;
        if (getUser() != null && getUser().getAlbums() != null) {
            albums = getUser().getAlbums();
            if (!albums.isEmpty() && albums.get(0).isAvatar()) {
                albums.remove(0);
            }
        }
        return albums;
    }

    /**
     * Rebuilds all rows in display order, which fixes the positions used by getItem and
     * selectedIndex. getUser() must be non-null here because its fields are read without a check.
     */
    public void buildItems() {
        items.clear();
        User user = getUser();

        items.add(new EditInfoB(5, "头像", "avatar", user.getAvatar_url(), user.getAvatar_red_title()));
        items.add(new EditInfoB(2, "语音签名", "audio", "添加语音签名，关注度可提升9倍", user.getAudio_red_title(), true, true, true));
        items.add(new EditInfoB(8, "个人相册", "album", user.getAlbums_red_title(), true, true, true));
        items.add(new EditInfoB(1, "我的资料", user.getProfile_red_title()));
        items.add(new EditInfoB(3, "昵称", "nickname", user.getNickname()));
        items.add(new EditInfoB(3, "年龄", "age", user.getAge_text()));
        items.add(new EditInfoB(3, "星座", "constellation", user.getConstellation()));
        // The hint depends on sex: 1 gives 170cm, and any other value gives 160cm.
        items.add(new EditInfoB(3, "身高", "height",
                user.getHeight_text(), user.getSex() == 1 ? "170cm" : "160cm"));
        items.add(new EditInfoB(3, "体重", "weight", user.getWeight_text(), ""));
        // Province and city are joined with no separator. An empty province shows 未设置 even when a
        // city is set.
        items.add(new EditInfoB(3, "所在地", "hometown",
                TextUtils.isEmpty(user.getProvince_name()) ? "未设置" : (user.getProvince_name() + user.getCity_name()), true, false, true));
        items.add(new EditInfoB(3, "职业", "occupation", user.getOccupation()));
        items.add(new EditInfoB(3, "学历", "education", user.getEducation()));
        items.add(new EditInfoB(3, "情感状态", "marriage", user.getMarriage()));//marriage
        items.add(new EditInfoB(3, "年收入", "income", user.getIncome()));
        items.add(new EditInfoB(3, "交友心声", "monologue", user.getMonologue()));
        items.add(new EditInfoB(3, "交友目的", "dating_purpose", user.getDating_purpose()));
        items.add(new EditInfoB(3, "是否可以接受约会", "dating", user.getDating()));
        items.add(new EditInfoB(3, "是否可以婚前同居", "cohabitation", user.getCohabitation()));
        items.add(new EditInfoB(7, "拨打语音视频通话背景", "video", "", true, false, false));
        items.add(new EditInfoB(1, "我的标签", user.getPersonal_tags_red_title()));
        items.add(new EditInfoB(4, R.mipmap.icon_tag_personal, "personal_tags", "我的标签", "我的个性标签", user.getPersonal_tags(), false));
    }


    public List<EditInfoB> items;

    /**
     * 当条目被点击时被调用
     */
    public void onItemClick(int position) {
        getDataStore().refresh();
    }


    /**
     * 选中某一项
     */
    public void selectItem(int position) {
        view.showItemPicker(position);
    }

    public int selectedIndex;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public User user;

    public EditInfoB getSelectedItem() {
        return getItem(selectedIndex);
    }

    public User getCachedUser() {
        return user;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public int lastIndex = -1;


    /**
     * 获取家乡选项后打开对应条目的编辑
     */
    public void updateHometown(final int index, final EditInfoB editInfoB) {
        view.showProgress();
        repository.getUserOption("hometown", new RequestDataCallback<UserOptionP>() {
            @Override
            public void dataCallback(UserOptionP object) {
                view.requestDataFinish();
                if (!checkCallbackData(object, false)) {
                    return;
                }
                if (object.isErrorNone()) {
                    if (userOption == null) {
                        userOption = object;
                    } else {
                        userOption.setHometown(object.getHometown());
                    }
                    view.showItemEditor(index, editInfoB);
                }
            }
        });
    }


    /**
     * Holds pending values keyed by field name. saveUserInfo sends the whole table, and
     * uploadAvatar reads avatar and adds avatar_oss_url.
     */
    public Hashtable<String, String> extras = new Hashtable<>();

    /**
     * uploadFile returns the URL directly, so the upload runs on a new thread. An empty URL ends
     * the progress display and skips saving.
     */
    public void uploadAvatar() {
        view.showProgress(R.string.loading, false, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = ApiFactory.getUploadApi().uploadFile(extras.get("avatar"), "user");
                if (TextUtils.isEmpty(url)) {
                    MLog.i("trace", "阿里云上传失败");
                    view.requestDataFinish();
                    return;
                }

                extras.put("avatar_oss_url", url);
                saveUserInfo();
            }
        }).start();
    }


    public Hashtable<String, String> getExtras() {
        return extras;
    }

    public boolean hasAvatar() {
        return !TextUtils.isEmpty(extras.get("avatar"));
    }

    public UserOptionP getUserOption() {
        return userOption;
    }

    public int getPageType() {
        return 5;
    }

    /**
     * Sends every entry in extras. On an error response, the server's reason is shown as a toast
     * instead of finishing the save.
     */
    public void saveUserInfo() {
        view.showProgress();
        repository.updateUserInfo(extras, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User object) {
                view.requestDataFinish();
                if (!checkCallbackData(object, false)) {
                    return;
                }
                if (object.isErrorNone()) {
                    view.onSaveFinished();
                } else {
                    view.showToast(object.getError_reason());
                }
            }
        });
    }


    @Override
    public BaseView getView() {
        return view;
    }


}
