/*
 * Runs a group chat screen. It reads the group handed over as temporary data, then sets up the
 * message list, the input bar, the gift panel and the banners. User actions go to
 * GroupChatPresenter, which calls back through the GroupChatView methods to refresh the list, open
 * member menus and update banners. The presenter owns the chat list, and this widget indexes into
 * it by adapter position for clicks, voice playback and image previews. Shared state includes
 * atUser (the member last picked), playingPosition (which chains playback) and topChat (the pinned
 * message). Lifecycle calls are forwarded to the presenter.
 */
package com.module.groupchat.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.braletia.chatinput.ChatInput2;
import com.braletia.chatinput.model.ChatInputItem;
import com.braletia.chatinput.voice.AudioPlayer;
import com.braletia.chatinput.voice.VoiceRecordListener;
import com.app.activity.BaseWidget;
import com.app.calldialog.CallStateManager;
import com.app.controller.ActivityController;
import com.app.dialog.ContextMenuDialog;
import com.app.listener.ViewClickListener;
import com.app.menu.MenuItem;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.User;
import com.app.permission.PermissionChecker;
import com.app.permission.PermissionRequester;
import com.app.presenter.BasePresenter;
import com.app.util.DisplayHelper;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.util.SoundManager;
import com.app.views.GiftComboView;
import com.app.views.GiftView;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.n.f;
import com.module.groupchat.R;
import com.bravatro.kiwi.dialog.RechargeDialog;
import com.bravatro.kiwi.mention.MentionSpan;
import com.bravatro.kiwi.mention.MentionStyle;
import com.bravatro.kiwi.mention.SpanEditHelper;
import com.bravatro.kiwi.view.MemberComingView;
import com.bravatro.kiwi.view.ScrollLayoutManager;
import com.bravatro.kiwi.view.TopMessageView;

import java.util.ArrayList;
import java.util.List;

public class GroupChatWidget extends BaseWidget implements GroupChatView {

    /**
     * Created lazily in getPresenter. Every callback below dereferences it, so getPresenter must
     * have run before onAfterCreate.
     */
    private GroupChatPresenter chatPresenter;
    private ChatInput2 chatInput;
    private RecyclerView chatList;
    private ChatAdapter chatAdapter;

    private ScrollLayoutManager layoutManager;

    /**
     * Time of the last typing report, in whole seconds, used to throttle typing-status reports in
     * onTextChanged.
     */
    private long lastTypingTime;

    private GiftView giftView;
    private TopMessageView topMessageView;
    private MemberComingView memberComingView;
    /**
     * The member last picked from the list, a top banner or an activity result. The user menu, the
     * mention, the gift receiver and the menu actions all read it, so it is overwritten on each
     * pick.
     */
    private User atUser;
    private SpanEditHelper spanEditHelper;
    private GiftComboView giftComboView;
    private ImageView giftButton;

    public GroupChatWidget(Context context) {
        super(context);
    }

