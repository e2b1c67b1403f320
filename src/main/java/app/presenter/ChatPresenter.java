/*
 * Drives a one-to-one chat screen by keeping the in-memory message list that ChatView renders,
 * building and sending outgoing messages, and merging incoming ones pushed through the event bus.
 * Outgoing text goes straight to uploadMessage. Audio, and on resend any audio or image without an
 * OSS URL, first passes through uploadMedia, whose success callback writes the uploaded URL into
 * the content and then calls uploadMessage. Messages are stored locally with create/update, and
 * their status goes from 0 (sending) to 1 (sent) or -1 (failed); 3 is written after a read report.
 * setChatUser must run before messages are sent or received, because chatUserId filters incoming
 * messages and forms the negative group id; sendMessage also does nothing until setPartner is
 * called.
 */
package app.presenter;

import android.text.TextUtils;
import android.view.View;

import app.presenter2.BasePresenter;
import app.websocket.DataListener;
import app.websocket.EventBusHolder;
import app.weex.WeexCallbackListener;

import executor.AppExecutors;
import helper.AudioMessageHelper;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.FastWordListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Content;
import com.app.model.protocol.bean.FastWord;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.Recall;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.bravatro.cyretor.R;

import app.view.BaseView;
import app.http.HttpResponse;
import json.JsonUtil;
import views.ChatView;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiFactory;
import api.MessageApi;
import app.api.UserApi;

public class ChatPresenter extends BasePresenter implements DataListener {
    /**
     * Backing list for the view; every index passed to getMessage, resendMessage, refreshMessage
     * and shouldShowTime refers to a position here, and getMessageList hands out this same list.
     */
    List<ChatMsgDM> messages;
    MessageApi chatModel;
    /**
     * created_at of the newest message successfully reported as read; it starts at 0, so the first
     * report is not blocked by it.
     */
    long lastReportTime;
    private ChatView view;
    private int chatUserId;
    /**
     * -1 until markMessagesRead finds a self-sent message in status 1 that is marked read.
     */
    int lastReadIndex = -1;
    private User partner;// 与当前用户的聊天朋友
    private List<FastWord> fastWords;
    private UserApi dataService;

    public ChatPresenter(ChatView chatview) {
        this.view = chatview;
        messages = new ArrayList<ChatMsgDM>();
        chatModel = ApiFactory.getMessageApi();
        dataService = ApiFactory.getUserApi();
        // All four keys route to onData, but only the "chat" key is acted on there; data for the
        // other three is ignored.
        EventBusHolder.getEventBus().register(ChatPresenter.class, "chat", true, this);
        EventBusHolder.getEventBus().register(ChatPresenter.class, "dialog", false, this);
        EventBusHolder.getEventBus().register(ChatPresenter.class, "interaction", false, this);
        EventBusHolder.getEventBus().register(ChatPresenter.class, "order", false, this);
    }

    @Override
    public BaseView getView() {
        return view;
    }

    //设置了当前的chatuser
    public void setChatUser(int chatUser) {
        // Order matters: chatUserId must be stored before clearUnreadCount, which looks up the
        // conversation by this id.
        chatUserId = chatUser;
        MLog.i("ChatUser", "当前聊天用户：" + chatUser);
        ChatListDM.setCurrentChatUserId(chatUser);//设置当前聊天用户id
        clearUnreadCount();
    }

    public void refreshMessage(int index) {
        ChatMsgDM msg = getMessage(index);
        // Persists the message at index through update(false), the same variant reportReadStatus
        // uses, not the update() used after sending.
        msg.update(false);
    }

    public int getChatUserId() {
        return chatUserId;
    }

    public void setPartner(User partner) {
        this.partner = partner;
    }

    /**
     * 重发消息
     */
    public void resendMessage(int index) {
        final ChatMsgDM msg = getMessage(index);
        // Resetting status to 0 and flagging re_send also makes onData skip any pushed copy of
        // this message, so it is not appended twice.
        msg.setStatus(0);
        msg.setRe_send(true);
        view.notifyItemChanged(index);
        // Media whose file never reached OSS is uploaded again first; everything else, including
        // all text, is only posted again.
        if ((msg.isAudio() && TextUtils.isEmpty(msg.getAudio().getFile_oss_url())) || (msg.isImage() && TextUtils.isEmpty(msg.getImage().getFile_oss_url()))) {
            uploadMedia(msg);
        } else {
            uploadMessage(msg);
        }
    }

    public void sendText(String msgContent) {
        // Type 0 with empty audio fields; sendMessage wraps the string in a Content JSON.
        sendMessage(0, msgContent, "", 0, "");
    }

