package app.chatlist;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.MenuListP;
import com.app.model.protocol.bean.Menu;

import java.util.ArrayList;
import java.util.List;

import app.api.ActivityNavigator;
import app.api.Analytics;
import app.api.ApiFactory;
import app.presenter2.BasePresenter;
import app.view.BaseView;

// 消息页: 拉取消息菜单 (访客、粉丝、群聊...) 并打开点击链接
public class ChatListPresenter extends BasePresenter {
    public ChatListView view;
    public List<Menu> menuList = new ArrayList<>();

    public ChatListPresenter(ChatListView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public List<Menu> getMenuList() {
        return menuList;
    }

    public ActivityNavigator getAppController() {
        return Analytics.getAppController();
    }

    public void loadMenus() {
        view.setRefreshing(true);
        ApiFactory.getMessageApi().fetchMenu(new RequestDataCallback<MenuListP>() {
            @Override
            public void dataCallback(MenuListP obj) {
                view.setRefreshing(false);
                if (checkCallbackData(obj, true) && obj.getError_code() == 0) {
                    menuList.clear();
                    if (obj.getMenus() != null) menuList.addAll(obj.getMenus());
                }
                view.onLoadFinished();
            }
        });
    }

    public void openClickUrl(String url) {
        if (!TextUtils.isEmpty(url)) getAppController().getService().openUrl(url);
    }
}