    public GroupChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupChatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        // Looks up every child view once after inflating, so the rest of the class can hold plain
        // references.
        loadLayout(R.layout.group_chat_widget);
        chatInput = findViewById(R.id.chat_input);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.b(false);
        chatList = (RecyclerView) findViewById(R.id.recyclerview);
        layoutManager = new ScrollLayoutManager(getContext());
        chatList.setLayoutManager(layoutManager);
        giftView = (GiftView) findViewById(R.id.giftview);
        topMessageView = findViewById(R.id.tmv_message_top_view);
        memberComingView = findViewById(R.id.mcv_coming);
        giftComboView = findViewById(R.id.gift_combo_view);
        giftButton = findViewById(R.id.iv_gift_group);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // The group must be put into temp data before this screen opens. Without it the screen
        // closes at once, before any view is bound.
        GroupChat groupChat = (GroupChat) chatPresenter.getAppController()
                .getTempData("groupChat", true);
        if (groupChat == null) {
            finish();
            return;
        }
        chatPresenter.setGroupChat(groupChat);
        setChatTitle(groupChat);
        giftView.init(mActivity, chatPresenter.getGroupChat().getId(), "groupchat",
                false);
        giftView.setTypeId(String.valueOf(groupChat.getId()));
        // The adapter gets the presenter, so it reads the same chat list that positions in this
        // class refer to.
        chatAdapter = new ChatAdapter(getContext(), chatPresenter);
        chatList.setAdapter(chatAdapter);
        chatInput.init(getActivity(), FileUtil.getCachePath());
        // The same list object from the presenter is later indexed by position in
        // menuItemClickListener, so its order must match what the input bar shows.
        chatInput.setMenuItems(chatPresenter.getInputMenuItems(), menuItemClickListener);
        chatInput.setHaveSwitchButton(true);
        chatInput.setTopPrice("", groupChat.getTop_price_text());
        // Any change in the list's height, such as the keyboard opening, schedules a scroll to the
        // newest message.
        chatList.addOnLayoutChangeListener(layoutChangeListener);
        chatPresenter.loadData();
        if (chatInput != null && chatInput.getEtContent() != null) {
            // Posted so the span helper binds after the EditText is attached and laid out, rather
            // than during setup.
            chatInput.getEtContent().post(new Runnable() {
                @Override
                public void run() {
                    initSpanHelper();
                }
            });
        }
    }

    public void setChatTitle(GroupChat chat) {
        setText(R.id.txt_top_center, chat.getName());
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        chatInput.setVoiceListener(voiceListener);
        chatInput.setCallback(chatInputCallback);
        giftView.setCallback(giftViewCallback);
        setViewOnClick(R.id.view_top_left, viewClickListener);
        setViewOnClick(R.id.view_top_right, viewClickListener);
        setViewOnClick(R.id.tv_at_own, viewClickListener);
        setViewOnClick(R.id.iv_gift_group, viewClickListener);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.c();
        }
    }

    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.a.f refreshLayout) {
        chatPresenter.loadHistory();
    }

    @Override
    public void onHistoryPage(int page) {

    }

    @Override
    public void onHistoryEmpty() {

    }

    private ViewClickListener viewClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();
            } else if (v.getId() == R.id.view_top_right) {
                chatPresenter.getNavigator().openGroupDetail(chatPresenter.getGroupChat().getId());
            } else if (v.getId() == R.id.tv_at_own) {
                // Jumps to the message that mentioned the current user, then hides the button.
                // This also clears the stored mention positions, so one tap consumes them.
                layoutManager
                        .b(chatPresenter.getAtPosition(), 0);
                hideAtButton();
            } else if (v.getId() == R.id.iv_gift_group) {
                showGiftView();
            }
        }
    };


    @Override
    public void onReachStart() {

    }

    @Override
    public void onReachEnd() {

    }

    @Override
    public void onUserClick(User user) {
        if (DisplayHelper.isSoftShowing(getActivity())) {
            return;
        }
        atUser = user;
        if (user == null) {
            return;
        }
        // Tapping your own avatar opens your profile directly. For anyone else, the presenter
        // loads their info instead.
        if (user.getId() == chatPresenter.getSelfUser().getId()) {
            chatPresenter.getNavigator().openUserDetail(user.getId());
            return;
        }
        chatPresenter.loadUserInfo(user.getId());
    }

    @Override
    public void showUserMenu(User user) {
        List<MenuItem> menuItems = new ArrayList<>();
        User myUser = chatPresenter.getSelfUser();
        if (user.getSex() != myUser.getSex()) {
            menuItems.add(new MenuItem(getString(R.string.send_gift)));
        }
        if (chatPresenter.getGroupChat().isManager()) {
            if (user.isForbidden()) {
                menuItems.add(new MenuItem(getString(R.string.cancel_forbidden)));
            } else {
                menuItems.add(new MenuItem(getString(R.string.forbidden)));
            }
        }
        if (atUser != null && !chatPresenter.isMentioned(atUser.getId())) {
            menuItems.add(new MenuItem(getString(R.string.at)));
        }
        menuItems.add(new MenuItem(getString(R.string.find_data)));
        if (atUser == null) {
            return;
        }
        // Copies the freshly loaded profile fields onto atUser, which is the object the dialog
        // shows and the menu actions use.
        atUser.setAge(user.getAge());
        atUser.setSex(user.getSex());
        atUser.setReal_person_status(user.getReal_person_status());
        atUser.setNoble_icon_url(user.getNoble_icon_url());
        atUser.setNoble(user.isNoble());
        atUser.setId(user.getId());
        ContextMenuDialog menuDialog = new ContextMenuDialog(getContext(), menuItems, atUser);
        menuDialog.setListener(userMenuListener);
        menuDialog.show();
    }

    private ContextMenuDialog.ContextMenuListener userMenuListener = new ContextMenuDialog.ContextMenuListener() {
        @Override
        public void onMenuClick(int position, MenuItem item) {
            // Items are matched by their localized title string, so the titles here must match
            // those added in showUserMenu.
            if (atUser == null) {
                return;
            }
            if (TextUtils.equals(item.getTitle(), getString(R.string.send_gift))) {
                giftView.setReceiver(atUser.getId(), 0, atUser);
                giftView.loadGifts();
                giftView.show();
            } else if (TextUtils.equals(item.getTitle(), getString(R.string.find_data))) {
                chatPresenter.getNavigator().openUserDetail(atUser.getId());
            } else if (TextUtils.equals(item.getTitle(), getString(R.string.private_message))) {
                chatPresenter.getNavigator().openPrivateChat(atUser.getId());
            } else if (TextUtils.equals(item.getTitle(), getString(R.string.forbidden))) {
                chatPresenter.forbidUser(atUser.getId());
            } else if (TextUtils.equals(item.getTitle(), getString(R.string.cancel_forbidden))) {
                chatPresenter.cancelForbidUser(atUser.getId());
            } else if (TextUtils.equals(item.getTitle(), getString(R.string.at))) {
                chatPresenter.mentionUser(atUser);
            }
        }
    };


    private TopMessageView.TopMessageListener topMessageListener = new TopMessageView.TopMessageListener() {
        @Override
        public void onMessageClick(View view, Chat chat) {
            // Tapping the pinned banner behaves like tapping the sender's avatar.
            onUserClick(chat.getSender());
        }
    };

    @Override
    public void onMemberEnter(MemberGroup memberGroup) {
        if (memberGroup.isEnter()) {
            showMemberEnter(memberGroup);
        }
    }

    private void showMemberEnter(MemberGroup memberGroup) {
        if (memberComingView == null) {
            return;
        }
        // Entry notices are shown only for enter events and only when the presenter has not
        // switched them off.
        if (chatPresenter.isMemberComingHidden()) {
            return;
        }
        // 在这里显示进入通知
        memberComingView.setVisibility(VISIBLE);
        memberComingView.setData(memberGroup);
    }

    @Override
    public void mentionUser(User user) {
        chatPresenter.reportAction("mention");
        if (user == null || TextUtils
                .isEmpty(user.getNickname())) {
            return;
        }
        EditText inputView = chatInput.getEtContent();
        MentionSpan[] mentionSpans = inputView.getText().getSpans(0,
                inputView.length(), MentionSpan.class);
        User sendee = user;
        // Skips users who are already mentioned. Span ids are strings, so the numeric id is
        // converted before comparing.
        for (MentionSpan mentionSpan : mentionSpans) {
            if (TextUtils.equals(mentionSpan.getUserId(),
                    String.valueOf(sendee.getId()))) {
                return;
            }
        }
        MentionSpan mentionSpan = new MentionSpan(sendee.getId() + "",
                sendee.getNickname());
        Spannable nickSpan = spanEditHelper.createSpannable(mentionSpan);
        // The mention span is appended at the end of the text, not at the cursor, followed by a
        // space that separates it from further typing.
        chatInput.getEtContent()
                .getText()
                .append(nickSpan)
                .append(" ");
    }

    @Override
    public void showAtButton() {
        setVisibility(R.id.tv_at_own, VISIBLE);
    }

    @Override
    public void hideAtButton() {
        // Hiding the button also resets the presenter's mention position and list, so the button
        // and that state stay in step.
        setVisibility(R.id.tv_at_own, GONE);
        chatPresenter.clearAtPosition();
        chatPresenter.getAtPositions()
                .clear();
    }

    @Override
    public void refreshChatAdapter() {
        if (chatAdapter != null) {
            chatAdapter.refresh();
        }
    }

    private void initSpanHelper() {
        // Guarded so repeated calls bind only one helper to the input box. An exception thrown
        // during binding is swallowed.
        if (spanEditHelper != null) {
            return;
        }
        if (chatInput.getEtContent() == null) {
            return;
        }
        spanEditHelper = new SpanEditHelper();
        spanEditHelper.setStyle(MentionStyle.DEFAULT);
        try {
            spanEditHelper.bindEditText(chatInput.getEtContent());
        } catch (Exception e) {

        }
    }

    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Only height changes count. For example, a list shrinking from 1600 to 900 pixels
            // when the keyboard opens triggers the scroll, while a pure position shift does not.
            if (bottom - top != oldBottom - oldTop) {
                scrollToBottomDelayed();
            }
        }
    };

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        if (chatAdapter == null) {
            return;
        }
        chatAdapter.notifyItemRangeInserted(positionStart, itemCount);
    }


    @Override
    public void onDataChanged(boolean insertToFirst, boolean scrollToBottom) {
        MLog.i("robin", "ChatBaseWidget dataChanged");
        // insertToFirst is not used here. A full refresh is done and scrolling follows only the
        // caller's flag.
        chatAdapter.notifyDataSetChanged();
        if (scrollToBottom) {
            scrollToBottom();
        }
    }

    @Override
    public void onDataLoaded(boolean append) {
        chatAdapter.notifyDataSetChanged();
        // Checked right after the notify, before the new rows are laid out, so the list
        // auto-scrolls only for a reader who was already at the bottom.
        if (isAtBottom()) {
            scrollToBottom();
        }
    }

    @Override
    public void onItemChanged(int position) {
        chatAdapter.notifyItemChanged(position);
    }

    @Override
    public void onChatSend(Chat chat) {
        // A normal message clears the input here. A pinned one (top == 1) is cleared in
        // onTopChatSend instead.
        if (chat.getTop() != 1) {
            chatInput.setContent("");
        }
        onNonTextChat(chat);
    }

    @Override
    public void onTopChatSend(Chat chat) {
        onNonTextChat(chat);
        if (chat.getTop() == 1) {
            chatInput.setContent("");
        }
    }

    private void onNonTextChat(Chat chat) {
        // Image, audio or other non-text messages also close the input panel. Text messages leave
        // it open.
        if (chatInput != null && chat != null && !chat.isText()) {
            chatInput.setPanelVisible(false);
        }
    }

    //置顶消息
    private Chat topChat = null;

    @Override
    public void showTopMessage(Chat chat, boolean delete) {
        if (topMessageView == null) {
            return;
        }
        // A delete event always hides the banner, whatever chat it carries.
        if (delete) {
            // 删除的是置顶消息
            setVisibility(topMessageView, false);
            return;
        }
        if (topChat != null) {
            // An action aimed at the current pinned message hides the banner when it is a recall.
            // Processing then continues with the incoming chat's own flags.
            if (TextUtils.equals(chat.getAction_chat_id(), topChat.getId())) {
                // 针对当前置顶消息的操作
                if (chat.isRecall()) {
                    setVisibility(topMessageView, false);
                }
            }
        }

        if (chat.getTop() == 0) {
            //不是置顶
            return;
        }

        // A pinned event with empty content hides the banner. Otherwise the chat becomes topChat,
        // and the banner is visible only when top is exactly 1.
        if (TextUtils.isEmpty(chat.getContent())) {
            setVisibility(topMessageView, false);
            return;
        }
        topChat = chat;
        setVisibility(topMessageView, chat.getTop() == 1);
        topMessageView.show(chat, topMessageListener);
    }

    @Override
    public void onChatItemClick(int position, View displayView) {
        Chat chat = chatPresenter.getChat(position);
        if (chat == null) {
            return;
        }
        if (chat.isAudio()) {
            // Voice messages do not play during a call.
            if (CallStateManager.getInstance().isCalling()) {
                // 判断目前是否在通话中
                return;
            }
            playAudio(position, displayView);
        } else if (chat.isImage()) {
            showImagePreview(position);
        }
    }

    protected ChatInput2.ChatInputCallback chatInputCallback = new ChatInput2.ChatInputCallback() {
        @Override
        public void onInputClick() {
            chatPresenter.startInputStatus("text");
            scrollToBottomDelayed();
        }

        @Override
        public void onMoreClick() {
            chatPresenter.getNavigator().openMorePage();
        }

        @Override
        public void onPanelOpen(View v) {
            if (v.getId() == R.id.el_emoticon_panel) {
                chatPresenter.startInputStatus("text");
            }
            scrollToBottomDelayed();
        }

        @Override
        public void onPanelClose() {

        }

        @Override
        public void onTextChanged(CharSequence content) {
            // Throttles typing reports to at most one every 5 seconds. With lastTypingTime 100,
            // typing at 104 sends nothing, while typing at 105 reports and stores 105.
            long now = System.currentTimeMillis() / 1000L;
            if (now - lastTypingTime >= 5) {
                lastTypingTime = System.currentTimeMillis() / 1000L;
                chatPresenter.startInputStatus("text");
            }
        }

        @Override
        public void onSend(int type, String text) {
            if (f.a()) {
                return;
            }
            EditText etChat = chatInput.getEtContent();
            Editable editable = etChat.getText();
            int length = etChat.length();
            // Collects mention spans from the current text. Two mentions with ids 7 and 12 produce
            // "7,12", which selects the mention overload of sendText. With no mentions the plain
            // overload is used.
            MentionSpan[] mentionSpans = editable.getSpans(0, length, MentionSpan.class);
            if (mentionSpans != null && mentionSpans.length > 0) {
                StringBuilder ids = new StringBuilder();
                for (int i = 0; i < mentionSpans.length; i++) {
                    if (i == mentionSpans.length - 1) {
                        ids.append(mentionSpans[i].getUserId());
                    } else {
                        ids.append(mentionSpans[i].getUserId());
                        ids.append(",");
                    }
                }
                chatPresenter.sendText(text, type, ids.toString());
            } else {
                chatPresenter.sendText(text, type);
            }

            // The box is cleared for every type except 1, which is left to onTopChatSend.
            if (chatInput != null && type != 1) {
                chatInput.getEtContent().setText("");
            }
        }

        @Override
        public void onGiftClick() {
            chatInput.hidePanel();
            showGiftView();
        }

    };

    /**
     * Position of the voice message being played or awaited, or -1 when none is. A download
     * callback for this position auto-plays it.
     */
    private int playingPosition = -1;
    protected AudioPlayer audioPlayer;

    private void playAudio(final int position, View displayView) {
        Chat chat = chatPresenter.getChat(position);
        if (chat == null) {
            return;
        }
        // Recorded before the download check, so onAudioDownloaded can recognise and play this
        // message once its file arrives.
        playingPosition = position;
        if (chat.isAudio()) {
            Audio audio = chat.getAudio();
            if (audio == null) {
                return;
            }
            if (audioPlayer == null) {
                audioPlayer = new AudioPlayer(audioPlayCallback);
            }
            // The message status is set to 10 when it is tapped, even before playback starts.
            if (chat.getStatus() != 10) {
                chat.setStatus(10);
            }

            String path = audio.getAudio_url();
            MLog.i("robin","文件路径:" + path);
            if (TextUtils.isEmpty(path)) {
                showToast("音频附件失效，播放失败！");
                return;
            }
            // 远程文件且未缓存时先下载
            if (path.startsWith("http") && !chatPresenter.isAudioCached(path)) {
                if (!chatPresenter.isAudioDownloading(path)) {
                    if (displayView != null && displayView.findViewById(R.id.progress_status) != null) {
                        displayView.findViewById(R.id.progress_status).setVisibility(View.VISIBLE);
                    }
                    chatPresenter.downloadAudio(position);
                }
            } else {
                // 播放声音
                ImageView imageView = (displayView != null) ? (ImageView) displayView.findViewById(R.id.iv_audio_sound) : null;

                // A cached remote file is played from its local cache path. Local paths are played
                // as they are.
                if (path.startsWith("http"))
                    path = chatPresenter.getAudioCachePath(path);
                audioPlayer.setSpeakerOn(true);
                audioPlayer.play(getContext(), path, imageView, chat.isSelfSend());
            }
        }

    }

    private AudioPlayer.AudioPlayCallback audioPlayCallback = new AudioPlayer.AudioPlayCallback() {
        @Override
        public void onPlayStart() {
            SoundManager.getInstance().setAudioLevel(2);
            MLog.i("casey", "开启播放动画");
        }

        @Override
        public void onPlayComplete() {
            SoundManager.getInstance().resetLevel();
            // When a clip ends, playback moves on to the next unread voice message, if there is
            // one.
            playNextAudio();
            MLog.i("casey", "结束播放动画");
        }

        @Override
        public void onPlayError(String msg) {
            SoundManager.getInstance().resetLevel();
            // Resetting to -1 ends the chain, so a later download or completion does not start
            // playback.
            playingPosition = -1;
            showToast("---" + msg);
        }

        @Override
        public void onPlayProgress(int position) {
        }

        @Override
        public void onPlayStop() {

        }
    };

    @Override
    public void onAudioDownloaded(int position) {
        // The row may be off screen and therefore null. The spinner is hidden only when the row
        // view exists.
        View item = layoutManager.c(position);
        //给音频消息做加载状态变更
        if (item != null) {
            if (item.findViewById(R.id.progress_status) != null) {
                item.findViewById(R.id.progress_status)
                        .setVisibility(View.GONE);
            }
        }
        // 自动播放
        if (playingPosition == position) {
            playAudio(position, item);
        }
    }

    @Override
    public void onAudioLoadFailed(int position) {
        showToast("加载失败，请重试！");
        View item = layoutManager.c(position);
        //给音频消息做加载状态变更
        if (item != null) {
            if (item.findViewById(R.id.progress_status) != null) {
                item.findViewById(R.id.progress_status)
                        .setVisibility(View.GONE);
            }
        }
        // A failed download skips ahead to the next unread voice message instead of stopping the
        // chain.
        playNextAudio();
    }

    private AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the presenter's menu list, so it must be the same list in the
            // same order as the one given to setMenuItems.
            String key = ((ChatInputItem) chatPresenter.getInputMenuItems().get(position)).getKey();
            if (key.equals("image")) {
                // Request code 15 ties this picker to the matching branch in onActivityResult.
                PictureSelectUtil.selectImage(1, false, false, true, 15);
            } else if (key.equals("camera")) {
                openCamera();
            } else if (key.equals("private_img")) {

            } else if (key.equals("private_video")) {

            } else if (key.equals("audio_call")) {

            } else if (TextUtils.equals("guessing_game", key)) {
                // 猜拳
                sendGuessingGame();
            } else if (TextUtils.equals("dice", key)) {
                // 骰子
                sendDice();
            }
        }
    };

    public boolean isAtBottom() {
        // True when the list cannot scroll further down, meaning the last item is fully shown. An
        // empty or short list also counts as at bottom.
        return !chatList.canScrollVertically(1);
    }

    protected void scrollToBottom() {
        // Targets the last chat. With 30 chats that is position 29.
        int lastPosition = chatPresenter.getChats().size() - 1;
        chatList.b(lastPosition);
        View view = layoutManager.c(lastPosition);
        if (view != null) {
            // The offset is the list height minus the last row's height. For example, 1200 - 200
            // gives 1000. It is applied only when that row already has a view.
            chatList.a(lastPosition,
                    chatList.getMeasuredHeight() - view.getMeasuredHeight());
        }
    }

    protected void scrollToBottomDelayed() {
        // Waits 100 ms so a pending layout, such as the keyboard resizing the list, finishes
        // before scrolling.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToBottom();
            }
        }, 100);
    }

    private void showImagePreview(int position) {
        if (chatInput != null)
            chatInput.hidePanel();

        // Builds a gallery of every image chat and finds where the tapped one falls. For chats
        // [text, image, audio, image] with position 3 tapped, i becomes 1. The match is by object
        // identity.
        int i = 0;
        List<LocalMedia> localMedias = new ArrayList<>();
        for (int j = 0; j < chatPresenter.getChats().size(); j++) {
            Chat mChat = chatPresenter.getChat(j);
            if (mChat != null && mChat.isImage()) {
                if (mChat == chatPresenter.getChat(position)) {
                    i = localMedias.size();
                }
                LocalMedia media = new LocalMedia();
                media.f("image/jpeg");
                media.a(mChat.getImage().getBig_url());
                localMedias.add(media);
            }
        }
        PictureSelectUtil.preview(i, localMedias);
    }

    private void playNextAudio() {
        if (playingPosition == -1) {
            return;
        }
        // A message at the last index has nothing after it, so the chain ends. With 5 chats and
        // playingPosition 4, playback stops.
        if (playingPosition >= chatPresenter.getChats().size() - 1) {
            playingPosition = -1;
            return;
        }
        boolean haveNext = false;
        // Picks the first later voice message with status 2 (unread) that the current user did not
        // send. If none is found, playingPosition resets to -1.
        for (int i = playingPosition + 1; i < chatPresenter.getChats().size(); i++) {
            Chat mChat = chatPresenter.getChat(i);
            if (mChat != null && mChat.isAudio()
                    && mChat.getStatus() == 2) {
                // 未读
                // 自己发送的跳过
                if (mChat.isSelfSend()) {
                    continue;
                }
                MLog.i("morgan", "position:" + i + "layoutManager.findViewByPosition(position):" + layoutManager.c(i));
                playAudio(i, layoutManager.c(i));
                haveNext = true;
                break;
            }
        }
        if (!haveNext) {
            playingPosition = -1;
        }
    }

    protected void openCamera() {
        // The camera is blocked during a call. Otherwise an "image" typing status is reported
        // before the camera opens.
        if (CallStateManager.getInstance().isCalling()) {
            // 判断目前是否在通话中
            return;
        }
        chatPresenter.startInputStatus("image");
        PictureSelectUtil.openCamera();
    }

    protected VoiceRecordListener voiceListener = new VoiceRecordListener() {

        @Override
        public void onRecordTooShort() {
            MLog.i("robin", "录音时间太短了。。。");
        }

        @Override
        public void onSlideBack() {
        }
        @Override
        public boolean canRecord() {
            // Recording is allowed only when no call is in progress.
            if (!CallStateManager.getInstance().isCalling()) {
                return true;
            }
            return false;
        }
        @Override
        public void onRecordError(String msg) {
            MLog.i("robin", "录音出错啦!");
            showToast(R.string.record_error);
            chatPresenter.stopInputStatus("audio");
        }

        @Override
        public void onRecordRelease() {
        }

        @Override
        public void onRecordTip(String msg) {
            showToast(msg);
        }

        @Override
        public boolean needPermission() {
            // Returns true after starting a permission request when RECORD_AUDIO is missing, and
            // false when it is already granted.
            if (!PermissionChecker.getInstance().hasPermission("android.permission.RECORD_AUDIO")) {
                PermissionRequester.getInstance().requestAudioPermission(null, true);
                return true;
            }
            return false;
        }

        @Override
        public void onRecordStart() {
            // An "audio" status is started here and stopped on error, cancel or finish, so every
            // outcome closes it. Any voice clip playing is stopped.
            chatPresenter.startInputStatus("audio");
            if (audioPlayer != null) {
                audioPlayer.stop();
            }
        }

        @Override
        public void onRecordCancel() {
            chatPresenter.stopInputStatus("audio");

        }

        @Override
        public void onSlideCancel() {

        }

        @Override
        public void onRecordFinish(String filePath, long time) {
            MLog.i("robin", "录音完成");
            chatPresenter.stopInputStatus("audio");
            chatPresenter.sendAudio(filePath, time);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // -1 is Activity.RESULT_OK. Cancelled results are ignored for all request codes.
        if (resultCode == -1) {
            if (requestCode == 15) {
                List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(intent);
                // Code 15 comes from the image picker in menuItemClickListener. All selected items
                // are sent together.
                if (selectList != null && selectList.size() > 0) {
                    chatPresenter.sendImages(selectList);
                }
            } else if (requestCode == 909) {
                // 获取图片
                List<LocalMedia> selectResult = PictureSelectUtil.getSelectResult(intent);
                if (selectResult == null || selectResult.size() <= 0) {
                    return;
                }
                // Only the first pick is sent. Its two values are joined with an X, so 1080 and
                // 1920 give "1080X1920".
                LocalMedia localMedia = selectResult.get(0);
                String cut = localMedia.m() + "X" + localMedia
                        .n();
                chatPresenter.sendImage(localMedia.a(), cut);
            } else if (requestCode == 28) {
                // The "str" extra is sent as an ordinary text message of type 0. An empty value
                // sends nothing.
                String city = intent.getStringExtra("str");
                if (TextUtils.isEmpty(city)) {
                    return;
                }
                chatPresenter.sendText(city, 0);
            } else if (requestCode == 29) {
                // The returned user becomes both the gift receiver and atUser, because onSendGift
                // reads the receiver from atUser.
                User user = (User) intent
                        .getSerializableExtra("user");
                giftView.setReceiver(user.getId(), 0, user);
                atUser = user;
                giftView.loadGifts();
                giftView.show();
            }

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (chatInput != null) {
            // The input bar sees every touch before normal dispatch.
            chatInput.handleTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void sendGuessingGame() {
        if (f.a()) {
            return;
        }
        chatPresenter.sendGame("game/finger");
    }

    private void sendDice() {
        if (f.a()) {
            return;
        }
        chatPresenter.sendGame("game/dice");
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banners stop while paused, and onResume does not restart them here.
        chatPresenter.onPause();
        if (memberComingView != null) {
            memberComingView.stop();
        }
        if (topMessageView != null) {
            topMessageView.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        chatPresenter.onResume();
    }

    @Override
    public void onDestroy() {
        // The presenter is released and playback stopped before the base teardown. The banners are
        // stopped after it, and the controller is told the group chat has closed.
        chatPresenter.release();
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        super.onDestroy();
        if (memberComingView != null) {
            memberComingView.stop();
        }
        if (topMessageView != null) {
            topMessageView.stop();
        }
        ActivityController.getInstance().onGroupChatExit();
    }

    @Override
    public BasePresenter getPresenter() {
        // Lazy creation means the first caller builds the presenter, and later calls return the
        // same instance.
        if (chatPresenter == null) {
            chatPresenter = new GroupChatPresenter(this);
        }
        return chatPresenter;
    }

    public void showGiftView() {
        // Opens the panel without changing the receiver, so gifts go to whoever atUser currently
        // is.
        if (giftView != null) {
            giftView.loadGifts();
            giftView.show();
        }
    }


    GiftView.GiftViewListener giftViewCallback = new GiftView.GiftViewListener() {

        @Override
        public void onRecharge(Recharge recharge) {
            RechargeDialog dialog = new RechargeDialog(getContext());
            dialog.setRecharge(recharge);
            dialog.show();
        }

        @Override
        public void onSendGift(Gift gift) {
            // The panel hides even when nothing is sent. When no member has been picked, atUser is
            // null and no gift is sent.
            giftView.setVisibility(GONE);
            if (atUser == null) {
                return;
            }
            // The gift is sent with the group id as a string and the "groupchat" scope, the same
            // values used to set up giftView.
            giftComboView.sendGift(gift, String.valueOf(chatPresenter.getGroupChat().getId()), "groupchat", atUser.getId());
        }
    };
}
