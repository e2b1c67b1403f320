/*
 * Runs a one-to-one chat screen with a single peer, identified by userId, whose conversation group
 * id is always -userId. It keeps the in-memory list `messages`, which the view indexes by
 * position. Outgoing messages are built, appended, saved locally, then either sent at once (after
 * a media upload for images and audio) or queued in pendingMessages for one batch request. Pushed
 * events arrive through onData from EventBusHolder subscriptions. Server replies update message
 * status, id and timestamp, and the results are sent to ChatView. Most send paths need
 * setChatUserId and a successful loadUserInfo first, because they return early or read fields
 * while `user` is null.
 */
package app.chat2;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.dao.bean.ChatMsgDMDao;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ChatP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.Remark;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Consetall;
import com.app.model.protocol.bean.Content;
import com.app.model.protocol.bean.Game;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GroupAbilitie;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.LoversGift;
import com.app.model.protocol.bean.Recall;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.RechargeOrder;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserCard;
import com.app.model.protocol.bean.UserDynamic;
import com.app.util.ImageUtil;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.PictureSelectUtil;
import com.app.util.WLog;
import com.cyretor.chat.R;
import com.luck.picture.lib.entity.LocalMedia;

import app.presenter2.BasePresenter;
import app.websocket.DataListener;
import app.websocket.EventBusHolder;
import app.weex.WeexCallbackListener;

