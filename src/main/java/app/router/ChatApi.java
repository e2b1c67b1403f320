/*
 * Sends the app's chat requests to the server and hands each response to the caller's callback,
 * parsed into the protocol class named in the call. Each method builds its URL by passing an API
 * path to RuntimeData, then either appends query parameters for a GET or collects NameValuePair
 * form fields for a POST through the shared HTTPCaller. Single messages (createChat) and lists of
 * messages (batchCreate) are turned into request fields by the same rules, based on content type.
 * The only state held here is the lazily created shared instance.
 */
package app.router;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ChatP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MenuListP;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.ChatMsgs;
import com.app.model.protocol.bean.Image;

import java.util.ArrayList;
import java.util.List;

import json.JsonUtil;
import app.api.MessageApi;

public class ChatApi implements MessageApi {

    public static ChatApi instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ChatApi getInstance() {
        if (instance == null) {
            instance = new ChatApi();
        }
        return instance;
    }

    @Override
    public void fetchMenu(RequestDataCallback<MenuListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/chats/menu");
        HTTPCaller.Instance().get(MenuListP.class, url, callback);
    }

    @Override
    public void batchCreate(List<ChatMsgDM> chatMsgDMList, RequestDataCallback<ChatP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/chats/batch_create");
        List<ChatMsgs> list = new ArrayList<>();
        ChatMsgDM chatMsgDM;
        // Converts each stored message into one ChatMsgs entry, keeping the order of the input
        // list.
        for (int i = 0; i < chatMsgDMList.size(); i++) {
            chatMsgDM = chatMsgDMList.get(i);
            ChatMsgs chatMsgs = new ChatMsgs();
            // The receiver id is turned into a string. The receiver must be set, or getId() cannot
            // be reached.
            chatMsgs.setUser_id(chatMsgDM.getReceiver().getId() + "");
            chatMsgs.setContent_type(chatMsgDM.getContent_type());
            // Only text, audio and image messages add a payload. Any other content type is sent
            // with just user_id and content_type.
            if (chatMsgDM.isText()) {
                chatMsgs.setContent(chatMsgDM.getTextContent());
            } else if (chatMsgDM.isAudio()) {
                Audio audio = chatMsgDM.getAudio();
                chatMsgs.setFile_oss_url(audio.getFile_oss_url());
                chatMsgs.setDuration(audio.getDuration() + "");
            } else if (chatMsgDM.isImage()) {
                Image image = chatMsgDM.getImage();
                chatMsgs.setFile_oss_url(image.getFile_oss_url());
                chatMsgs.setSize(image.getSize());
            }
            // Checking for null first keeps the literal string "null" out of local_id, which
            // concatenating a null with "" would produce.
            if (chatMsgDM.getLocalId() != null) {
                chatMsgs.setLocal_id(chatMsgDM.getLocalId() + "");
            }
            // The id is the position in the batch, so a batch of three messages gets ids 0, 1 and
            // 2.
            chatMsgs.setId(i);
            list.add(chatMsgs);
        }
        List<NameValuePair> params = new ArrayList<>();
        // The whole batch goes as a single JSON string in one form field named chats, not as
        // separate fields.
        params.add(new NameValuePair("chats", JsonUtil.toJSONString(list)));
        HTTPCaller.Instance().post(ChatP.class, url, params, callback);
    }

    @Override
    public void deleteChat(String userId, RequestDataCallback<BaseProtocol> callback) {
        String url = RuntimeData.getInstance().getURL("/api/chats/delete");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("user_id", userId));
        HTTPCaller.Instance().post(BaseProtocol.class, url, params, callback, false);
    }

    @Override
    public void fetchAbilities(String from, int id, RequestDataCallback<AbilitiesP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/abilities");
        if (!TextUtils.isEmpty(from)) {
            url += "?from=" + from;
        }
        // A from value of "chat" with id 7 gives "…/abilities?from=chat&user_id=7". An empty from
        // gives "…/abilities?user_id=7", so user_id always comes after the right separator.
        url += (TextUtils.isEmpty(from) ? "?" : "&") + "user_id=" + id;
        HTTPCaller.Instance().get(AbilitiesP.class, url, callback);
    }

    @Override
    public void recallChat(String sid, RequestDataCallback<Chat> callback) {
        String url = RuntimeData.getInstance().getURL("/api/chats/recall");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("id", sid));
        HTTPCaller.Instance().post(Chat.class, url, params, callback);
    }

    @Override
    public void markRead(String ids, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/chats/read_receipt");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("ids", ids));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback, true);
    }

    @Override
    public void sendInputStatus(int uid, String status, String type, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/chats/input_status");
        // A raw List is used here, but it only ever holds NameValuePair entries.
        List params = new ArrayList();
        params.add(new NameValuePair("user_id", uid + ""));
        params.add(new NameValuePair("status", status));
        if(!TextUtils.isEmpty(type)){
            // The type field is left out entirely when type is null or empty.
            params.add(new NameValuePair("type", type));
        }
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback,true);

    }

    /**
     * 创建消息
     */
    @Override
    public void createChat(ChatMsgDM message, RequestDataCallback<Chat> callback) {
        // A recalled message is not sent, and the callback is never invoked for it.
        if(message.isRecall()) return;
        String url = RuntimeData.getInstance().getURL("/api/chats/create");
        List params = new ArrayList();
        // The field rules match batchCreate, but here they are posted as separate form fields
        // instead of inside a JSON list.
        params.add(new NameValuePair("user_id", message.getReceiver().getId()+""));
        params.add(new NameValuePair("content_type", message.getContent_type()));
        if(message.isText()){
            params.add(new NameValuePair("content",message.getTextContent()));
        }
        else if(message.isAudio()){
            Audio audio=message.getAudio();
            params.add(new NameValuePair("file_oss_url",audio.getFile_oss_url()));
            params.add(new NameValuePair("duration",audio.getDuration()+""));
        }
        else if(message.isImage()){
            Image image=message.getImage();
            params.add(new NameValuePair("file_oss_url",image.getFile_oss_url()));
            params.add(new NameValuePair("size", image.getSize()));
        }
        if(message.getLocalId() != null){
            params.add(new NameValuePair("local_id",message.getLocalId()+""));
        }

        HTTPCaller.Instance().post(Chat.class,url,params,callback);
    }

    /**
     * 消息举报
     * @param ids     message ids
     */
    @Override
    public void reportChat(String ids, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/chats/report");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("ids", ids));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback,false);
    }
}
