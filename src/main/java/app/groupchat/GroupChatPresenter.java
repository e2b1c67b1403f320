/*
 * Runs a group chat screen. It keeps the current group's messages in an OrderList keyed by
 * creation time, loads pages of history through GroupChatService, and merges member events,
 * messages and gifts that arrive through the event bus. It also sends text, image, audio and game
 * messages. Outgoing messages go into the local list first, while images and audio are uploaded
 * before sendChat posts them; the server reply then gives each message its real timestamp, id and
 * URLs. Positions of messages that @-mention the current user are kept so the view can jump to
 * them. setGroup has to run before refreshing or sending, because those paths read group without a
 * null check; every change reaches the screen through MessageView calls.
 */
package app.groupchat;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import dialog.RedPacketDialog;
import dialog.RedBaoDetailDialog;
import app.presenter2.BasePresenter;
import app.weex.WeexCallbackListener;
import app.websocket.DataListener;
import app.websocket.EventBusHolder;

import com.app.model.RuntimeData;
import com.app.model.net.DownloadFileHandler;
import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Content;
import com.app.model.protocol.bean.Game;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GroupAbilitie;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.Recall;
import com.app.model.protocol.bean.RedBao;
import com.app.model.protocol.bean.RedBaoInfo;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserInfo;
import com.app.util.FileUtil;
import com.app.util.ImageUtil;
import com.app.util.MLog;
import com.app.util.OrderList;
import com.app.util.SPManager;
import com.app.util.WLog;
import com.cyretor.groupchat.R;
import com.luck.picture.lib.entity.LocalMedia;

import executor.AppExecutors;
import helper.AudioMessageHelper;
import app.view.BaseView;
import app.http.HttpResponse;
import json.JsonUtil;
import tool.ToolItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.api.ApiFactory;
import app.api.GroupChatService;

/**
 * Acts as the event-bus DataListener for the keys group, group_chats and gift, registered in the
 * constructor and unregistered by class in onDestroy.
 */
public class GroupChatPresenter extends BasePresenter implements DataListener {

    public GroupChat group;
    public MessageView view;
    public List<ToolItem> menuItems;

    /**
     * Messages keyed by created_at; every position the view passes in (getChat, resend, download,
     * red packet) is an index into this list.
     */
    public OrderList<Chat> chatList;
    /**
     * Indexes into chatList of messages that @-mention the current user. The first entry is the
     * jump target; entries are added on the first page load and on live pushes, and removed when
     * that head message is recalled.
     */
    public List<Integer> mentionPositions;

    /**
     * Holds the last history page received. A null group_chats here marks the next reply as a
     * fresh first page: refreshChatList sets it, and chatListCallback then clears the list.
     * loadMoreChats stops paging once a page came back empty.
     */
    public GroupChatMessageListP chatListResponse;
    public GroupChatService api;

    /**
     * Preference key built from the group id and the current user's id, so each user and group
     * pair stores its own last-seen time. redLastChatTime is read from it, and on first load only
     * mentions newer than that time are recorded.
     */
    public String redLastChatKey;
    public long redLastChatTime;
    /**
     * Images picked together are sent one at a time. mediaIndex points at the one in flight and is
     * advanced in sendChat's callback until the list is used up.
     */
    public List<LocalMedia> mediaList;

    public int mediaIndex = 0;
    /**
     * URLs of audio downloads in flight. isDownloading lets the view check them, and downloadAudio
     * removes a URL on either success or failure.
     */
    public List<String> downloadingUrls;
    /**
     * True between onResume and onPause; it decides whether a pushed group gift is shown in onData
     * and is what isVisible reports.
     */
    public boolean isResumed = false;

    public AbilitiesP abilitiesP;



