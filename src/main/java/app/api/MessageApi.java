/*
 * Declares the chat-message calls: recall, report, typing status, menu and ability lookups,
 * creating and deleting messages, and marking them read. Each call replies through a
 * RequestDataCallback.
 */
package app.api;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ChatP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MenuListP;
import com.app.model.protocol.bean.Chat;

import java.util.List;

public interface MessageApi {

    void recallChat(String messageId, RequestDataCallback<Chat> callback);

    void reportChat(String messageId, RequestDataCallback<GeneralResultP> callback);

    void sendInputStatus(int otherId, String nextMessage, String items, RequestDataCallback<GeneralResultP> callback);

    void fetchMenu(RequestDataCallback<MenuListP> callback);

    void fetchAbilities(String content, int userId, RequestDataCallback<AbilitiesP> callback);

    /**
     * batchCreate sends a list of local ChatMsgDM records and gets one ChatP back, while
     * createChat sends one record and gets a single Chat.
     */
    void batchCreate(List<ChatMsgDM> chats, RequestDataCallback<ChatP> callback);

    void createChat(ChatMsgDM chat, RequestDataCallback<Chat> callback);

    void deleteChat(String nextMessage, RequestDataCallback<BaseProtocol> callback);

    void markRead(String nextMessage, RequestDataCallback<GeneralResultP> callback);
}