import executor.AppExecutors;
import helper.AudioMessageHelper;
import db.QueryCallback;
import app.view.BaseView;
import app.http.HttpResponse;
import json.JsonUtil;
import app.api.ApiFactory;
import app.api.GiftApi;
import app.api.MessageApi;
import app.api.UserApi;
import tool.ToolItem;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ChatPresenter extends BasePresenter implements DataListener {

    /**
     * The peer's profile. It is replaced on each successful loadUserInfo; several methods return
     * early while it is null, and others read it directly.
     */
    public User user;
    public ChatView view;
    public String abTag;
    /**
     * Messages of this conversation in display order, oldest first: loadOlderMessages prepends and
     * new messages are appended. Adapter positions passed to getMessageAt, resendMessage and the
     * other position methods index into this list.
     */
    public List<ChatMsgDM> messages;
    /**
     * Outgoing messages created by createOutgoingMessage and not yet sent. sendPendingMessages
     * copies and empties it before sending them together.
     */
    public List<ChatMsgDM> pendingMessages;
    /**
     * Greeting texts; loadUserInfo replaces the whole list when the user carries greet data.
     */
    public List<String> greetings;
    public List<GroupAbilitie> groupAbilities;
    public List<ToolItem> toolItems;
    public UserApi userApi;
    public MessageApi messageApi;
    public GiftApi giftApi;
    /**
     * The peer's id. Messages of this chat are stored and matched with group id -userId, for
     * example group id -42 for userId 42.
     */
    public int userId;//用户ID
    /**
     * Recharge info copied from the user returned by loadUserInfo.
     */
    public Recharge recharge;
    /**
     * Filled only by a successful loadConsent.
     */
    public Consetall consent;
    /**
     * created_at of the last message reported as read. reportReadStatus skips any last message
     * that is not newer than this.
     */
    public long lastReadAt;
    /**
     * Last successful fetchAbilities result. findAbilityByType, getChargeAbility and isPaidChat
     * search it, and all three report nothing while it is null.
     */
    public AbilitiesP abilities;
    /**
     * Media picked by the user, sent one item per request. mediaIndex is the item currently being
     * sent. When each image send completes, the next item is sent, and after the last one both
     * fields are reset.
     */
    public List<LocalMedia> selectedMedia;
    public int mediaIndex = 0;
    /**
     * created_at and local id of the oldest loaded message. They are set when the first message is
     * created and on each load, and are only logged in this class.
     */
    public long minCreatedAt = 0;
    public long minLocalId = 0;


    public ChatPresenter(ChatView chatView) {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1001) {
                    view.setMicState(messages.isEmpty(), true);
                } else if (msg.what == 1002) {
                    int progres = (int) msg.obj;
                    view.updateCount(progres);
                } else if (msg.what == 1003) {
                    int time = (int) msg.obj;
                    view.setTimeLeft(time);

                }
            }
        };
        // The view is stored before any callback can run, because every request callback below
        // reports to it.
        this.view = chatView;
        messages = new ArrayList<>();
        toolItems = new ArrayList<>();
        userApi = ApiFactory.getUserApi();
        messageApi = ApiFactory.getMessageApi();
        ApiFactory.getUploadApi();
        giftApi = ApiFactory.getGiftApi();
        groupAbilities = new ArrayList<>();
        new ArrayList<>();
        greetings = new ArrayList<>();
        pendingMessages = new ArrayList<>();
        // Subscribes to the four actions that onData dispatches on; onDestroy unregisters the
        // whole class.
        EventBusHolder.getInstance().register(ChatPresenter.class, "chat", true, this);
        EventBusHolder.getInstance().register(ChatPresenter.class, "dialog", false, this);
        EventBusHolder.getInstance().register(ChatPresenter.class, "interaction", false, this);
        EventBusHolder.getInstance().register(ChatPresenter.class, "order", false, this);

    }

    /**
     * 加载当前聊天用户的能力列表
     */
    public void loadAbilitiesForUser() {
        // Uses the loaded user's own id rather than the userId field, so it needs loadUserInfo to
        // have succeeded first.
        loadAbilities(this.user.getId());
    }

    /**
     * 设置聊天的用户
     *
     * @param id
     */
    public void setChatUserId(int id) {
        userId = id;
        // Must follow the assignment above, because initToolItems decides the tools from userId.
        initToolItems();
        MLog.i("marlow", "当前聊天用户：" + id);
        // Records the open chat globally; onDestroy sets it back to 0.
        ChatListDM.setCurrentChatUserId(id);
        /** 清除未读消息数目 **/
        clearUnreadCount();
    }

    /**
     * 获取用户ID
     *
     * @return
     */
    public int getUserId() {
        return userId;
    }

    /***
     * 设置abtag 标签
     *
     * @param abTag
     */
    public void setAbTag(String abTag) {
        this.abTag = abTag;
    }

    /**
     * 获取聊天用户
     *
     * @return
     */
    public User getChatUser() {
        return user;
    }

    /**
     * 获取问候语列表
     *
     * @return
     */
    public List<String> getGreetingList() {
        return greetings;
    }

    /**
     * 获取能力列表
     *
     * @return
     */
    public List<GroupAbilitie> getGroupAbilities() {
        return groupAbilities;
    }

    /**
     * 清除未读消息数据
     */
    public void clearUnreadCount() {
        // A reset happens only when a chat list row exists for this peer and its unread count is
        // above zero.
        ChatListDM chatListDM = ChatListDM.findByUserId(userId);
        if (chatListDM != null && chatListDM.getUnReadCount() > 0)
            chatListDM.resetUnReadCount();

    }

    /**
     * 获取聊天消息列表
     */
    public List<ChatMsgDM> getMessageList() {
        return messages;
    }

    /**
     * 聊天提示是否为空
     */
    public boolean isChatNoticeEmpty() {
        if (user == null) {
            return true;
        }
        // True when no user is loaded, when the user has no chat notice, or when the tip was
        // closed for this peer. The preference key is built per peer, for example
        // "chat_tip_closed_42".
        return TextUtils.isEmpty(user.getChat_notice()) || SPManager.getInstance().getBoolean("chat_tip_closed_" + userId);
    }

    // 用户关闭了与 userId 聊天页顶部的提示, 之后不再显示
    public void closeChatTip(int userId) {
        // Writes the same key that isChatNoticeEmpty reads. The parameter shadows the field, so
        // the caller chooses which peer's tip is closed.
        SPManager.getInstance().putBoolean("chat_tip_closed_" + userId, true);
    }


    public boolean isUserTypeOne() {
        // Compares the peer's id itself, not a type field. Ids 1 and 2 get no game tools in
        // initToolItems and no profile opening in openSenderProfile.
        return 1 == userId;
    }

    public boolean isUserTypeTwo() {
        return 2 == userId;
    }

    public void agreeLocation(String state, String messageId) {
        // Answers a location exchange request for the given message with "agree". After
        // checkCallbackData passes, the server's reason text is shown whatever the result.
        userApi.replyExchange("location", "agree", "", userId + "", messageId, state, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseP) {
                super.dataCallback(baseP);
                if (checkCallbackData(baseP, true)) {
                    getDataStore().showToast(baseP.getError_reason());
                }
            }
        });
    }


    public void agreeWeixinExchange(String messageId, String status) {

        // Sends the peer and message ids with the "weixin" exchange type and the given status. It
        // gives the same toast-only feedback as agreeLocation.
        userApi.agreeExchange("weixin", "agree", messageId, userId + "", status, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseP) {
                if (checkCallbackData(baseP, true)) {
                    getDataStore().showToast(baseP.getError_reason());
                }
            }
        });
    }

    /**
     * 关注用户
     */
    public void followUser() {
        // On success (error 0) the local following flag is set and the gift panel is hidden. The
        // reason text is toasted in every checked case.
        userApi.followUser(userId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseP) {
                if (checkCallbackData(baseP, true)) {
                    view.showToast(baseP.getError_reason());
                    if (baseP.getError() == 0) {
                        user.setFollowing(true);
                        view.hideGiftPanel();
                    }
                }
            }
        });
    }


    /**
     * 取消关注用户
     */
    public void unfollowUser() {
        // On success the following flag is cleared and the recharge view is shown. On failure the
        // reason is toasted a second time by the else branch.
        userApi.cancelFollow(userId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol protocol) {
                if (checkCallbackData(protocol, true)) {
                    view.showToast(protocol.getError_reason());
                    if (protocol.getError() == 0) {
                        user.setFollowing(false);
                        view.showRecharge();
                    } else {
                        view.showToast(protocol.getError_reason());
                    }
                }
            }

        });
    }

    /**
     * 关注或取消关注
     */
    public void toggleFollow() {
        // The branch is chosen from the local flag. That flag only changes inside the request
        // callbacks, so a repeat call before the reply arrives takes the same branch.
        if (user == null) {
            return;
        }
        if (user.isFollowing()) {
            unfollowUser();
        } else {
            followUser();
        }
    }

    /**
     * 屏蔽用户
     */
    public void blockUser() {
        // The blacking flag is set only on error 0; the reason text is toasted in both outcomes.
        userApi.blockUser(userId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseP) {
                if (checkCallbackData(baseP, true)) {
                    if (baseP.getError() == 0) {
                        user.setBlacking(true);
                        view.showToast(baseP.getError_reason());
                    } else {
                        view.showToast(baseP.getError_reason());
                    }

                }
            }
        });
    }


    /**
     * 取消屏蔽用户
     */
    public void unblockUser() {
        // Mirror of blockUser: it clears the blacking flag on success.
        userApi.unblockUser(userId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseP) {
                if (checkCallbackData(baseP, true)) {
                    if (baseP.getError() == 0) {
                        user.setBlacking(false);
                        view.showToast(baseP.getError_reason());
                    } else {
                        view.showToast(baseP.getError_reason());
                    }

                }
            }
        });
    }

    /**
     * 切换屏蔽状态
     */
    public void toggleBlock() {
        // Like toggleFollow, it decides from the local blacking flag, which only changes when the
        // reply arrives.
        if (user == null) {
            return;
        }

        if (user.isBlacking()) {
            unblockUser();
        } else {
            blockUser();
        }
    }


    /**
     * 切换置顶状态
     */
    public void toggleTopChat(ChatListDM item) {
        // Status 1 is treated as pinned and gets unpinned; any other status gets pinned. This
        // works on the given list row only, with no request.
        if (item == null) {
            return;
        }

        if (item.getStatus() == 1) {
            item.cancelTopChatListDM();
            view.showToast("取消置顶成功");

        } else {
            item.setTopChatListDM();
            view.showToast("置顶成功");

        }
    }

    /**
     * Opens the profile only for senders other than ids 1 and 2.
     */
    public void openSenderProfile(int position) {
        ChatMsgDM msg = getMessageAt(position);
        if (msg.getSender_id() != 1 && msg.getSender_id() != 2) {
            view.openSenderProfile(position);
        }
    }

    /**
     * The first argument is an action name, "recall" or "copy", despite its name. Only text
     * messages are copied, and other action names do nothing.
     */
    public void handleMessageAction(String position, ChatMsgDM msg) {
        if (position.equals("recall")) {
            recallMessage(msg);
        } else if (TextUtils.equals(position, "copy")) {
            if (msg.isText()) {
                AudioMessageHelper.copyText(msg.getTextContent());
            }
            view.showToast(R.string.copy_success);
        }

    }

    /**
     * Passes the position straight to view.showRemaining.
     */
    public void notifyMessageChanged(int position) {
        view.showRemaining(position);
    }

    /**
     * Sends a message with no content or media, for types whose body is built inside
     * createAndSendMessage, such as the finger and dice games.
     */
    public void sendMessageOfType(int type) {
        createAndSendMessage(type, "", "", 0, "");
    }

    /**
     * The queue is copied and cleared before the request, so messages queued while it is in flight
     * go into the next batch. Inside the callback, pendingMessages refers to this copy.
     */
    public void sendPendingMessages() {
        final List<ChatMsgDM> pendingMessages = new ArrayList<>(this.pendingMessages);
        this.pendingMessages.clear();
        // Reply chats are paired with queued messages by index i, so the reply must keep the
        // request's order and have at least as many entries.
        messageApi.batchCreate(pendingMessages, new RequestDataCallback<ChatP>() {
            @Override
            public void dataCallback(ChatP chatP) {
                view.showMoreMenu();
                checkCallbackData(chatP, true);
                if (chatP != null && chatP.getError() == 0) {
                    for (int i = 0; i < pendingMessages.size(); i++) {
                        ChatMsgDM chatMsgDM = pendingMessages.get(i);
                        chatMsgDM.setStatus(1);
                        // The server's timestamp and id replace the local ones; status 1 marks the
                        // message as sent.
                        chatMsgDM.setCreated_at(chatP.getChats().get(i).getCreated_at());
                        chatMsgDM.setId(chatP.getChats().get(i).getId());
                        if (chatMsgDM.isAudio()) { // 声音
                            Audio audio = chatMsgDM.getAudio();
                            // Only the audio URL is taken from the reply. The rest of the local
                            // Audio, including its duration, is kept and serialized back into the
                            // content.
                            audio.setAudio_url(chatP.getChats().get(i).getAudio().getAudio_url());
                            chatMsgDM.setContent(JsonUtil.toJSONString(audio));

                        } else if (chatMsgDM.isImage()) { // 图片

                            Image image = chatMsgDM.getImage();
                            Image imageConfig = chatP.getChats().get(i).getImage();
                            // Each server image URL overwrites the local one only when it is
                            // non-empty, so a missing value keeps the local path.
                            if (!TextUtils.isEmpty(imageConfig.getPreview_url())) {
                                image.setPreview_url(imageConfig.getPreview_url());
                            }
                            if (!TextUtils.isEmpty(imageConfig.getBig_url())) {
                                image.setBig_url(imageConfig.getBig_url());
                            }
                            chatMsgDM.setContent(JsonUtil.toJSONString(image));

                        } else if (chatMsgDM.isGameFinger() || chatMsgDM.isGameDice()) {
                            // Game content and result come from the server, for example the dice
                            // result, and are written back into the message JSON.
                            Game game = chatMsgDM.getGame();
                            Game gameConfig = chatP.getChats().get(i).getGame();
                            game.setContent(gameConfig.getContent());
                            game.setResult(gameConfig.getResult());
                            chatMsgDM.setContent(JsonUtil.toJSONString(game));
                        }
                        // The diamond balance is set from each returned chat in turn, so the value
                        // from the last chat in the batch remains.
                        if (getUser().getDiamond_info() != null) {
                            getUser().getDiamond_info().setAmount(chatP.getChats().get(i).getDiamond());
                        }
                        view.showChatInfo(chatP.getChats().get(i));

                    }
                    // Each message is saved once, after all its fields are final.
                    for (int i = 0; i < pendingMessages.size(); i++) {
                        pendingMessages.get(i).update();
                    }

                    view.setMicState(messages.isEmpty(), true);
                    for (int i = 0; i < pendingMessages.size(); i++) {
                        ChatMsgDM chatMsgDM = pendingMessages.get(i);
                        if (chatMsgDM.isGameDice() || chatMsgDM.isGameFinger()) {
                            view.hideProgress();
                        }
                        // For each sent image, the next picked media item is sent when there is
                        // one. The chained send goes through sendMediaWithUrl and
                        // createAndSendMessage, not through this queue. For example, with 3 picked
                        // items and mediaIndex 0, one sent image moves the index to 1.
                        if (chatMsgDM.isImage()) {
                            if (selectedMedia != null && mediaIndex < selectedMedia.size() - 1) {
                                mediaIndex = mediaIndex + 1;
                                sendMediaWithUrl(selectedMedia.get(mediaIndex).getPath(), formatMediaSize(selectedMedia.get(mediaIndex)));
                            } else {
                                selectedMedia = null;
                                mediaIndex = 0;
                            }

                        }
                    }

                } else {
                    // On failure or a null reply, every queued message gets status -1, which
                    // onStatus later resends. Timestamps are copied only when the reply has a
                    // chats list, again by index.
                    for (int i = 0; i < pendingMessages.size(); i++) {
                        ChatMsgDM msg = pendingMessages.get(i);
                        msg.setStatus(-1);
                        if (chatP != null && chatP.getChats() != null)
                            msg.setCreated_at(chatP.getChats().get(i).getCreated_at());
                    }
                    view.setMicState(messages.isEmpty(), true);
                    // Only error code -1 produces a toast on this path.
                    if (chatP != null && chatP.getError_code() == -1) {
                        view.showToast(chatP.getError_reason());
                    }

                }
                // Empties the local copy only; the field queue may already hold newer messages.
                pendingMessages.clear();

            }
        });

    }

    /**
     * 发送声音消息
     *
     * @param audioUrl
     * @param second
     */
    public void sendAudioMessage(String audioUrl, long second) {
        // The value is read as milliseconds by createAndSendMessage: 3500 becomes a duration of 3,
        // and anything up to 1000, including 0, becomes 1.
        createAndSendMessage(4, "", audioUrl, second, "");
    }

    /**
     * 发送图片消息静默发送
     *
     * @param imageUrl
     */
    public void sendImageMessageSilently(String imageUrl, String size, int messageType) {
        // Queues an image (type 2) for the next batch instead of sending it. messageType is not
        // passed on, and the watcher flag is fixed to false.
        sendMessageSilently(imageUrl, size, false, true);
    }

    /**
     * 发送图片消息静默发送
     *
     * @param imageUrl
     */
    public void sendMessageSilently(String imageUrl, String size, boolean isWatcher, boolean flag) {
        // When isWatcher is true nothing is created. Otherwise flag is passed on as
        // createOutgoingMessage's own isWatcher argument.
        if (!isWatcher) {
            createOutgoingMessage(2, "", imageUrl, 0, size, flag);
        }
    }

    /**
     * 发送语音消息，暂存等待批量发送
     *
     * @param url
     * @param duration
     */
    public void sendAudioMessageSilently(String url, long duration, boolean isWatcher) {
        // Queues an audio message (type 4) for the next batch; the duration follows the same
        // millisecond rule as sendAudioMessage.
        createOutgoingMessage(4, "", url, duration, "", isWatcher);
    }

    /**
     * 再次发送消息
     *
     * @param position
     */
    public void resendMessage(int position) {
        // Resets the message to status 0 with the resend flag, and tells the view to redraw that
        // position before any network call.
        ChatMsgDM msg = getMessageAt(position);
        msg.setStatus(0);
        msg.setRe_send(true);
        view.showUnread(position);
        // Media whose file_oss_url is still empty never finished uploading, so it is uploaded
        // again. Everything else is posted as is.
        if ((msg.isAudio() && TextUtils.isEmpty(msg.getAudio().getFile_oss_url())) || (msg.isImage() && TextUtils.isEmpty(msg.getImage().getFile_oss_url()))) {
            uploadMedia(msg);
        } else {
            pushMessageToServer(msg);
        }
    }

    public void reportReadStatus() {
        // Nothing is reported while the app is in the background.
        if (RuntimeData.getInstance().isBack()) return;
        if (messages != null && messages.size() > 0) {
            // Only the newest message is considered. It must have a server id, be newer than
            // lastReadAt, not be read yet and not be sent by this user.
            final ChatMsgDM msg = messages.get(messages.size() - 1);
            if (TextUtils.isEmpty(msg.getId())) return;
            if (msg.getCreated_at() <= lastReadAt) return;
            if (msg.stateIsRead()) {
                MLog.i("tenby", "已读消息 已经上报");
                return;
            }
            if (msg.isSelfSend()) {
                MLog.i("tenby", "自己发送的不上报");
                return;
            }
            // Audio messages are never reported here.
            if (!msg.isAudio()) {
                messageApi.markRead(msg.getId(), new RequestDataCallback<GeneralResultP>() {
                    @Override
                    public void dataCallback(GeneralResultP result) {
                        if (checkCallbackData(result, true)) {
                            if (result.getError() == 0) {
                                // lastReadAt advances and the message is saved as status 3 only
                                // after the server accepts, so a failed report is tried again on
                                // the next call.
                                lastReadAt = msg.getCreated_at();
                                msg.setStatus(3);
                                msg.update(false);
                            } else {
                                view.showToast(result.getError_reason());
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 加载能力列表
     *
     * @param userId
     */
    public void loadAbilities(int userId) {
        // The abilities are stored and shown only when the reply has no error. The reply's reason
        // text is toasted in both cases.
        messageApi.fetchAbilities("chat", userId, new RequestDataCallback<AbilitiesP>() {
            @Override
            public void dataCallback(AbilitiesP abilitiesP) {
                if (checkCallbackData(abilitiesP, true)) {
                    if (abilitiesP.isErrorNone()) {
                        ChatPresenter.this.abilities = abilitiesP;
                        view.showAbilities(abilitiesP);

                    }
                    getDataStore().showToast(abilitiesP.getError_reason());
                }

            }

        });

    }

    /**
     * 创建并发送消息
     */
    public void createAndSendMessage(int type, String content, String mediaUrl, long mediaSecond, String size) {
        // Without a loaded peer nothing happens, because sender and receiver are taken from the
        // two users.
        if (user == null) {
            return;
        }

        ChatMsgDM msg = new ChatMsgDM();
        msg.setStatus(0);
        msg.setType(type);
        // The message body is JSON whose shape depends on the type: Content for text, Image for
        // images, Audio for audio, and Game for the finger and dice games. Other types get no
        // content here.
        if (msg.isText()) {
            Content c = new Content();
            c.setContent(content);
            msg.setContent(JsonUtil.toJSONString(c));

        } else if (msg.isImage()) { // 图片
            Image image = new Image();
            image.setBig_url(mediaUrl);
            image.setPreview_url(mediaUrl);
            // All three image URLs start as the local path. The server URLs replace them after
            // sending.
            image.setLocal_url(mediaUrl);
            image.setSize(size);
            msg.setContent(JsonUtil.toJSONString(image));
        } else if (msg.isAudio()) { // 声音
            Audio audio = new Audio();
            audio.setAudio_url(mediaUrl);
            // Milliseconds to whole seconds, rounding down, with a minimum of 1. For example,
            // 61999 becomes 61 and 500 becomes 1.
            audio.setDuration(mediaSecond > 1000 ? mediaSecond / 1000 : 1);
            msg.setContent(JsonUtil.toJSONString(audio));
        } else if (msg.isGameFinger()) {//猜拳
            Game game = new Game();
            game.setContent("猜拳");
            msg.setContent(JsonUtil.toJSONString(game));
        } else if (msg.isGameDice()) {//骰子
            Game game = new Game();
            game.setContent("骰子");
            msg.setContent(JsonUtil.toJSONString(game));
        }
        // Ties the message to this conversation, using the same negative group id that onData and
        // the database queries match on.
        msg.setGroupId(-userId);
        msg.setSender_id(getUser().getId());
        msg.setCreated_at(System.currentTimeMillis());
        msg.setSender(getUser());
        msg.setReceiver(user);

        MLog.i("tenby", "插入数据库前的chat：" + msg.toString());
        // Added to the list before it is saved or sent, so the view shows it at once with status
        // 0.
        messages.add(msg);
        view.showPayDialog();

        if (!msg.isGameDice() && !msg.isGameFinger()) {
            view.onFollowChanged(messages.isEmpty());
        }

        // Saves the message locally; its local id is read right after this.
        msg.create();

        // When this is the only message in the list, it also becomes the oldest-message marker.
        if (messages != null && messages.size() == 1) {
            MLog.i("tenby", "getLocalId:" + msg.getLocalId());
            minLocalId = msg.getLocalId();
            minCreatedAt = msg.getCreated_at();
        }

        /** 发送语音和图片需要先上传 **/
        if (msg.isImage() || msg.isAudio()) {
            uploadMedia(msg);
        } else {
            // Game messages show a progress dialog, which is hidden when the send reply arrives.
            if (msg.isGameDice() || msg.isGameFinger()) {
                view.showProgress(R.string.loading, false, true);
            }
            pushMessageToServer(msg);
        }


    }

    /**
     * 创建聊天消息
     */
    public void createOutgoingMessage(int type, String content, String mediaUrl, long mediaSecond, String size, boolean isWatcher) {
        // Builds a message in the same way as createAndSendMessage, but queues it in
        // pendingMessages for sendPendingMessages instead of sending it now.
        if (user == null) {
            return;
        }

        ChatMsgDM msg = new ChatMsgDM();
        msg.setStatus(0);
        msg.setType(type);
        if (msg.isText()) {
            Content c = new Content();
            c.setContent(content);
            msg.setContent(JsonUtil.toJSONString(c));

        } else if (msg.isImage()) { // 图片
            Image image = new Image();
            image.setBig_url(mediaUrl);
            image.setPreview_url(mediaUrl);
            image.setLocal_url(mediaUrl);
            // The given URL is stored as the upload URL, so resendMessage posts this message
            // directly and skips the upload.
            image.setFile_oss_url(mediaUrl);
            image.setSize(size);
            msg.setContent(JsonUtil.toJSONString(image));
        } else if (msg.isAudio()) { // 声音
            Audio audio = new Audio();
            audio.setAudio_url(mediaUrl);
            audio.setFile_oss_url(mediaUrl);
            audio.setDuration(mediaSecond > 1000 ? mediaSecond / 1000 : 1);
            msg.setContent(JsonUtil.toJSONString(audio));
        } else if (msg.isGameFinger()) {//猜拳
            Game game = new Game();
            game.setContent("猜拳");
            msg.setContent(JsonUtil.toJSONString(game));
        } else if (msg.isGameDice()) {//骰子
            Game game = new Game();
            game.setContent("骰子");
            msg.setContent(JsonUtil.toJSONString(game));
        }
        msg.setGroupId(-userId);
        msg.setSender_id(getUser().getId());
        msg.setCreated_at(System.currentTimeMillis());
        msg.setSender(getUser());
        msg.setReceiver(user);

        MLog.i("tenby", "插入数据库前的chat：" + msg.toString());
        messages.add(msg);
        view.showPayDialog();

        if (!msg.isGameDice() && !msg.isGameFinger()) {
            view.onFollowChanged(messages.isEmpty());
        }

        msg.create();

        if (messages != null && messages.size() == 1) {
            MLog.i("tenby", "getLocalId:" + msg.getLocalId());
            minLocalId = msg.getLocalId();
            minCreatedAt = msg.getCreated_at();
        }

        if (msg.isGameDice() || msg.isGameFinger()) {
            view.showProgress(R.string.loading, false, true);
        }
        // Queued only after it is saved, so the batch reply can update the saved record.
        pendingMessages.add(msg);

    }

    /**
     * 加载情侣礼物
     */
    public void loadLoversGift() {
        // Shows the result only when the reply reports success; failures are silent.
        userApi.loadLoversGift(String.valueOf(userId), new RequestDataCallback<LoversGift>() {
            @Override
            public void dataCallback(LoversGift loversGift) {
                super.dataCallback(loversGift);
                if (loversGift != null && loversGift.isSuccess()) {
                    view.showLoversGift(loversGift);
                }
            }
        });
    }

    /**
     * 发送文本消息
     *
     * @param text
     */
    public void sendTextMessage(String text) {
        // Type 0 is text.
        createAndSendMessage(0, text, "", 0, "");
    }

    /**
     * 发送文本消息--并带参数
     *
     * @param text
     */
    public void sendTextMessageWithFlag(String text, boolean isWatcher) {
        // Same as sendTextMessage, but queued for the next batch.
        createOutgoingMessage(0, text, "", 0, "", isWatcher);
    }

    /***
     * 申请交换微信
     */

    public void shareWeixin(String content) {
        // Asks the server to exchange "weixin" contacts with the peer, with the given text. It
        // shows the loading view and the reply's reason once checkCallbackData passes.
        userApi.applyExchange("weixin", String.valueOf(userId), content, new RequestDataCallback<BaseProtocol>() {
                    @Override
                    public void dataCallback(BaseProtocol baseP) {
                        if (checkCallbackData(baseP, true)) {
                            view.showLoadingView();
                            getDataStore().showToast(baseP.getError_reason());
                        }
                    }
                }
        );
    }

    public void sendInputState(int type, String content) {
        // The type number is sent as a string. The callback is null, so the reply is ignored.
        messageApi.sendInputStatus(userId, "" + type, content, null);
    }

    public void sendCommand(String msg) {
        // Input state type 1 carries a command text.
        sendInputState(1, msg);
    }

    public void sendTypingState(String msg) {

        // Input state type 0 carries a typing indicator; onResume sends it with "text".
        sendInputState(0, msg);

    }


    public void sendLocation(String address) {
        // Requests a location exchange with the given address and toasts the reply's reason.
        userApi.requestExchange("location", String.valueOf(userId), "", address, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseP) {
                super.dataCallback(baseP);
                if (checkCallbackData(baseP, true)) {
                    getDataStore().showToast(baseP.getError_reason());
                }
            }
        });
    }

    /**
     * 选择图片
     */
    public void pickImage() {
        PictureSelectUtil.selectImage(1, false, false, true, 15);
    }

    public void setSelectedImages(List<LocalMedia> localMedias) {
        selectImages(localMedias, false);
    }

    /**
     * Sending starts from the item at mediaIndex, which is 0 after the last batch finished. The
     * remaining items are sent one by one from the send callbacks. The list must not be empty.
     */
    public void selectImages(List<LocalMedia> localMedias, boolean isWatcher) {
        selectedMedia = localMedias;
        LocalMedia localMedia = localMedias.get(mediaIndex);
        String size = formatMediaSize(localMedia);
        String mediaUrl = localMedia.getPath();
        sendMediaMessage(mediaUrl, size, isWatcher);
    }

    public void reportUser(int userId) {
        // Reports the id passed in, not the field. On success the message list is refreshed.
        userApi.report(String.valueOf(userId), "chat", new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseP) {
                if (checkCallbackData(baseP, true)) {
                    if (baseP.isErrorNone()) {
                        view.refreshMessages();
                    }

                }
            }
        });
    }

    public List<ToolItem> getToolItems() {
        return toolItems;
    }

    /**
     * Copies the peer's profile fields into a card for the first row of the chat. It needs user to
     * be loaded.
     */
    public UserCard buildUserCard() {
        UserCard userCard = new UserCard();
        userCard.setAge(user.getAge());
        userCard.setId(user.getId());
        userCard.setNickname(user.getNickname());
        userCard.setAvatar_url(user.getAvatar_url());
        userCard.setSex(user.getSex());
        userCard.setReal_person_status(user.getReal_person_status());
        userCard.setDegree(user.getDegree());
        userCard.setIdcard_auth(user.getIdcard_auth());
        userCard.setInfo_text(user.getInfo_text());
        userCard.setDating(user.getDating());
        userCard.setDating_purpose(user.getDating_purpose());
        userCard.setCohabitation(user.getCohabitation());
        userCard.setLocation(user.getLocation_description());


        return userCard;
    }

    /**
     * A time label is shown for the first row, for the row right after a leading user card, and
     * for any row created more than 300000 ms (five minutes) after the row before it. For example,
     * 1300001 - 1000000 = 300001, which shows the label.
     */
    public boolean shouldShowTime(int position) {

        ChatMsgDM msg = getMessageAt(position);
        /**
         * 第一条消息
         */
        if (position == 0) {
            return true;
        }
        /**
         * 第一个动态卡片
         */
        if (position == 1 && getMessageAt(position - 1).isUsercard()) {
            return true;
        }
        /**
         * 后面的消息，与上一条消息间隔超过五分钟
         */
        if (msg != null && msg.getCreated_at() - getMessageAt(position - 1).getCreated_at() > 300000L) {
            return true;
        }
        return false;
    }

    /**
     * Throws for a position outside the list; callers pass adapter positions.
     */
    public ChatMsgDM getMessageAt(int position) {
        return messages.get(position);
    }


    /**
     * Returns the first ability whose type matches and that has a tip popup. Abilities without a
     * popup never match.
     */
    public GroupAbilitie findAbilityByType(String type) {

        if (abilities == null) {
            return null;
        }
        List<GroupAbilitie> groupAbilities = abilities.getAbilities();
        if (groupAbilities != null) {
            for (GroupAbilitie groupAbilitie : groupAbilities) {
                if (groupAbilitie.getTip_popup() != null && TextUtils.equals(type, groupAbilitie.getType())) {
                    return groupAbilitie;
                }

            }
        }

        return null;
    }

    /**
     * 标记消息状态已读
     *
     * @param tipMessage
     */
    public final void markMessagesRead(ChatMsgDM tipMessage) {
        // When a read receipt is passed, every message in the list gets read status 3. With null
        // the list is left as it is.
        for (int i = 0; i < messages.size(); i++) {
            ChatMsgDM chat = messages.get(i);
            if (tipMessage != null) {
                chat.setRead_status(3);
            }
            if (chat.isSelfSend()) {
                if (chat.isAudio() || chat.isText() || chat.isImage() || chat.isGift()) {
                    if (chat.getRead_status() == 3) {
                        chat.getStatus();
                    }
                }
            }
        }

    }

    /**
     * Throws for an index outside the greetings list; a null entry becomes an empty string.
     */
    public String getGreeting(int position) {
        return greetings.get(position) == null ? "" : greetings.get(position);
    }

    public AbilitiesP getAbilities() {
        if (abilities == null) {
            return null;
        }
        return abilities;
    }

    /**
     * 收到事件
     */
    @Override
    public void onData(String action, List data) {
        if ("chat".equals(action)) {
            for (int i = 0; i < data.size(); i++) {
                ChatMsgDM msg = (ChatMsgDM) data.get(i);
                if (msg.getGroupId() == -userId) {
                    // Recall and "see" events are skipped, as are resend and description updates
                    // below.
                    if (msg.isRecall() || msg.isSee()) {
                        continue;
                    }
                    // A read receipt from the peer marks the whole list as read instead of adding
                    // a row.
                    if (msg.isRead()) { // 对方已读
                        markMessagesRead(msg);
                    } else if (msg.isRe_send() || msg.isUpdateDesc()) {

                    } else {
                        // Cupid messages are appended through the view as well as the list below.
                        if (msg.isCupid()) {
                            view.appendMessage(msg);
                        }
                        showRingGift(msg);
                        // Pushed messages are skipped when a message with the same server id is
                        // already listed, so a repeated push does not add a duplicate row.
                        if (!containsMessage(msg.getId())) {
                            messages.add(msg);
                            view.showEmptyView();
                            view.showChatTip();
                            view.showMoreMenu();
                        }
                    }
                }
            }
            // Runs once per batch of events, after all of them are handled, so an incoming message
            // can be reported as read.
            view.onFollowChanged(messages.isEmpty());
            reportReadStatus();
        } else if (TextUtils.equals(action, "dialog")) {

        } else if (TextUtils.equals(action, "interaction")) {
            // Only the first element is used; interactions for other users are dropped.
            InterAction interAction = (InterAction) data.get(0);
            if (interAction.getUser_id() != userId) {
                return;
            }
            MLog.i("corwin", interAction.toString());
            view.showInteraction(interAction);
        } else if (action.equals("order")) {
            // A diamond balance updates the shown balance, and a vip balance marks the current
            // user as VIP and closes the dialog. Other types are ignored.
            RechargeOrder order = (RechargeOrder) data.get(0);
            if (order == null) {
                return;
            }
            if (TextUtils.equals(order.getBalance().getType(), "diamond")) {
                ChatPresenter.this.view.setBalance(order.getBalance().getAmount());
            } else if (TextUtils.equals(order.getBalance().getType(), "vip")) {
                getUser().setVip(true);
                ChatPresenter.this.view.dismissDialog();
            }
        }
    }

    /**
     * 显示出漂浮戒指
     */
    public final void showRingGift(ChatMsgDM msg) {
        // Plays the floating ring only for a gift that is a ring and whose receiver is the current
        // user.
        if (msg == null) return;
        if (!msg.isGift() || !msg.isRing()) return;
        if (msg.getGift() == null) return;
        User receiver = msg.getGift().getReceiver();
        if (receiver == null) return;
        if (receiver.getId() != getUser().getId()) return;

        Ring ring = new Ring();
        ring.setImage_url(msg.getGift().getImage_url());
        getDataStore().playRing(ring, true);
    }


    /**
     * 是否包含此消息
     *
     * @param id
     * @return
     */
    public final boolean containsMessage(String id) {
        // A full linear scan. TextUtils.equals makes a null id match any listed message whose id
        // is still null.
        boolean isContain = false;
        for (int i = 0; i < messages.size(); i++) {
            ChatMsgDM msg = messages.get(i);
            if (TextUtils.equals(id, msg.getId())) {
                isContain = true;
            }
        }
        return isContain;
    }

    /**
     * 加载消息
     */
    public void loadOlderMessages() {
        MLog.i("marlow", "minCreateAt:" + minCreatedAt + "---minLocalId:" + minLocalId);
        // The current list size is passed as the second argument. The rows found are prepended, so
        // they must come back oldest first, and their first row becomes the new oldest marker.
        List<ChatMsgDM> msgs = ChatMsgDM.getUserMessages(userId, messages.size());
        if (msgs != null && msgs.size() > 0) {
            minCreatedAt = msgs.get(0).getCreated_at();
            minLocalId = msgs.get(0).getLocalId();
            messages.addAll(0, msgs);
            view.updateProgress(0, msgs.size());
        }
        // Called whether or not anything was loaded, so the view can end its loading state.
        view.requestDataFinish();
    }

    public List<ChatMsgDM> getImageMessages() {

        // Read from the database, not from the in-memory list, so it also covers rows that are not
        // loaded yet.
        return ChatMsgDM.getAllImageMessagesByUserId(userId);
    }


    /**
     * 刷新聊天界面
     */
    public void refreshChat() {
        view.onChatClosed();
    }

    public void closeChat() {
        view.onChatClosed();
    }

    // 收费聊天: 对方的 chat 能力带收费提示
    public GroupAbilitie getChargeAbility() {
        // A chat is treated as paid when the "chat" ability with a tip popup is present in the
        // last fetched abilities.
        return findAbilityByType("chat");
    }

    public boolean isPaidChat() {
        return getChargeAbility() != null;
    }

    // 能力不可用: 弹出它的提示 (silent 时不弹)
    public void setAbilityError(GroupAbilitie ability, boolean silent) {
        // Shows the ability's tip popup unless silent is true or there is nothing to show.
        if (!silent && ability != null && ability.getTip_popup() != null)
            ApiFactory.getAppController().showTipPopup(ability.getTip_popup());
    }

    // 消息里的 app://gifts 链接: 打开更多面板(礼物)
    public void openGifts() {
        view.showMoreMenu();
    }

    // 已在服务器上的图片直接发送
    public void sendImage(Image image) {
        // Goes through the normal image path, so the big URL is passed to the upload API before
        // the message is posted.
        sendMediaWithUrl(image.getBig_url(), image.getSize());
    }

    /**
     * 获取充值信息
     */
    public Recharge getRecharge() {
        return recharge;
    }


    /***
     * 点击了消息列表
     */
    public void onItemClicked(View view, int position) {
        // The clicked item view and its position go to the view's popup.
        this.view.showPopup(view, position);

    }

    public Consetall getConsent() {
        return consent;
    }


    /**
     * 更新备注
     */
    public void updateRemark(String remark) {
        // Sends the peer's id as a string. On success the view gets the remark text and the local
        // user keeps it; otherwise the reason is toasted.
        userApi.updateRemark("" + user.getId(), remark, new RequestDataCallback<Remark>() {
            @Override
            public void dataCallback(Remark consetall) {
                if (checkCallbackData(consetall, true)) {
                    if (consetall.isErrorNone()) {
                        view.playAudio(remark);
                        ChatPresenter.this.user.setRemark(remark);

                    } else {
                        view.showToast(consetall.getError_reason());
                    }

                }
            }
        });
    }

    /**
     * 加载用户卡片对应的内容
     *
     * @param position
     */
    public void loadConsent(int position) {
        // The row at the position must be a user card; its card id is what the consent request
        // uses.
        UserCard card = getMessageAt(position).getUserCard();
        userApi.loadConsetAll(card.getId(), new RequestDataCallback<Consetall>() {
            @Override
            public void dataCallback(Consetall consetall) {
                if (checkCallbackData(consetall, true) && consetall.isErrorNone()) {
                    consent = consetall;
                    view.scrollToBottom();
                }
            }
        });
    }

    /**
     * Saves the row at the position with update(false), the same call reportReadStatus uses.
     */
    public void updateMessage(int position) {
        ChatMsgDM msg = getMessageAt(position);
        msg.update(false);

    }

    public void loadUserInfo(boolean isShowProgress) {
        if (isShowProgress) {
            view.showProgress();
        }
        // The loading state ends as soon as any reply arrives.
        userApi.loadUserDetail(String.valueOf(userId), "chat_card", new RequestDataCallback<User>(false, false, this) {
            @Override
            public void dataCallback(User user) {
                view.requestDataFinish();
                if (checkCallbackData(user, true)) {
                    if (user.getError() == 0) {
                        // The new user replaces the old one before the card is built, because
                        // buildUserCard reads the field.
                        recharge = user.getRecharge();
                        ChatPresenter.this.user = user;
                        ChatListDM.updateUserInfo(ChatPresenter.this.user);
                        if (user.getGreet() != null) {
                            // Greetings are replaced, not merged, and only when the reply carries
                            // some.
                            if (greetings.size() > 0) {
                                greetings.clear();
                            }
                            greetings.addAll(user.getGreet());
                        }
                        view.showUserCard(ChatPresenter.this.user);
                        UserCard card = buildUserCard();
                        // A hidden card means no card row is inserted or updated.
                        if (!ChatPresenter.this.user.isHidden_card()) {
                            upsertUserCardMessage(card);
                        }
                        view.appendMessage(null);
                    } else {
                        view.showToast(user.getError_reason());
                    }
                }
            }

        });
    }

    /**
     * 撤回消息
     */
    public void recallMessage(final ChatMsgDM msg) {
        // A message without a server id was never sent, so it is recalled locally only. A sent one
        // is recalled on the server first and changed locally only on success.
        if (msg == null) {
            return;
        }
        if (TextUtils.isEmpty(msg.getId())) {
            applyRecall(msg, null);
            view.requestDataFinish();
            view.onFollowChanged(messages.isEmpty());
            return;
        }
        messageApi.recallChat(msg.getId(), new RequestDataCallback<Chat>() {
            @Override
            public void dataCallback(Chat chat) {
                view.requestDataFinish();
                if (checkCallbackData(chat, false)) {
                    if (chat.getError() == 0) {
                        applyRecall(msg, chat);
                        view.onFollowChanged(messages.isEmpty());
                    } else {
                        view.showToast(chat.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 将消息替换为撤回提示
     */
    public final void applyRecall(ChatMsgDM recallMessage, Chat chat) {
        // The original content and type are kept inside the Recall JSON. The row becomes type 1 (a
        // tip) and is saved. A local recall uses a fixed text and the action "recall"; a server
        // recall uses the reply's text and action.
        if (chat == null) {
            recallMessage.setContent(JsonUtil.toJSONString(new Recall("您撤回了一条消息", recallMessage.getContent(), recallMessage.getType())));
            recallMessage.setAction("recall");
        } else {
            recallMessage.setContent(JsonUtil.toJSONString(new Recall(chat.getContent(), recallMessage.getContent(), recallMessage.getType())));
            recallMessage.setAction(chat.getAction());
        }
        recallMessage.setType(1);
        recallMessage.update();
    }

    /**
     * Builds a type 1 tip row that is already sent (status 1) and already read (3), saves it and
     * appends it without notifying the view.
     */
    public final void addTipMessage(String content) {
        ChatMsgDM msg = new ChatMsgDM();
        msg.setContent(JsonUtil.toJSONString(new Content(content)));
        msg.setStatus(1);
        msg.setType(1);
        msg.setCreated_at(System.currentTimeMillis());
        msg.setGroupId(-userId);
        msg.setSender_id(getUser().getId());
        msg.setSender(getUser());
        msg.setReceiver(user);
        msg.setRead_status(3);
        msg.create();
        messages.add(msg);
    }

    /**
     * 添加对方发布的动态消息
     */
    public void addDynamicMessage(final UserDynamic dynamic) {
        // The dynamic's id is used as the message id, and an existing row with that id stops the
        // insert, so each dynamic is added once. A tip row is added before the card row.
        if (dynamic == null) {
            return;
        }
        if (ChatMsgDM.dbOperator().findFirstBy(new QueryCallback() {

            @Override
            public void setWhereOrOrder(QueryBuilder builder) {
                builder.where(ChatMsgDMDao.Properties.Id.eq(dynamic.getId()));
            }
        }) != null) {
            MLog.i("tenby", "动态已存在，不再添加");
            return;
        }
        addTipMessage("对方发布了动态");
        ChatMsgDM msg = new ChatMsgDM();
        msg.setId(dynamic.getId());
        msg.setAction(dynamic.getClick_url());
        msg.setContent(JsonUtil.toJSONString(dynamic));
        msg.setStatus(1);
        msg.setType(17);
        msg.setCreated_at(System.currentTimeMillis());
        msg.setGroupId(-userId);
        msg.setSender_id(getUser().getId());
        msg.setSender(getUser());
        msg.setReceiver(user);
        msg.setRead_status(3);
        msg.create();
        messages.add(msg);
        view.onFollowChanged(messages.isEmpty());
    }

    /**
     * 跟新动态卡片
     */
    public synchronized ChatMsgDM upsertUserCardMessage(UserCard card) {

        ChatMsgDM old = ChatMsgDM.dbOperator().findFirstBy(new QueryCallback() {

            @Override
            public void setWhereOrOrder(QueryBuilder builder) {
                builder.where(ChatMsgDMDao.Properties.GroupId.eq(-getUserId())).orderAsc(ChatMsgDMDao.Properties.Created_at).limit(0);
            }
        });

        if (old == null) {
            ChatMsgDM chat = new ChatMsgDM();
            chat.setContent(JsonUtil.toJSONString(card));
            chat.setStatus(1);
            chat.setType(22);
            chat.setCreated_at(-1L);
            chat.setGroupId(-userId);
            chat.setSender_id(userId);
            chat.setSender(user);
            chat.setReceiver(getUser());
            chat.setRead_status(3);
            chat.create();
            // The list is cleared before reloadMessages, so the reload reads with a size of 0.
            messages.clear();
            reloadMessages();
            view.updateProgress(0, messages.size());
        } else {
            MLog.i("user_card", old.toString());
            if (old.getType() == 22) {
                MLog.i("corwin", "动态卡片已存在，不再添加");
                if (card != null) {
                    old.setCreated_at(-1L);
                    old.setContent(JsonUtil.toJSONString(card));
                    // The row stays first because its created_at is reset to -1 before saving.
                    old.update();
                    view.setMicState(messages.isEmpty(), true);
                }
            } else {
                ChatMsgDM chat = new ChatMsgDM();
                chat.setContent(JsonUtil.toJSONString(card));
                chat.setStatus(1);
                chat.setType(22);
                chat.setCreated_at(-1L);
                chat.setGroupId(-userId);
                chat.setSender_id(userId);
                chat.setSender(user);
                chat.setReceiver(getUser());
                chat.setRead_status(3);
                chat.create();
                messages.clear();
                reloadMessages();
                view.updateProgress(0, messages.size());
            }
        }
        return old;
    }

    public void initToolItems() {
        // Adds the finger-guessing and dice tools for every peer except ids 1 and 2; each call
        // appends them again.
        if (!isUserTypeTwo() && !isUserTypeOne()) {
            toolItems.add(new ToolItem("guessing_game", R.mipmap.icon_guessing_game, R.string.guessing_game));
            toolItems.add(new ToolItem("dice", R.mipmap.icon_dice, R.string.dice));
        }
    }

    /**
     * 解锁
     */
    public void unlockChat() {
        // Toasts the server's reason whenever a reply arrives.
        userApi.unlock("" + userId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseP) {
                if (baseP != null) {
                    getDataStore().showToast(baseP.getError_reason());
                }
            }
        });
    }

    /**
     * 发送语音视频请求
     *
     * @param url
     */
    public void dialVoice(String url) {
        // Shows the URL through the view and records a "dial_voice" event; no call is started
        // here.
        view.showMessage(url);
        RuntimeData.getInstance().addStatisticalEvent("dial_voice", "拨打");

    }

    /**
     * 按路由打开链接
     *
     * @param url
     */
    public void openUrl(String url) {
        ApiFactory.getAppController().openUrl(url);
    }

    /**
     * 发送视频通话
     *
     * @param channelName
     * @param token
     */
    public void startVideoCall(String channelName, String token) {
        // Needs a loaded peer. The source is set to "single_chat" on the user before the call
        // starts.
        if (this.user == null) {
            return;
        }
        user.setChild_fr("single_chat");
        MLog.i("corwin", "拨打类型:video");
        ApiFactory.getDialogNavigator().startCall(user, channelName, token);

    }

    /**
     * 发送礼物
     *
     * @param ab
     */
    public void sendGift(String ab) {
        // Sends one "normal" gift to the peer with the stored abTag. On success the gift is shown
        // and a "send_gift" event is recorded.
        giftApi.sendGift("normal", String.valueOf(userId), abTag, 1, "", new RequestDataCallback<Gift>() {
            @Override
            public void dataCallback(Gift gift) {
                view.hideProgress();
                if (checkCallbackData(gift, true)) {
                    WLog.i("corwin", "sendGift ErrorCode " + gift.getError_code());
                    WLog.i("corwin", "sendGift Error_reason " + gift.getError_reason());

                    if (gift.getError() == 0) {
                        view.showGift(gift);
                        RuntimeData.getInstance().addStatisticalEvent("send_gift", "送礼物");
                    } else {
                        view.showToast(gift.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Posts one message and applies the reply in the same way as sendPendingMessages. Status 1
     * with server id and time means success, status -1 means failure.
     */
    public final void pushMessageToServer(final ChatMsgDM msg) {
        messageApi.createChat(msg, new RequestDataCallback<Chat>() {
            @Override
            public void dataCallback(Chat chatP) {

                checkCallbackData(chatP, true);
                view.showMoreMenu();
                if (chatP != null && chatP.getError() == 0) {
                    msg.setStatus(1);
                    msg.setCreated_at(chatP.getCreated_at());
                    msg.setId(chatP.getId());
                    if (msg.isAudio()) {
                        Audio audio = msg.getAudio();
                        // Only the audio URL is taken from the reply; the local duration stays.
                        audio.setAudio_url(chatP.getAudio().getAudio_url());
                        msg.setContent(JsonUtil.toJSONString(audio));
                    } else if (msg.isImage()) {
                        Image image = msg.getImage();
                        Image imageConfig = chatP.getImage();
                        if (!TextUtils.isEmpty(imageConfig.getPreview_url())) {
                            image.setPreview_url(imageConfig.getPreview_url());
                        }
                        if (!TextUtils.isEmpty(imageConfig.getBig_url())) {
                            image.setBig_url(imageConfig.getBig_url());
                        }
                        msg.setContent(JsonUtil.toJSONString(image));
                    } else if (msg.isGameFinger() || msg.isGameDice()) {
                        Game game = msg.getGame();
                        Game gameConfig = chatP.getGame();
                        game.setContent(gameConfig.getContent());
                        game.setResult(gameConfig.getResult());
                        msg.setContent(JsonUtil.toJSONString(game));
                    }
                    if (getUser().getDiamond_info() != null) {
                        getUser().getDiamond_info().setAmount(chatP.getDiamond());
                    }
                    view.showChatInfo(chatP);
                } else {
                    // Failed messages keep their row with status -1 so onStatus or the user can
                    // resend them.
                    msg.setStatus(-1);
                    if (chatP != null && msg != null) {
                        msg.setCreated_at(chatP.getCreated_at());
                    }
                    view.setMicState(messages.isEmpty(), true);
                    if (chatP != null && chatP.getError_code() == -1) {
                        view.showToast(chatP.getError_reason());
                    }

                }
                // Saved in both outcomes, so the stored status always matches the last reply.
                msg.update();
                view.setMicState(messages.isEmpty(), true);
                if (msg.isGameDice() || msg.isGameFinger()) {
                    view.hideProgress();
                }
                // Each finished image, even a failed one, moves on to the next picked item. This
                // keeps a multi-image selection going when one image fails.
                if (msg.isImage()) {
                    if (selectedMedia != null && mediaIndex < selectedMedia.size() - 1) {
                        mediaIndex = mediaIndex + 1;
                        sendMediaWithUrl(selectedMedia.get(mediaIndex).getPath(), formatMediaSize(selectedMedia.get(mediaIndex)));
                    } else {
                        selectedMedia = null;
                        mediaIndex = 0;
                    }

                }
            }
        });
    }

    /**
     * 发送媒体消息
     *
     * @param photoUrl
     * @param size
     * @param isWatcher 为 true 时不发送
     */
    public void sendMediaMessage(String photoUrl, String size, boolean isWatcher) {
        // Type 2 is an image. When isWatcher is true nothing is created.
        if (!isWatcher) {
            createAndSendMessage(2, "", photoUrl, 0, size);
        }

    }

    public void sendMediaWithUrl(String photoUrl, String size) {
        sendMediaMessage(photoUrl, size, false);
    }

    public void uploadMedia(final ChatMsgDM msg) {
        // The source is the local path from the message body. Without one the method returns and
        // the message keeps its current status.
        String url = "";
        if (msg.isImage()) {
            url = msg.getImage().getBig_url();
        } else if (msg.isAudio()) {
            url = msg.getAudio().getAudio_url();
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ApiFactory.getUploadApi().upload(url, "chat", new WeexCallbackListener() {
            @Override
            public void weexCallback(String url, HttpResponse httpResponse) {
                // An empty URL from the upload counts as failure: the row is saved as status -1,
                // and the UI calls are posted to the main thread executor.
                if (TextUtils.isEmpty(url)) {
                    msg.setStatus(-1);
                    msg.update();
                    AppExecutors.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            view.setMicState(messages.isEmpty(), true);
                            view.showToast("上传失败");
                        }
                    });
                    return;
                }
                MLog.i("tenby", "阿里云文件1：" + url);
                // The uploaded URL is written into file_oss_url. Once set, resendMessage skips the
                // upload.
                if (msg.isImage()) {
                    Image image = msg.getImage();
                    image.setFile_oss_url(url);
                    msg.setContent(JsonUtil.toJSONString(image));
                } else if (msg.isAudio()) {
                    Audio audio = msg.getAudio();
                    audio.setFile_oss_url(url);
                    msg.setContent(JsonUtil.toJSONString(audio));
                }
                pushMessageToServer(msg);
            }
        }, null);
    }

    /**
     * 格式化文件尺寸
     *
     * @param media
     * @return
     */
    public final String formatMediaSize(LocalMedia media) {
        // Gives "widthXheight" from the media info, for example "1080X1920". When either size is
        // 0, it uses ImageUtil's size for the file instead.
        return ((0 == media.getWidth() || 0 == media.getHeight()) ?
                ImageUtil.getBitmapSize(media.getPath())
                : (media.getWidth() + "X" + media.getHeight()));

    }

    @Override
    public void onStatus(int status) {
        if (status != 0) return;// 长连接(重新)连上: 重发发送失败的消息
        // Walks the list by index and resends each message this user sent that has status -1.
        // resendMessage sets it back to 0 before sending.
        for (int i = 0; i < messages.size(); i++) if (messages.get(i).isSelfSend() && messages.get(i).getStatus() == -1) resendMessage(i);
    }

    @Override
    public void onResume() {
        // Sends a type 0 input state with "text" each time the screen resumes.
        sendTypingState("text");
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops all four subscriptions and clears the global current chat id set in setChatUserId.
        EventBusHolder.getInstance().unregister(ChatPresenter.class);
        ChatListDM.setCurrentChatUserId(0);
    }


    @Override
    public BaseView getView() {
        return view;
    }

    public void reloadMessages() {
        // Reads with the current size before clearing. The rows found become the whole list, and
        // the first one becomes the oldest marker.
        List<ChatMsgDM> msgs = ChatMsgDM.getUserMessages(userId, messages.size());
        messages.clear();
        if (msgs != null && msgs.size() > 0) {
            minCreatedAt = msgs.get(0).getCreated_at();
            minLocalId = msgs.get(0).getLocalId();
            messages.addAll(msgs);
        }
        // With null no read status changes; the view then refreshes its empty state and menu.
        markMessagesRead(null);
        view.setMicState(messages.isEmpty(), true);
        view.showMoreMenu();

    }

}
