package setting;

import com.app.model.BaseRuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.AppMenu;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.presenter2.BasePresenter;
import app.view.BaseView;

/**
 * 设置页: 菜单来自当前用户的 setting_menus
 */
public class MySettingPresenter extends BasePresenter {
    public MySettingView view;
    public List<AppMenu> menus = new ArrayList<>();
    public MenuAdapter adapter;

    public MySettingPresenter(MySettingView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public User getUser() {
        return getUser2();
    }

    public List<AppMenu> getMenus() {
        return menus;
    }

    // 先显示缓存用户的菜单, 再从服务端取当前用户 (setting_menus 与各项设置)
    public void loadData() {
        showMenus(getUser2());
        ApiFactory.getUserApi().loadCurrentUser(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (checkCallbackData(user, false) && user.isErrorNone()) {
                    BaseRuntimeData.getInstance().setUser(user);
                    showMenus(user);
                }
            }
        });
    }

    public void showMenus(User user) {
        menus.clear();
        if (user.getSetting_menus() != null) menus.addAll(user.getSetting_menus());
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    // 审核版本不做引导
    public boolean isRestricted() {
        return isAuthVersion();
    }

    public void openMenu(AppMenu menu) {
        getDataStore().openUrl(menu.getUrl());
    }

    public void logout() {
        view.showProgress();
        ApiFactory.getUserApi().logoutUser(new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol obj) {
                view.requestDataFinish();
                getDataStore().logout();
            }
        });
    }
}
