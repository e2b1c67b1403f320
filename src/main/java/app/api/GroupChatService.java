/*
 * Declares the group-chat calls: leaving a group, sending and listing messages, member lookup and
 * management, group info, red envelopes and forwarding. Every method returns void and delivers its
 * parsed reply to a RequestDataCallback. The reply types are BaseProtocol, Chat, UserInfo, list
 * protocols and RedBaoInfo.
 */
package app.api;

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

public interface GroupChatService {

    void quitGroup(String groupId, RequestDataCallback<BaseProtocol> callback);

    void sendChatMessage(Chat chat, RequestDataCallback<Chat> callback);

    void requestGroupUserInfo(String userId, String groupId, RequestDataCallback<UserInfo> callback);

    void requestGroupChats(GroupChatListP groupChatListP, RequestDataCallback<GroupChatListP> callback);

    void requestGroupMessages(String fromMessage, String groupId, RequestDataCallback<GroupChatMessageListP> callback);

    void requestGroupMembers(String sex, String groupId, UserListP user, RequestDataCallback<UserListP> callback);

    /**
     * The source group id is an int here, while the other methods take group ids as Strings.
     */
    void requestTotalList(int sourceGroupChatId, String lastMessageId, RequestDataCallback<TotalListP> callback);

    void modifyGroup(String userId, String groupId, RequestDataCallback<BaseProtocol> callback);

    /**
     * Argument order differs between the two calls: kickMember takes (userId, groupId) and
     * unmuteMember takes (groupId, userId). Swapping them still compiles, since both arguments are
     * Strings.
     */
    void kickMember(String userId, String groupId, RequestDataCallback<BaseProtocol> callback);

    void unmuteMember(String groupId, String userId, RequestDataCallback<BaseProtocol> callback);

    void requestGroupInfo(String groupId, RequestDataCallback<GroupChat> callback);

    /**
     * Gift, number and money are all Strings, so no numeric checking happens at this layer.
     */
    void sendRedEnvelope(String userId, String gift, String number, String id, String money, RequestDataCallback<RedBaoInfo> callback);

    void requestRedEnvelope(String toId, RequestDataCallback<RedBaoInfo> callback);

    void openRedEnvelope(String toId, RequestDataCallback<RedBaoInfo> callback);

    void receiveRedEnvelope(String userId, String toId, RequestDataCallback<RedBaoInfo> callback);

    void forwardChat(String fromId, String toId, RequestDataCallback<Chat> callback);

}
