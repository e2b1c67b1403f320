package app.router;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GroupChatListP;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.TotalListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.RedBaoInfo;
import com.app.model.protocol.bean.UserInfo;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;

import app.api.GroupChatService;

import static app.router.UserImpl.params;
import static app.router.UserImpl.url;

/**
 * 群聊接口
 */
public class GroupChatImpl implements GroupChatService {

    private static GroupChatImpl instance;

    public static synchronized GroupChatImpl getInstance() {
        if (instance == null) instance = new GroupChatImpl();
        return instance;
    }

    @Override
    public void quitGroup(String groupId, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/groups/quit"), params("group_id", groupId), callback);
    }

    @Override
    public void sendChatMessage(Chat chat, RequestDataCallback<Chat> callback) {
        HTTPCaller.Instance().post(Chat.class, RuntimeData.getInstance().getURL("/api/groups/chats/create"), params(chat), callback);
    }

    @Override
    public void requestGroupUserInfo(String userId, String groupId, RequestDataCallback<UserInfo> callback) {
        HTTPCaller.Instance().get(UserInfo.class, url("/api/groups/user_info", "user_id", userId, "group_id", groupId), callback);
    }

    @Override
    public void requestGroupChats(GroupChatListP groupChatListP, RequestDataCallback<GroupChatListP> callback) {
        HTTPCaller.Instance().get(GroupChatListP.class, url("/api/groups", "page", groupChatListP.getCurrent_page() + 1), callback);
    }

    @Override
    public void requestGroupMessages(String fromMessage, String groupId, RequestDataCallback<GroupChatMessageListP> callback) {
        HTTPCaller.Instance().get(GroupChatMessageListP.class, url("/api/groups/chats", "from_message", fromMessage, "group_id", groupId), callback);
    }

    @Override
    public void requestGroupMembers(String sex, String groupId, UserListP user, RequestDataCallback<UserListP> callback) {
        HTTPCaller.Instance().get(UserListP.class, url("/api/groups/members", "sex", sex, "group_id", groupId, "page", user.getCurrent_page() + 1), callback);
    }

    @Override
    public void requestTotalList(int sourceGroupChatId, String type, RequestDataCallback<TotalListP> callback) {
        HTTPCaller.Instance().get(TotalListP.class, url("/api/groups/ranks", "source_group_chat_id", sourceGroupChatId, "type", type), callback);
    }

    @Override
    public void modifyGroup(String userId, String groupId, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/groups/forbid"), params("user_id", userId, "group_id", groupId), callback);
    }

    @Override
    public void kickMember(String userId, String groupId, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/groups/kick"), params("user_id", userId, "group_id", groupId), callback);
    }

    @Override
    public void unmuteMember(String groupId, String userId, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/groups/unforbid"), params("user_id", userId, "group_id", groupId), callback);
    }

    @Override
    public void requestGroupInfo(String groupId, RequestDataCallback<GroupChat> callback) {
        HTTPCaller.Instance().get(GroupChat.class, url("/api/groups/detail", "group_id", groupId), callback);
    }

    @Override
    public void sendRedEnvelope(String userId, String gift, String number, String id, String money, RequestDataCallback<RedBaoInfo> callback) {
        HTTPCaller.Instance().post(RedBaoInfo.class, RuntimeData.getInstance().getURL("/api/red_packets/create"), params("user_id", userId, "gift", gift, "number", number, "id", id, "money", money), callback);
    }

    @Override
    public void requestRedEnvelope(String toId, RequestDataCallback<RedBaoInfo> callback) {
        HTTPCaller.Instance().get(RedBaoInfo.class, url("/api/red_packets/detail", "to_id", toId), callback);
    }

    @Override
    public void openRedEnvelope(String toId, RequestDataCallback<RedBaoInfo> callback) {
        HTTPCaller.Instance().post(RedBaoInfo.class, RuntimeData.getInstance().getURL("/api/red_packets/open"), params("to_id", toId), callback);
    }

    @Override
    public void receiveRedEnvelope(String userId, String toId, RequestDataCallback<RedBaoInfo> callback) {
        HTTPCaller.Instance().post(RedBaoInfo.class, RuntimeData.getInstance().getURL("/api/red_packets/receive"), params("user_id", userId, "to_id", toId), callback);
    }

    @Override
    public void forwardChat(String fromId, String toId, RequestDataCallback<Chat> callback) {
        HTTPCaller.Instance().post(Chat.class, RuntimeData.getInstance().getURL("/api/groups/chats/recall"), params("from_id", fromId, "to_id", toId), callback);
    }
}