    public void sendAudio(String record, long time) {
        // record is a local file path stored as audio_url, which uploadMedia later reads back as
        // the file to upload; time is in milliseconds.
        sendMessage(4, "", record, time, "");
    }

    public void loadFastWords() {
        dataService.fetchFastWords(new RequestDataCallback<FastWordListP>() {
            @Override
            public void dataCallback(FastWordListP fastWordListP) {
                // A null response leaves the previous fastWords untouched and does not refresh the
                // view.
                if (fastWordListP != null) {
                    fastWords = fastWordListP.getFast_words();
                    view.refreshFastWords();
                }
            }
        });
    }

    public void sendInteractionMessage(String msgContent) {
        // Goes out through chatModel.send with type "0" and no callback, so nothing is added to
        // messages or persisted.
        sendTypedMessage(0, msgContent);
    }


    /**
     * 上传聊天记录信息
     */
    private void uploadMessage(final ChatMsgDM msg) {
        // On error 0 the message becomes sent (status 1) and takes the server's created_at and id;
        // audio also swaps its local audio_url for the server's and is reserialized. Any other
        // outcome, including a null result, sets status -1, and a toast appears only when
        // error_code is -1. Both paths then persist the message and refresh the list.
        chatModel.sendChat(msg, new RequestDataCallback<Chat>() {
            @Override
            public void dataCallback(Chat result) {
                checkCallbackData(result, true);
                if (result != null && result.getError() == 0) {
                    msg.setStatus(1);
                    msg.setCreated_at(result.getCreated_at());
                    msg.setId(result.getId());
                    if (msg.isAudio()) {
                        Audio audio = msg.getAudio();
                        audio.setAudio_url(result.getAudio().getAudio_url());
                        msg.setContent(JsonUtil.toJSONString(audio));
                    }
                    // Keeps the locally cached diamond balance in step with the server's figure
                    // after a paid send, when the user has diamond info.
                    if (getCurrentUser().getDiamond_info() != null)
                        getCurrentUser().getDiamond_info().setAmount(result.getDiamond());
                    view.onMessageSent(result);
                } else {
                    msg.setStatus(-1);
                    if (result != null && msg != null)
                        msg.setCreated_at(result.getCreated_at());
                    view.refreshList(messages.isEmpty(), true);
                    if (result != null) {
                        if (result.getError_code() == -1) {
                            view.showToast(result.getError_reason());
                        }
                    }
                }
                msg.update();
                view.refreshList(messages.isEmpty(), true);
                // 游戏消息消失loading
                if (msg.isGameDice() || msg.isGameFinger()) {
                    view.hideProgress();
                }
            }
        });
    }

