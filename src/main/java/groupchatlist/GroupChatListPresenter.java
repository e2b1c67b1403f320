package groupchatlist;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GroupChatListP;
import com.app.model.protocol.bean.GroupChat;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import app.api.GroupChatService;
import app.presenter2.BasePresenter;
import app.view.BaseView;

/**
 * 群聊列表: 分页加载群组, 点击进入群聊
 */
public class GroupChatListPresenter extends BasePresenter {
    public GroupChatListView view;
    public GroupChatService service;
    public GroupChatListP listData = new GroupChatListP();
    public List<GroupChat> groups = new ArrayList<>();

    public GroupChatListPresenter(GroupChatListView view) {
        this.view = view;
        service = ApiFactory.getGroupChatService();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public GroupChatListP getListData() {
        return listData;
    }

    public List<GroupChat> getGroups() {
        return groups;
    }

    public GroupChat getGroup(int position) {
        return groups.get(position);
    }

    public void refreshData() {
        listData = new GroupChatListP();
        service.requestGroupChats(listData, new ListCallback(true));
    }

    public void loadMoreData() {
        if (listData.isLastPaged()) {
            view.requestDataFinish();
            return;
        }
        service.requestGroupChats(listData, new ListCallback(false));
    }

    public void openGroup(int position) {
        getDataStore().enterGroup(String.valueOf(getGroup(position).getId()), getGroup(position).getName());
    }

    public class ListCallback extends RequestDataCallback<GroupChatListP> {
        public boolean refresh;

        public ListCallback(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public void dataCallback(GroupChatListP response) {
            view.requestDataFinish();
            if (!checkCallbackData(response, true)) {
                return;
            }
            if (response.isErrorNone()) {
                listData = response;
                if (refresh) {
                    groups.clear();
                }
                if (response.getGroups() != null) {
                    groups.addAll(response.getGroups());
                }
                view.showEmpty(groups.isEmpty());
            } else {
                view.showToast(response.getError_reason());
            }
        }
    }
}
