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

    void loadChat(String messageId, RequestDataCallback<Chat> callback);

    void reportChat(String messageId, RequestDataCallback<GeneralResultP> callback);

    void sendChatReply(int otherId, String nextMessage, String items, RequestDataCallback<GeneralResultP> callback);

    void loadChatMenu(RequestDataCallback<MenuListP> callback);

    void loadAbilities(String content, int userId, RequestDataCallback<AbilitiesP> callback);

    void syncChatMessages(List<ChatMsgDM> chats, RequestDataCallback<ChatP> callback);

    void saveChatMessage(ChatMsgDM chat, RequestDataCallback<Chat> callback);

    void deleteChat(String nextMessage, RequestDataCallback<BaseProtocol> callback);

    void markChatRead(String nextMessage, RequestDataCallback<GeneralResultP> callback);
}
