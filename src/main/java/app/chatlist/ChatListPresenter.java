package app.chatlist;

import android.text.TextUtils;

import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatListDMDao;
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
import app.websocket.DataListener;
import app.websocket.EventBusHolder;
import db.QueryCallback;
import org.greenrobot.greendao.query.QueryBuilder;

// 消息页: 拉取消息菜单 (访客、粉丝、群聊...) 并打开点击链接; 本地库里的会话列表, 收到新消息 (长连接 chat) 时刷新
public class ChatListPresenter extends BasePresenter implements DataListener {
    public ChatListView view;
    public List<Menu> menuList = new ArrayList<>();
    public List<ChatListDM> chatList = new ArrayList<>();

    public ChatListPresenter(ChatListView view) {
        this.view = view;
        EventBusHolder.getInstance().register(ChatListPresenter.class, "chat", false, this);
    }

    public List<ChatListDM> getChatList() {
        return chatList;
    }

    // 置顶的在前, 再按最后一条消息的时间
    public void loadChatList() {
        chatList.clear();
        try {
            chatList.addAll(ChatListDM.dbOperator().findBy(new QueryCallback() {
                @Override
                public void setWhereOrOrder(QueryBuilder builder) {
                    builder.orderDesc(ChatListDMDao.Properties.Top, ChatListDMDao.Properties.Updated_at);
                }
            }));
        } catch (Exception e) {
            // 数据库未打开时没有会话
        }
        view.onLoadFinished();
    }

    public void openChat(ChatListDM item) {
        openClickUrl("app://chats/send?receiver_id=" + item.getUserId());
    }

    @Override
    public void onData(String type, List data) {
        loadChatList();
    }

    @Override
    public void onStatus(int status) {
    }

    @Override
    public void onDestroy() {
        EventBusHolder.getInstance().unregister(ChatListPresenter.class);
        super.onDestroy();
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