    /**
     * The collections are created before the bus registrations, so onData finds them non-null. The
     * three registrations differ only in key and in the boolean flag passed for gift.
     */
    public GroupChatPresenter(MessageView view) {
        this.view = view;
        chatList = new OrderList<>();
        menuItems = new ArrayList<>();
        chatListResponse = new GroupChatMessageListP();
        mentionPositions = new ArrayList<>();

        api = ApiFactory.getGroupChatService();
        downloadingUrls = new ArrayList<>();

        EventBusHolder.getEventBus().register(
                GroupChatPresenter.class,
                "group",
                true,
                this);
        EventBusHolder.getEventBus().register(
                GroupChatPresenter.class,
                "group_chats",
                true,
                this);
        EventBusHolder.getEventBus().register(
                GroupChatPresenter.class,
                "gift",
                false,
                this);
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * Only acts for users who are anchors. For those whose sex value is 1, any status above 4 is
     * capped to 4. For example, status 6 becomes 4, so notifyItemChanged(-1) is called instead of
     * the worse-network tip.
     */
    @Override
    public void onStatus(int status) {
        if (getUser2().isAnchor()) {
            if (getUser2().getSex() == 1) {
                if (status > 4) {
                    status = 4;
                }
            }
            // Statuses 0, 3, 4, 5, 6 and 7 each drive one view call, with 5 to 7 passing a
            // connection-tip string id. Other values fall through and change nothing.
            switch (status) {
                case 0:
                    view.clearChats();
                    break;
                case 3:
                    view.showEmptyView();
                    break;
                case 4:
                    view.notifyItemChanged(-1);
                    break;
                case 5:
                    view.notifyItemChanged(R.string.ws_connect_tip_net_bad);
                    break;
                case 6:
                    view.notifyItemChanged(R.string.ws_connect_tip_net_too_bad);
                    break;
                case 7:
                    view.notifyItemChanged(R.string.ws_connect_tip_net_wobble);
                    break;
            }
        }
    }
    // 获取底部功能菜单列表
    public List<ToolItem> getMenuItems() {
        return menuItems;
    }

    // 找到第一条@的消息 先记住它的position
    public int getFirstMentionPosition() {
        // Returns 0 when no mention is recorded, which is the same index as the top of the list.
        if (mentionPositions != null && mentionPositions.size() != 0) {
            return mentionPositions.get(0);
        }
        return 0;
    }

    // 重发消息
    public void resendMessage(int position) {
        // The status is set to 0 before the retry; sendChat later sets 1 on success or -1 on
        // failure. The row is removed from the view while the retry runs.
        Chat mChat = getChat(position);
        if (mChat == null) {
            return;
        }
        mChat.setStatus(0);
        view.removeChatAt(position);
        MLog.i("ansen", "onResendMsg updateItem position:" + position);

        MLog.i("ansen", "重发消息");
        // && binds tighter than ||, so this reads as (audio without an uploaded URL) or (image
        // without an uploaded URL). Only such media goes back through uploadMedia; everything else
        // is posted again directly.
        if (mChat.isAudio() && TextUtils.isEmpty(mChat.getAudio().getFile_oss_url())
                || mChat.isImage() && TextUtils.isEmpty(mChat.getImage().getFile_oss_url())) {
            uploadMedia(mChat);
        } else {
            sendChat(mChat);
        }
    }

    public void sendTextMessage(String content, int top) {
        sendMessage2("text/normal", content, "", 0, "", top);
    }

    /**
     * 保存最后一条消息的时间
     */
    public void saveRedLastChatTime() {
        // Stores the created_at of the list's last element under redLastChatKey; setGroup reads it
        // back as redLastChatTime. Nothing is written when the list is empty.
        Chat mChat = chatList.isEmpty() ? null : chatList.get(chatList.size() - 1);
        if (mChat != null) {
            SPManager.getInstance().putLong(redLastChatKey, mChat.getCreated_at());
        }
    }

    // 设置当前群组
    public void setGroup(GroupChat group) {
        // group must be assigned first because the key uses its id. initMenuItems appends without
        // clearing, so each setGroup call adds the two menu entries again.
        this.group = group;
        this.redLastChatKey = group.getId() + "GroupRedLastChat" + getUser2().getId();
        this.redLastChatTime = SPManager.getInstance().getLong(redLastChatKey);
        // 初始化工具菜单
        initMenuItems();
    }

    /**
     * 刷新数据
     */
    public void refreshChatList() {
        // Nulling group_chats makes chatListCallback treat the reply as a first page, which clears
        // chatList and looks for unread mentions. The empty cursor asks for the latest page.
        chatListResponse.setGroup_chats(null);
        api.requestGroupMessages("", "" + group.getId(), chatListCallback);
    }

    // 发送语音消息
    public void sendAudioMessage(String path, long duration) {
        sendMessage2("audio/normal", "", path, duration, "", 0);
    }


    public void initMenuItems() {// 设置底部功能菜单栏图标
        menuItems.add(new ToolItem("guessing_game", R.mipmap.icon_guessing_game, R.string.guessing_game));
        menuItems.add(new ToolItem("dice", R.mipmap.icon_dice, R.string.dice));
    }

    // 获取用户个人信息
    public void loadUserInfo(int userId) {
        // Does nothing until a group is set. A successful reply opens the profile; a failed one
        // shows the server's error reason.
        if (group == null) {
            return;
        }
        api.requestGroupUserInfo(String.valueOf(userId), String.valueOf(group.getId()), new RequestDataCallback<UserInfo>() {
            @Override
            public void dataCallback(UserInfo response) {
                if (checkCallbackData(response, true)) {
                    if (response.isSuccess()) {
                        view.openUserProfile(response.getUser());
                    } else {
                        view.showToast(response.getError_reason());
                    }
                }
            }
        });
    }

    // 计算是否需要显示时间轴（间隔时间>5分钟）
    public boolean needsTimeTip(int position) {
        // Position 0 always gets a time tip. Otherwise a tip is shown when the gap to the previous
        // message is over 300000 ms, five minutes. For example, messages at 600000 and 901000
        // differ by 301000, so a tip is shown; a gap of exactly 300000 shows none.
        Chat mChat = getChat(position);
        if (position == 0) {
            return true;
        }

        if (mChat != null && getChat(position - 1) != null
                && mChat.getCreated_at() - getChat(position - 1).getCreated_at() > 300000L) {
            return true;
        }

        return false;
    }

    /**
     * 发送不带@信息的消息
     */
    public void sendMessage2(String contentType, String mContent, String url, long duration, String size, int isTop) {
        // Sends with an empty mention list; sendTextWithMentions is the path that fills it in.
        sendMessageInternal(contentType, mContent, url, duration, size, isTop,"");
    }

    public final String getMediaDescription(LocalMedia media) {
        // Uses the media's own dimensions as width X height, for example 1080X1920. If either
        // dimension is 0, the size is read from the file through ImageUtil.
        return (media.getWidth() == 0 || media.getHeight() == 0) ? ImageUtil.getBitmapSize(media.getPath())
                : media.getWidth() + "X" + media.getHeight();
    }

    /**
     * 将消息内容替换为撤回提示
     */
    public final void applyRecall(Chat mChat, Chat action) {
        // Turns mChat into a tip in place and keeps the old content inside the Recall object. With
        // no action, the default self-recall text and action recall are used; otherwise the
        // action's text and action are copied. The content type becomes tip/normal so the row is
        // drawn as a tip.
        if (action == null) {
            mChat.setContent(JsonUtil.toJSONString(new Recall("您撤回了一条消息",
                    mChat.getContent(), 1)));
            mChat.setAction("recall");
        } else {
            mChat.setContent(JsonUtil.toJSONString(
                    new Recall(action.getContent(),
                            mChat.getContent(), 1)
            ));
            mChat.setAction(action.getAction());
        }
        mChat.setContent_type("tip/normal");
    }

    public GroupAbilitie findAbility(String type) {
        // Linear search by type. It returns null before abilitiesP is set, or when no ability
        // matches.
        if (abilitiesP == null) {
            return null;
        }
        List<GroupAbilitie> list = abilitiesP.getAbilities();
        if (list != null) {
            for (GroupAbilitie bean : list) {
                if (TextUtils.equals(type, bean.getType())) {
                    return bean;
                }
            }
        }
        return null;
    }

    public GroupChat getGroup() {
        return group;
    }// 获取当前组聊天信息

    @Override
    public void onPause() {
        super.onPause();
        // Cleared here so gifts pushed while the screen is paused are handed to the function
        // router in onData.
        isResumed = false;
    }



    /**
     * For a gift the user sent, the receiver is shown. For a gift the user received, the sender is
     * shown. For any other gift, null is passed to showBlockedUser.
     */
    public void onGiftClicked(int position) {
        Chat mChat = getChat(position);
        if (mChat == null) {
            return;
        }
        Gift gift = mChat.getGift();
        if (gift == null) {
            return;
        }
        User user = null;
        if (mChat.isSelfSend()) {
            user = gift.getReceiver();
        } else if (gift.getReceiver().getId() == getUser2().getId()) {
            user = mChat.getSender();
        }
        view.showBlockedUser(user);
    }

    @Override
    public void onData(String key, List data) {
        // Each item of a group push is cast to MemberGroup and shown on its own.
        if (TextUtils.equals(key, "group")) {
            for (int i = 0; i < data.size(); i++) {
                MemberGroup memberGroup = (MemberGroup) data.get(i);
                MLog.i("nixing", memberGroup.getSender().getSex() + "");
                view.showMemberGroup(memberGroup);
            }
        } else if (TextUtils.equals(key, "group_chats")) { // 当前组聊天信息
            // Live messages are ignored until setGroup has run.
            if (group == null) {// 当前组信息为空
                return;
            }
            for (int i = 0; i < data.size(); i++) {
                Chat mChat = (Chat) data.get(i);
                // Pushes for other groups are dropped.
                if (mChat.getGroup_id() == group.getId()) { // 当前条数据所属组ID与当前组ID相同
                    // The view is updated for every message of this group, including recalls and
                    // top messages, before the list itself is touched.
                    view.updateChatItem(mChat, mChat.isTopPast());

                    if (mChat.isRecall()) {// 撤回消息
                        handleRecalledChat(mChat);
                    } else if (!mChat.isTop() && !isDuplicateChat(mChat)) {
                        chatList.add(mChat.getCreated_at(), mChat);
                        // Records the index of the new entry when it mentions the current user.
                        // The first such mention also dismisses the loading indicator.
                        if (mChat.isTextMention() && mChat.isAtOwn(getUser2().getId())) {
                            mentionPositions.add(chatList.size() - 1);
                            if (mentionPositions.size() == 1) {
                                view.dismissLoading();
                            }
                        }
                    }
                }
            }
            // Runs once per push, after all items are merged.
            view.setLoadingState(chatList.isEmpty());
        } else if (TextUtils.equals(key, "gift")) {
            // Only the first gift of the pushed list is used.
            Gift gift = (Gift) data.get(0);
            if (gift.isGroupGift()) {
                // The gift is shown only while the screen is not resumed and only for the current
                // group.
                if (!isResumed && group != null && gift.getGroup_id() == group.getId()) {
                    ApiFactory.getFunctionRouter().onGiftReceived(gift);// 显示礼物图片
                }
            }
        }
    }

    public void sendMessageInternal(String contentType,
                                     String mContent,
                                     String url,
                                     long duration, String size,
                                     int isTop, String mentionIds) {
        // Builds the outgoing Chat from the content type. Text, image and audio each serialize
        // their own bean into content, and game types then replace that content with a Game bean.
        // The sender, group and local timestamp are set before it is listed and shown.
        Chat mChat = new Chat();
        mChat.setTop(isTop);
        mChat.setContent_type(contentType);
        mChat.setMention_ids(mentionIds);


        if (mChat.isText() || mChat.isTextMention()) {// 发送文字消息
            Content content = new Content();
            content.setContent(mContent);
            mChat.setContent(JsonUtil.toJSONString(content));
        } else if (mChat.isImage()) { // 发送图片消息
            Image image = new Image();
            image.setBig_url(url);
            image.setPreview_url(url);
            image.setLocal_url(url);
            image.setSize(size);
            mChat.setContent(JsonUtil.toJSONString(image));
        } else if (mChat.isAudio()) {// 发送语音消息
            Audio audio = new Audio();
            audio.setAudio_url(url);
            // Converts milliseconds to whole seconds with a floor of 1. For example, 3500 gives 3,
            // while 800 and 1500 both give 1.
            audio.setDuration(duration > 1000 ? duration / 1000 : 1);
            mChat.setContent(JsonUtil.toJSONString(audio));
        }
        // 猜拳消息
        if (mChat.isGameFinger()) {
            Game game = new Game();
            game.setContent("猜拳");
            mChat.setContent(JsonUtil.toJSONString(game));
        } // 摇色子消息
        else if (mChat.isGameDice()) {
            Game game = new Game();
            game.setContent("骰子");
            mChat.setContent(JsonUtil.toJSONString(game));
        }
        // This local timestamp is the list key until sendChat swaps it for the server's
        // created_at.
        mChat.setCreated_at(System.currentTimeMillis());
        mChat.setSender(getUser2());
        mChat.setGroup_id(group.getId());

        MLog.i("ansen", "插入数据库前的chat：" + mChat.toString());

        if (mChat.getCreated_at() == 0) {// 设置发送时间
            mChat.setCreated_at(System.currentTimeMillis());
        }


        // Games and top messages are not inserted locally here. A top message enters chatList only
        // after the server accepts it in sendChat.
        if (!mChat.isGameDice() && !mChat.isGameFinger() && isTop != 1) {
            chatList.add(mChat.getCreated_at(), mChat);
        }

        view.showChatDetail(mChat);
        if (!mChat.isGameDice() && !mChat.isGameFinger()) {
            view.setLoadingState(chatList.isEmpty());
        }

        // Image and audio go through uploadMedia first, which calls sendChat once the file is
        // stored. Games show a blocking progress dialog until sendChat's reply hides it.
        if (mChat.isImage() || mChat.isAudio()) {
            uploadMedia(mChat);
        } else {
            if (mChat.isGameDice() || mChat.isGameFinger()) {
                view.showProgress(R.string.loading, false, true);
            }
            sendChat(mChat);
        }
    }


    // 发送指定类型的消息
    public void sendTypedMessage(String type) {
        sendMessage2(type, "", "", 0, "", 0);
    }

    public void onTypeChanged(int key, String value) {
    }

    public void setNoticeType(String noticeType) {
        onTypeChanged(1, noticeType);
    }

    public void setChatType(String type) {
        onTypeChanged(0, type);
    }

    @Override
    public void onResume() {
        setChatType("text");
        isResumed = true;
        ApiFactory.getFunctionRouter().dismissDialogs();// 重置礼物管理
        super.onResume();
    }

    // 发送Chat信息
    public final void sendChat(final Chat mChat) {
        // Posts mChat and then updates the same object from the reply.
        api.sendChatMessage(mChat, new RequestDataCallback<Chat>() {
            @Override
            public void dataCallback(Chat response) {
                checkCallbackData(response, true);
                // A null reply or a nonzero error marks the message -1 so the view can offer a
                // resend. The server's reason is shown only when error_code is -1.
                if (response == null || response.getError() != 0) { // 发送信息失败

                    mChat.setStatus(-1);
                    mChat.setCreated_at(mChat.getCreated_at());
                    view.setMuteState(chatList.isEmpty(), true);

                    if (response != null && response.getError_code() == -1) {
                        view.showToast(response.getError_reason());
                    }
                    view.scrollToBottom();
                } else {
                    // On success, the message takes the server's timestamp and id, plus its media
                    // URLs or game result.
                    mChat.setStatus(1);
                    long localCreatedAt = mChat.getCreated_at();
                    mChat.setCreated_at(response.getCreated_at());
                    mChat.setId(response.getId());

                    if (mChat.isAudio()) {
                        Audio audio = mChat.getAudio();
                        audio.setAudio_url(response.getAudio().getAudio_url());
                        mChat.setContent(JsonUtil.toJSONString(audio));
                    } else if (mChat.isImage()) {
                        Image image = mChat.getImage();
                        Image image2 = response.getImage();
                        image.setPreview_url(image2.getPreview_url());
                        image.setBig_url(image2.getBig_url());
                        mChat.setContent(JsonUtil.toJSONString(image));
                    } else if (mChat.isGameFinger() || mChat.isGameDice()) {
                        Game game = mChat.getGame();
                        Game game2 = response.getGame();
                        game.setContent(game2.getContent());
                        game.setResult(game2.getResult());
                        mChat.setContent(JsonUtil.toJSONString(game));

                    }
                    // Top messages are added now. Others are moved from the local timestamp key to
                    // the server one, so the list order follows server time.
                    if (mChat.getTop() == 1) {
                        chatList.add(mChat.getCreated_at(), mChat);
                    } else {
                        chatList.update(localCreatedAt, mChat.getCreated_at(), mChat);
                    }

                    view.onChatRecalled(response);
                    RuntimeData.getInstance().addStatisticalEvent("enter_group", "发出消息");
                }

                view.setMuteState(chatList.isEmpty(), true);

                if (mChat.isGameDice() || mChat.isGameFinger()) {
                    view.hideProgress();
                }

                // Chains the next picked image after each image reply, whether it succeeded or
                // not. For example, with three images: index 0 is sent by onMediaSelected, replies
                // move it to 1 and then 2, and after the third reply it resets to null and 0.
                if (mChat.isImage()) {
                    if (mediaList != null && mediaIndex < mediaList.size() - 1) {
                        mediaIndex += 1;
                        sendImageMessage(mediaList.get(mediaIndex).getPath(),
                                getMediaDescription(mediaList.get(mediaIndex)));
                    } else {
                        mediaList = null;
                        mediaIndex = 0;
                    }
                }
            }
        });
    }

    /**
     * A chat counts as a duplicate when an entry with the same id exists from about ten seconds
     * before its timestamp to the end of the list. A null chat is never a duplicate.
     */
    public final boolean isDuplicateChat(Chat mChat) {
        if (mChat == null) {
            return false;
        }
        boolean hasDuplicate = false;
        // For created_at 1000000 the scan starts at ltPos(990000). Negative starting indexes are
        // skipped by the i >= 0 check.
        for (int i = chatList.ltPos(mChat.getCreated_at() - 10000), j = chatList.size(); i < j; i++) {
            if (i >= 0) {
                Chat chat = chatList.get(i);
                if (chat != null && TextUtils.equals(chat.getId(), mChat.getId())) {
                    hasDuplicate = true;
                }
            }
        }
        return hasDuplicate;
    }

    public void refreshGroup() {
        if (group == null) {
            return;
        }
        // Asks for fresh group info with no callback here; nothing happens before setGroup.
        api.requestGroupInfo(String.valueOf(group.getId()), null);
    }

    // 刷新聊天列表及处理语音下载结果
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 刷新聊天列表
            if (msg.what == 1001) {
                view.setMuteState(chatList.isEmpty(), true);
            }else if (msg.what == 1002) { // 语音下载成功
                int position = (int) msg.obj;
                view.notifyChatInserted(position);
            } else if (msg.what == 1003) { // 语音下载失败
                int position = (int) msg.obj;
                view.scrollToPosition(position);
            }
        }
    };

    /**
     * Shared by refreshChatList and loadMoreChats. Whether the reply is a first page comes from
     * the previous response, not from the reply itself.
     */
    public RequestDataCallback<GroupChatMessageListP> chatListCallback = new RequestDataCallback<GroupChatMessageListP>() {
        @Override
        public void dataCallback(GroupChatMessageListP responseObj) {
            view.requestDataFinish();
            if (checkCallbackData(responseObj, true)) {
                if (responseObj.getError() == 0) {
                    // Computed before chatListResponse is replaced, because the new reply
                    // overwrites the marker that refreshChatList set.
                    boolean isEmpty = chatListResponse.getGroup_chats() == null;
                    if (isEmpty) {
                        chatList.clear();
                    }
                    chatListResponse = responseObj;
                    if (responseObj.getGroup_chats() != null) {

                        Chat topMsg = null;
                        for (Chat mChat : responseObj.getGroup_chats()) {
                            chatList.add(mChat.getCreated_at(), mChat);
                            // Only on a first page, only for mentions of the current user newer
                            // than redLastChatTime, and only the first such match, since the size
                            // check fails after one add.
                            if (mentionPositions.size() == 0 && isEmpty && mChat.isTextMention()
                                    && mChat.getCreated_at() > redLastChatTime
                                    && mChat.isAtOwn(getUser2().getId())) {
                                mentionPositions.add(chatList.size() - 1);
                            }
                            // Ends up holding the last message in the page with a nonzero top
                            // value; only that one is pushed to the view.
                            if (mChat.getTop() != 0) {
                                topMsg = mChat;
                            }
                        }

                        if (topMsg != null) {
                            view.updateChatItem(topMsg, topMsg.isTopPast());
                        }

                        if (mentionPositions.size() > 0) {
                            view.dismissLoading();
                        }
                    }

                    // A first page redraws the whole list. An older page refreshes as many rows
                    // from index 0 as the page holds.
                    if (isEmpty) {
                        view.setMuteState(chatList.isEmpty(), true);
                    } else if (responseObj.getGroup_chats() != null) {
                        view.notifyItemRangeChanged(0, responseObj.getGroup_chats().size());
                    }
                } else {
                    view.showToast(responseObj.getError_reason());
                }
            }
        }
    };

    /**
     * 长按消息，显示操作菜单
     */
    public void onMessageLongClick(View view, int position) {
        this.view.showItemMenu(position, view);
    }

    /**
     * 下载录音
     */
    public void downloadAudio(final int position) {
        // Saves the audio into the cache path that isCached checks. Each URL is listed in
        // downloadingUrls once, for as long as the download runs.
        final Chat mChat = getChat(position);
        if (mChat == null) {
            return;
        }

        if (!downloadingUrls.contains(mChat.getAudio().getAudio_url())) {
            downloadingUrls.add(mChat.getAudio().getAudio_url());
        }

        HTTPCaller.Instance().downloadFile(mChat.getAudio().getAudio_url(),
                new DownloadFileHandler(mChat.getAudio().getAudio_url(),
                        getCacheFilePath(mChat.getAudio().getAudio_url()), false, null) {

                    @Override
                    public void onFailure(int statusCode, byte[] responseBody) {
                        super.onFailure(statusCode, responseBody);
                        downloadingUrls.remove(mChat.getAudio().getAudio_url());
                        Chat mChat2 = getChat(position);
                        // Re-reads the chat at position and compares ids before reporting, so a
                        // list that shifted during the download does not update the wrong row.
                        // Results go through handler rather than calling the view here.
                        if (mChat2 != null && TextUtils.equals(mChat2.getId(), mChat.getId())) {
                            Message msg = handler.obtainMessage();
                            msg.what = 1003;
                            msg.obj = position;
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        downloadingUrls.remove(mChat.getAudio().getAudio_url());
                        Chat mChat2 = getChat(position);
                        if (mChat2 != null && TextUtils.equals(mChat2.getId(), mChat.getId())) {
                            Message msg = handler.obtainMessage();
                            msg.what = 1002;
                            msg.obj = position;
                            handler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * Returns null instead of throwing when the position is out of range, and logs the position
     * and list size.
     */
    public Chat getChat(int position) {
        Chat chat = null;
        try {
            chat = chatList.get(position);
        } catch (Exception e) {
            WLog.e("shizhe", "position " + position + "; list.size " + chatList.size());
            WLog.e("shizhe", e.getMessage());
        }
        return chat;
    }

    /**
     * 打开红包
     */
    public void openRedPacket(final int position) {
        // The red packet status picks the dialog: 0 opens RedPacketDialog in mode 0 and listens
        // for status changes, 1 opens the detail dialog, and 2 opens RedPacketDialog in mode 1.
        // Nothing is shown on error.
        api.requestRedEnvelope("" + getChat(position).getRedBao().getRed_packet_id(), new RequestDataCallback<RedBaoInfo>() {
            @Override
            public void dataCallback(RedBaoInfo response) {
                if (checkCallbackData(response, true) && response.isErrorNone()) {
                    RedBao redBao = new RedBao();
                    if (response.getStatus() == 0) {
                        RedPacketDialog dialog = new RedPacketDialog(view.getContext(), response, 0, "group");
                        dialog.show();

                        dialog.setOnStatusListener(new RedPacketDialog.OnRedPacketStatusListener() {
                            @Override
                            public void onStatusChanged(int status) {
                                // The chat is looked up again by position when the status changes,
                                // and the new status is written into its content JSON. Any failure
                                // in that lookup is only printed, and the list is refreshed either
                                // way.
                                try {
                                    Chat mChat = chatList.get(position);
                                    RedBao rb = mChat.getRedBao();
                                    rb.setStatus(status);
                                    mChat.setContent(JsonUtil.toJSONString(rb));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                view.setLoadingState(chatList.isEmpty());
                            }
                        });
                    } else if (response.getStatus() == 1) {
                        RedBaoDetailDialog dialog = new RedBaoDetailDialog(view.getContext(), response.getRed_packet_id());
                        dialog.show();
                    } else if (response.getStatus() == 2) {
                        RedPacketDialog dialog =
                                new RedPacketDialog(view.getContext(), response, 1, "group");
                        dialog.show();
                    }
                }
            }
        });
    }

    // 返回 带@信息的 聊天信息list
    public List<Integer> getMentionPositionList() {
        return mentionPositions;
    }

    public void onUserAvatarClick(User user) {
        view.showFollowUser(user);
    }

    public String getCacheFilePath(String serverPath) {
        return FileUtil.getCacheFilePath(serverPath);
    }

    public boolean isCached(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // True only for a non-empty URL whose cache file already exists on disk.
        return new File(getCacheFilePath(url)).exists();
    }

    /**
     * Uses forwardChat for the recall request. On success the local message is rewritten into a
     * tip; on failure the ids are logged and the server reason is shown.
     */
    public void recallMessage(final Chat mChat) {
        if (mChat == null || group == null) {
            return;
        }

        api.forwardChat("" + group.getId(), mChat.getId(), new RequestDataCallback<Chat>() {
            @Override
            public void dataCallback(Chat responseObj) {
                view.requestDataFinish();
                if (checkCallbackData(responseObj, false)) {
                    if (responseObj.getError() == 0) {
                        // Replaces the reply's JSON content with its inner text, so applyRecall
                        // stores plain text as the tip message.
                        responseObj.setContent(responseObj.getContentObject().getContent());

                        applyRecall(mChat, responseObj);

                        view.setLoadingState(chatList.isEmpty());

                    } else {
                        WLog.e("shizhe", "groupChat.getId() " + group.getId());
                        WLog.e("shizhe", "mChat.getId()" + mChat.getId());
                        view.showToast(responseObj.getError_reason());
                    }
                }
            }
        });
    }

    public OrderList<Chat> getOrderedChatList() {
        return chatList;
    }

    // 上传文件
    public void uploadMedia(final Chat chat) {
        // The local file path was stored in big_url or audio_url by sendMessageInternal. Other
        // types, or an empty path, return without uploading.
        final String path;
        if (chat.isImage()) {
            path = chat.getImage().getBig_url();
        } else if (chat.isAudio()) {
            path = chat.getAudio().getAudio_url();
        } else {
            path = "";
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ApiFactory.getUploadApi().upload(path, "chat", new WeexCallbackListener() {
            @Override
            public void weexCallback(String url, HttpResponse response) {
                // On upload failure the message is marked -1, and the view calls are posted to the
                // main thread through AppExecutors.
                if (TextUtils.isEmpty(url)) {
                    MLog.i("ansen", "阿里云上传失败");
                    chat.setStatus(-1);
                    AppExecutors.getInstance().getMainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            view.setMuteState(chatList.isEmpty(), true);
                            view.showToast("上传失败");
                        }
                    });
                } else {
                    MLog.i("ansen", "阿里云文件1：" + url);
                    // The returned URL is written into file_oss_url, which is the field
                    // resendMessage checks to skip a second upload.
                    if (chat.isImage()) {
                        Image image = chat.getImage();
                        image.setFile_oss_url(url);
                        chat.setContent(JsonUtil.toJSONString(image));
                    } else if (chat.isAudio()) {
                        Audio audio = chat.getAudio();
                        audio.setFile_oss_url(url);
                        chat.setContent(JsonUtil.toJSONString(audio));
                    }
                    sendChat(chat);
                }
            }
        }, null);
    }

    public void onMediaSelected(List<LocalMedia> medias) {
        mediaList = medias;
        // Starts from mediaIndex, which is 0 after the previous batch finished. sendChat then
        // walks through the rest.
        final LocalMedia media = mediaList.get(mediaIndex);
        String mDescription = getMediaDescription(media);
        sendImageMessage(media.getPath(), mDescription);
    }

    public boolean isDownloading(String mUrl) {
        return downloadingUrls.contains(mUrl);
    }

    // 禁言某人
    public void muteUser(int userId) {
        if (group == null) {
            return;
        }
        // modifyGroup takes the user id first and the group id second. Any checked reply, success
        // or not, shows its error_reason as the toast.
        api.modifyGroup(String.valueOf(userId), String.valueOf(group.getId()), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol o) {
                if (checkCallbackData(o, true)) {
                    view.showToast(o.getError_reason());
                }
            }
        });
    }

    //聊天消息列表长按事件
    public void onChatMenuAction(String action, Chat mChat) {
        // recall goes through the server. copy only copies text messages, stripping HTML from
        // mention text, and shows the success toast for any message. delete removes the entry
        // locally by its created_at key.
        if (action.equals("recall")) {
            recallMessage(mChat);
        } else if (TextUtils.equals(action, "copy")) {
            if (mChat.isText()) {
                if (mChat.isTextMention() || !TextUtils.isEmpty(mChat.getMention_ids())) {
                    AudioMessageHelper.copyToClipboard(stripHtmlTags(mChat.getContentObject().getContent()));
                } else {
                    AudioMessageHelper.copyToClipboard(mChat.getContentObject().getContent());
                }
            }
            view.showToast(R.string.copy_success);
        }else if (TextUtils.equals(action, "delete")) {
            chatList.remove(mChat.getCreated_at(), mChat);
            view.setLoadingState(chatList.isEmpty());
        }
    }

    // 加载更多数据
    public void loadMoreChats() {
        view.onRefreshFinished();
        // Pages only while the last reply had messages. The first listed message's id is the
        // cursor for the older page, and an empty list falls back to a full refresh.
        if (chatListResponse.getGroup_chats() != null && chatListResponse.getGroup_chats().size() > 0) {
            if (chatList == null || chatList.isEmpty()) {
                refreshChatList();
            } else {
                Chat mChat = chatList.get(0);
                api.requestGroupMessages(mChat != null ? mChat.getId() : "", "" + group.getId(), chatListCallback);
            }
        } else {
            view.requestDataFinish();
        }
    }

    public void sendTextWithMentions(String htmlOrText, int isTop, String mentionIds) {
        // Keeps the text/normal type and carries the mention ids, which onChatMenuAction uses to
        // decide on stripping HTML when copying.
        sendMessageInternal("text/normal", htmlOrText, "", 0, "", isTop, mentionIds);
    }

    // 解除禁言
    public void unmuteUser(int userId) {
        if (group == null) {
            return;
        }
        // Unlike muteUser, this call takes the group id first and the user id second.
        api.unmuteMember(String.valueOf(group.getId()), String.valueOf(userId), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol o) {
                if (checkCallbackData(o, true)) {
                    view.showToast(o.getError_reason());
                }
            }
        });
    }
    
    public final String stripHtmlTags(String html) {
        // Removes every tag-like run from < to the next > and trims the result. For example,
        // <b>@name</b> hello becomes @name hello.
        Pattern htmlPattern = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
        Matcher htmlMatcher = htmlPattern.matcher(html);
        return htmlMatcher.replaceAll("").trim();
    }

    public boolean isVisible() {
        return isResumed;
    }

    // 打开个人资料弹窗
    public void showUserProfile(User user) {
        view.showUserCard(user);
    }

    @Override
    public void onDestroy() {
        // Unregisters all three bus keys in one call, since they were registered under this class,
        // and closes any dialogs the function router holds.
        super.onDestroy();
        EventBusHolder.getEventBus().unregister(GroupChatPresenter.class);
        ApiFactory.getFunctionRouter().dismissDialogs();
    }

    public void sendImageMessage(String path, String size) {
        // size is the text from getMediaDescription, stored on the Image bean.
        sendMessage2("image/normal", "", path, 0, size, 0);
    }

    // 用撤回消息替换列表中被撤回的原消息
    public final void handleRecalledChat(Chat recall) {
        // Scans from the end of the list for the message whose id is the recall's action_chat_id
        // and stops at the first match. Non-recall chats are ignored.
        if (recall == null || !recall.isRecall()) {
            return;
        }
        for (int i = chatList.size() - 1; i >= 0; i--) {
            Chat chat = chatList.get(i);
            if (chat != null && TextUtils.equals(chat.getId(), recall.getAction_chat_id())) {
                // When the current user sent the recall, the original content is carried into it.
                if (recall.getSender() != null && getUser2() != null
                        && recall.getSender().getId() == getUser2().getId()) {
                    recall.setContent(chat.getContent());
                }
                // The recall replaces the entry at index i under the original message's
                // created_at, so the row keeps its place.
                chatList.update(i, chat.getCreated_at(), recall);// 聊天消息集合
                view.hideKeyboard();

                // If the recalled message was the first recorded mention of the current user, that
                // position is dropped. The refresh-finished call fires once no mention positions
                // are left.
                if (chat.isTextMention()) {
                    if (!chat.isAtOwn(getUser2().getId())) {
                        break;
                    }
                    if (mentionPositions.size() > 0 && mentionPositions.get(0) == i) {
                        mentionPositions.remove(0);
                        if (mentionPositions.size() <= 0) {// 带@用户信息的聊天信息为空
                            view.onRefreshFinished();
                        }
                    }
                }
                break;
            }
        }
    }

}
