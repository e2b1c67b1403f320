package api;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ChatP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MenuListP;
import com.app.model.protocol.bean.Chat;

import java.util.List;

/**
 * 私聊消息接口
 */
public interface MessageApi {

    void fetchMenu(RequestDataCallback<MenuListP> callback);

    void batchCreate(List<ChatMsgDM> chatMsgDMList, RequestDataCallback<ChatP> callback);

    void deleteChat(String userId, RequestDataCallback<BaseProtocol> callback);

    void fetchAbilities(String from, int id, RequestDataCallback<AbilitiesP> callback);

    void recallChat(String id, RequestDataCallback<Chat> callback);

    void markRead(String ids, RequestDataCallback<GeneralResultP> callback);

    void sendInputStatus(int uid, String status, String type, RequestDataCallback<GeneralResultP> callback);

    void createChat(ChatMsgDM message, RequestDataCallback<Chat> callback);

    void reportChat(String ids, RequestDataCallback<GeneralResultP> callback);
}