    public void uploadMedia(final ChatMsgDM msg) {
        // The local file comes from big_url for images and from audio_url for audio. Any other
        // type, or an empty path, returns without changing status, so the message stays as it was.
        String localUrl = "";
        if (msg.isImage()) {
            localUrl = msg.getImage().getBig_url();
        } else if (msg.isAudio()) {
            localUrl = msg.getAudio().getAudio_url();
        }
        if (TextUtils.isEmpty(localUrl)) {
            return;
        }
        ApiFactory.getCommonApi().uploadFile(localUrl, "chat", new WeexCallbackListener() {
            @Override
            public void weexCallback(String jsonData, HttpResponse httpResponse) {
                // An empty jsonData means the upload failed. View calls are posted to the main
                // thread because this callback may arrive off it, while the success path calls
                // uploadMessage straight from the callback thread.
                if (TextUtils.isEmpty(jsonData)) {
                    msg.setStatus(-1);
                    msg.update();
                    AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            view.refreshList(messages.isEmpty(), true);
                            view.showToast("上传失败");
                        }
                    });
                } else {
                    MLog.i("AppLog", "阿里云文件1：" + jsonData);
                    //更新ChatMsgDM的fileossurl
                    if (msg.isImage()) {
                        Image image = msg.getImage();
                        image.setFile_oss_url(jsonData);
                        msg.setContent(JsonUtil.toJSONString(image));
                    } else if (msg.isAudio()) {
                        Audio audio = msg.getAudio();
                        audio.setFile_oss_url(jsonData);
                        msg.setContent(JsonUtil.toJSONString(audio));
                    }
                    uploadMessage(msg);
                }
            }
        }, null);
    }

    public void sendDialogMessage(String msgContent) {
        // Same as sendInteractionMessage but with type "1".
        sendTypedMessage(1, msgContent);
    }

    /**
     * 发送消息
     *
     * @param msgType 消息类型
     * @param content 聊天消息内容
     */
    public void sendMessage(int msgType, String content, String audioUrl, long audioTime, String audioName) {
        // With no partner set, nothing is created or sent.
        if (partner == null) return;
        ChatMsgDM msg = new ChatMsgDM();
        msg.setStatus(0);
        msg.setType(msgType);
        if (msg.isText()) {
            Content content1 = new Content();
            content1.setContent(content);
            msg.setContent(JsonUtil.toJSONString(content1));
        } else if (msg.isAudio()) {
            Audio audio = new Audio();
            audio.setAudio_url(audioUrl);
            // Converts milliseconds to whole seconds with a floor of 1: 3500 ms gives 3, and 1999
            // ms gives 1 through integer division. Any value of 1000 or less, including 0, also
            // gives 1.
            audio.setDuration(audioTime > 1000 ? audioTime / 1000 : 1);
            msg.setContent(JsonUtil.toJSONString(audio));
        }
        // The conversation is keyed by the negated partner id; chatting with user 42 gives group
        // -42, which onData uses to accept incoming messages.
        msg.setGroupId(-chatUserId);
        msg.setSender_id(getCurrentUser().getId());
        msg.setCreated_at(System.currentTimeMillis());
        msg.setSender(getCurrentUser());
        msg.setReceiver(partner);
        MLog.i("AppLog", "插入数据库前的chat：" + msg.toString());
        // Shown in the list before create() writes it to the database, so the view updates even if
        // persistence is slow.
        messages.add(msg);
        view.notifyMessageAdded();
        msg.create();//数据库创建
        if (messages != null && messages.size() == 1) {
            MLog.i("AppLog", "getLocalId:" + msg.getLocalId());
            msg.getLocalId().longValue();
            msg.getCreated_at();
        }
        // Audio must be uploaded as a file before the chat is posted; sendMessage builds no image
        // content, so every other type is posted directly.
        if (msg.isAudio()) {
            uploadMedia(msg);
        } else {
            if (msg.isGameDice() || msg.isGameFinger()) {
                view.showProgress(R.string.loading, false, true);
            }
            uploadMessage(msg);
        }
    }

    /* 上报已读指的是 当app处于前台时候发送
     *
     */
    public void reportReadStatus() {
        // 退到后台时，不上报
        if (RuntimeData.getInstance().isBack()) {
            return;
        }
        if (messages != null && messages.size() > 0) {
            final ChatMsgDM chat = messages.get(messages.size() - 1);
            if (TextUtils.isEmpty(chat.getId())) {
                return;
            }
            // 当前消息未上报
            if (chat.getCreated_at() <= lastReportTime) {
                return;
            }
            if (chat.stateIsRead()) {
                MLog.i("AppLog", "已读消息 已经上报");
                return;
            }
            if (chat.isSelfSend()) {
                MLog.i("AppLog", "自己发送的不上报");
                return;
            }
            chatModel.reportRead(chat.getId(), new RequestDataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP result) {
                    if (!checkCallbackData(result, true)) {
                        return;
                    }
                    if (result.getError() == 0) {
                        // Recording the time first stops later calls for this same message from
                        // reporting it again.
                        lastReportTime = chat.getCreated_at();// 存储上报的最后一条消息
                        chat.setStatus(3);
                        chat.update(false);
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }
            });
        }
    }

    public boolean shouldShowTime(int index) {
        ChatMsgDM msg = getMessage(index);
        // A timestamp shows for the first item, or when the gap to the previous message is more
        // than 300000 ms. A gap of exactly 5:00 gives false; 5:01 gives true. Because index 0
        // short-circuits, getMessage(-1) is never called.
        return index == 0 || (msg != null && (msg.getCreated_at() - getMessage(index - 1).getCreated_at() > 5 * 60 * 1000));
    }

    public ChatMsgDM getMessage(int index) {
        return messages.get(index);
    }

    public List<FastWord> getFastWords() {
        return fastWords;
    }

    public void onMessageItemClick(View itemView, int index) {
        view.showMessageMenu(itemView, index);
    }

    public void onMenuAction(String optionType, ChatMsgDM msg) {
        // "recall" hands off to recallMessage, and "copy" copies only text messages to the
        // clipboard. Any other option does nothing.
        if (optionType.equals("recall")) {
            recallMessage(msg);
        } else if (TextUtils.equals(optionType, "copy")) {
            if (msg.isText()) {
                AudioMessageHelper.copyText(msg.getTextContent());
            }
            view.showToast(R.string.copy_success);
        }
    }

    public void sendTypedMessage(int type, String content) {
        // The numeric type is sent as a string with no callback, so a failure is not reported.
        chatModel.send(chatUserId, type + "", content, null);
    }

    /**
     * 撤回消息
     */
    public void recallMessage(final ChatMsgDM msg) {
        if (msg == null) {
            return;
        }
        // A message with no server id never reached the server, so it is recalled locally with
        // fixed text and no network call.
        if (TextUtils.isEmpty(msg.getId())) {
            applyRecallResult(msg, null);
            view.requestDataFinish();
            view.updateEmptyState(messages.isEmpty());
            return;
        }
        chatModel.recall(msg.getId(), new RequestDataCallback<Chat>() {
            @Override
            public void dataCallback(Chat result) {
                view.requestDataFinish();
                if (!checkCallbackData(result, false)) {
                    return;
                }
                if (result.getError() == 0) {
                    applyRecallResult(msg, result);
                    view.updateEmptyState(messages.isEmpty());
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    /**
     * Wraps the original content and type inside a Recall JSON so they can still be recovered,
     * then switches the message to type 1 and persists it. The local path (null result) uses fixed
     * text and action "recall"; the server path uses the server's content and action.
     */
    private void applyRecallResult(ChatMsgDM msg, Chat result) {
        if (result == null) {
            msg.setContent(JsonUtil.toJSONString(new Recall("您撤回了一条消息", msg.getContent(), msg.getType())));
            msg.setAction("recall");
        } else {
            msg.setContent(JsonUtil.toJSONString(new Recall(result.getContent(), msg.getContent(), msg.getType())));
            msg.setAction(result.getAction());
        }
        msg.setType(1);
        msg.update();
    }

    public int getLastReadIndex() {
        return lastReadIndex;
    }

    /**
     * Linear scan over the whole list. Because TextUtils.equals counts two nulls as equal, a null
     * msgId matches any message that has no id yet.
     */
    private boolean containsMessage(String msgId) {
        boolean isExist = false;
        for (int i = 0; i < messages.size(); i++) {
            ChatMsgDM message = messages.get(i);
            if (TextUtils.equals(msgId, message.getId())) {
                isExist = true;
            }
        }
        return isExist;
    }

    @Override
    public void onData(String key, List data) {
        if ("chat".equals(key)) {
            for (int i = 0; i < data.size(); i++) {
                ChatMsgDM message = (ChatMsgDM) data.get(i);
                // Accepts only messages for this conversation that are neither recalls nor "see"
                // messages. Read receipts mark the list as read; other messages are appended
                // unless they are resends, description updates or ids already present.
                if (message.getGroupId() == -chatUserId && !message.isRecall() && !message.isSee()) {
                    if (message.isRead()) {
                        markMessagesRead(message);
                    } else if (!message.isRe_send() && !message.isUpdateDesc()) {
                        if (!containsMessage(message.getId())) {
                            messages.add(message);
                        }
                    }
                }
            }
            view.updateEmptyState(messages.isEmpty());
            // After merging, the newest message may be a new incoming one, so a read report is
            // attempted for it.
            reportReadStatus();
        }
    }

    private void markMessagesRead(ChatMsgDM message) {
        for (int j = 0; j < messages.size(); j++) {
            ChatMsgDM msg = messages.get(j);
            // The caller has already dereferenced message, so this check always passes and every
            // message gets read_status 3.
            if (message != null) {
                msg.setRead_status(3);
            }
            // lastReadIndex ends at the last self-sent audio, text, image or gift in status 1. For
            // [own text sent, partner text, own image sent] it becomes 2.
            if (msg.isSelfSend() && (msg.isAudio() || msg.isText() || msg.isImage() || msg.isGift())
                    && msg.getRead_status() == 3 && msg.getStatus() == 1) {
                lastReadIndex = j;
            }
        }
    }

    public void clearUnreadCount() {
        ChatListDM chatListdm = ChatListDM.findByUserId(chatUserId);
        // 清理未读消息
        if (chatListdm != null && chatListdm.getUnReadCount() > 0) {
            chatListdm.resetUnReadCount();
        }
    }

    @Override
    public void onStatus(int status) {
    }

    public List<ChatMsgDM> getMessageList() {
        // Returns the live list, so callers see, and can change, the presenter's messages.
        return messages;
    }

    public void notifyMessageIndex(int index) {
        view.scrollToIndex(index);//去对应的pos
    }
}
