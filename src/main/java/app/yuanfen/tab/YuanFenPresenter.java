package app.yuanfen.tab;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.app.model.BaseRuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatListDMDao;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Avatars;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import app.api.ActivityNavigator;
import app.api.ApiFactory;
import app.presenter2.BasePresenter;
import app.router.BaseFunctionRouter;
import app.view.BaseView;
import db.QueryCallback;

// 首页 (缘分): 推荐数据与子标签、未读消息滚动条、速配状态、选中的用户
public class YuanFenPresenter extends BasePresenter {
    public static final String[] TAB_STYLES = {"recommend", "near", "like"};
    public YuanFenView view;
    public UserListP userListP;
    public List<ChatListDM> chatList = new ArrayList<>();
    public List<TabMenu> topOptions = new ArrayList<>();
    public User selectedUser;
    public int speedDatingStatus = -1;
    public int speedDatingType;

    public YuanFenPresenter(YuanFenView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public BaseFunctionRouter getNavigator() {
        return getDataStore();
    }

    public ActivityNavigator getRouter() {
        return getUserModel();
    }

    // 审核版本: 隐藏速配等入口
    public boolean isConfined() {
        return isAuthVersion();
    }

    // 顶部入口: 客户端配置 home_menus 中不是子标签的项
    public void initData() {
        topOptions.clear();
        ClientConfigP config = getClientConfig();
        if (config == null || config.getHome_menus() == null) return;
        for (TabMenu menu : config.getHome_menus()) {
            boolean tab = false;
            for (String style : TAB_STYLES) tab |= TextUtils.equals(style, menu.getStyle());
            if (!tab) topOptions.add(menu);
        }
    }

    public List<TabMenu> getTopOptions() {
        return topOptions;
    }

    public void refresh() {
        ApiFactory.getUserApi().loadUserList(new UserListP(), new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP obj) {
                if (checkCallbackData(obj, false) && obj.isErrorNone()) {
                    userListP = obj;
                    view.onUserListLoaded(obj);
                    loadAvatars();
                } else {
                    view.onUserListLoaded(null);
                }
            }
        });
    }

    public void loadAvatars() {
        ApiFactory.getUserApi().loadAvatars(new RequestDataCallback<Avatars>() {
            @Override
            public void dataCallback(Avatars obj) {
                if (checkCallbackData(obj, false) && obj.isErrorNone()) view.onAvatarsLoaded(obj);
            }
        });
    }

    // 速配动画中显示的头像
    public List<String> getAvatarUrls() {
        return userListP == null ? null : userListP.getAvatar_urls();
    }

    public void loadUserInfo() {
        ApiFactory.getUserApi().loadCurrentUser(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User obj) {
                if (checkCallbackData(obj, false) && obj.isErrorNone()) {
                    BaseRuntimeData.getInstance().setUser(obj);
                    view.showHeadline();
                }
            }
        });
    }

    // 有未读消息的会话, 最新的在前
    public void loadChatList() {
        chatList.clear();
        try {
            chatList.addAll(ChatListDM.dbOperator().findBy(new QueryCallback() {
                @Override
                public void setWhereOrOrder(QueryBuilder builder) {
                    builder.where(ChatListDMDao.Properties.UnReadCount.gt(0)).orderDesc(ChatListDMDao.Properties.Updated_at);
                }
            }));
        } catch (Exception e) {
            // 数据库未打开时没有会话
        }
        view.onMessageChanged(chatList.isEmpty() ? -1 : 0);
    }

    public List<ChatListDM> getChatList() {
        return chatList;
    }

    public User getSelectedUser() {
        return selectedUser;
    }

    public void setSelectedUser(User selectedUser) {
        this.selectedUser = selectedUser;
    }

    public int getSpeedDatingStatus() {
        return speedDatingStatus;
    }

    public void setSpeedDatingType(int speedDatingType) {
        this.speedDatingType = speedDatingType;
    }

    public void startSpeedDating() {
        getNavigator().openMatch();
    }

    // 今天已点开过红包任务入口
    public boolean isRedpacketUnOpen() {
        return DateUtils.isToday(SPManager.getInstance().getLong("last_show_redpacket_guide_time", 0));
    }

    public void onGuideShown() {
        if (getUser() != null) getUser().setFate_guide(false);
    }
}
