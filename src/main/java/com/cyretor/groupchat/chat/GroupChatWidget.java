/*
 * Runs a group chat screen: it shows the message list, the text and voice input bar, the gift
 * panel with combo sends, a pinned top message and member entry banners. The widget builds its
 * views and listeners, while GroupChatPresenter holds the ordered chat list and calls back through
 * MessageView methods to refresh rows, scroll and open menus. onAfterCreate loads the group, then
 * wires the adapter and input, and it relies on the views bound in onCreateContent and on the
 * presenter. currentAudioPosition is shared by playAudio, playNextAudio, notifyChatInserted and
 * the play callback, which together play voice messages one after another. selectedUser is shared
 * by the user card, the action sheet and the gift panel.
 */
package com.cyretor.groupchat.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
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
import com.braletia.shape.AnsenConstraintLayout;
import com.braletia.shape.AnsenImageView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.UserForm;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.User;
import com.app.util.DisplayHelper;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.util.SoundManager;
import com.app.views.GiftComboView;
import com.app.views.GiftView;
import com.cyretor.groupchat.R;
import com.cyretor.groupchat.totallist.TotalListDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.bravatro.cyretor.view.MemberComingView;
import com.bravatro.cyretor.view.ScrollLayoutManager;
import com.bravatro.cyretor.view.TopMessageView;

import com.app.listener.ViewClickListener;
import actionsheet.ActionSheetItem;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.groupchat.ChatMessageAdapter;
import app.groupchat.GroupChatPresenter;
import app.groupchat.MessageView;
import app.dialog.ActionSheetDialog;
import app.dialog.GroupInfoDialog;
import java.util.ArrayList;
import java.util.List;
import app.voice.VoicePlayer;
import app.voice.VoiceRecordListener;
import app.api.Analytics;
import app.api.ApiFactory;
import tool.ToolItem;
import util.NetworkUtil;
import mention.DefaultMentionRenderer;
import mention.MentionRendererProxy;
import mention.MentionUser;
import app.calldialog.CallDialogController;
import app.presenter2.BaseRequestPresenter;
import app.presenter2.ImagePresenter;
import com.app.permission.PermissionManager;
import permission.PermissionManager2;

/**
 * Implements MessageView, so the presenter can drive list refreshes, scrolling, menus and playback
 * through the overrides below.
 */
public class GroupChatWidget extends BaseWidget implements MessageView {

    public AnsenImageView fortuneAvatarView;
    public RecyclerView recyclerView;
    public ChatInput2 chatInput;
    public ImagePresenter avatarLoader;
    public GroupChatPresenter presenter;
    public MentionRendererProxy mentionHelper;
    public ScrollLayoutManager layoutManager;
    public ChatMessageAdapter chatAdapter;
    public TopMessageView topMessageView;
    public CountDownTimer topCountDownTimer;
    public GiftView giftView;
    /**
     * Banner that shows members as they enter; it is cleared on pause and destroy.
     */
    public MemberComingView memberComingView;// 入场信息
    public GiftComboView giftComboView;// 礼物连击
    public VoicePlayer audioPlayer;
    public User selectedUser;
    /**
     * Row of the voice message being played or waiting for download; -1 means none, and
     * playNextAudio scans forward from it.
     */
    public int currentAudioPosition = -1;
    public GroupChat groupChat;
    /**
     * Chat now shown in topMessageView; recall actions are matched against its id.
     */
    public Chat topChat = null;
    /**
     * Time of the last typing notice, in epoch seconds, used to throttle onTextChanged3.
     */
    public long lastSendTime;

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
    public void addViewAction() {
        super.addViewAction();
        chatInput.setVoiceListener(voiceRecordListener);
        chatInput.setCallback(chatInputCallback);
        giftView.setCallback(giftViewCallback);
        setViewOnClick(R.id.view_top_left, clickListener);
        setViewOnClick(R.id.view_top_right, clickListener);
        setViewOnClick(R.id.tv_at_own, clickListener);
        setViewOnClick(R.id.iv_gift_group, clickListener);
        setViewOnClick(R.id.cl_fortune, clickListener);
        giftComboView.setCallback(giftComboCallback);
    }

    /**
     * 语音自动播放
     */
    public final void playNextAudio() {
        // Autoplay runs only while a clip is current; a reset to -1 stops the chain.
        if (currentAudioPosition == -1)
            return;
        List<Chat> chatList = presenter.getOrderedChatList();
        // Stops at the last row. With 5 chats and current position 4, 4 >= 4, so the chain resets;
        // at position 3 only row 4 is scanned.
        if (currentAudioPosition >= chatList.size() - 1) {
            currentAudioPosition = -1;
            return;
        }
        boolean found = false;
        for (int i = currentAudioPosition + 1; i < presenter.getOrderedChatList().size(); i++) {
            Chat chat = presenter.getChat(i);
            // Picks the next voice message with status 2 that the current user did not send, so
            // playback skips the user's own clips.
            if (chat != null && chat.isAudio() && chat.getStatus() == 2 && !chat.isSelfSend()) {
                MLog.i("songjun", "position:" + i + "layoutManager.findViewByPosition(position):" + layoutManager.findViewByPosition(i));
                // The row view can be null when it is off screen; playAudio then plays without the
                // sound icon or download spinner.
                playAudio(i, layoutManager.findViewByPosition(i));
                found = true;
                break;
            }
        }
        // No later clip qualified, so the chain is reset and notifyChatInserted will not restart
        // it.
        if (!found) {
            currentAudioPosition = -1;
        }
    }

    @Override
    public void clearChats() {

    }

    @Override
    public void setLoadingState(boolean enabled) {
        // Rebinds every row, then keeps the list pinned only if the user was already at the
        // bottom.
        chatAdapter.notifyDataSetChanged();
        if (isAtBottom()) {
            scrollToBottom4();
        }
    }

    @Override
    public void updateChatItem(Chat chat, boolean isDeleted) {
        // Without the pinned view there is nothing to update.
        if (topMessageView == null) {
            return;
        }
        if (isDeleted) {
            setVisibility(topMessageView, false);
            return;
        }
        // An action chat whose action_chat_id points at the pinned chat hides the banner when it
        // is a recall. The method then goes on to the top checks.
        if (topChat != null && TextUtils.equals(chat.getAction_chat_id(), topChat.getId())) {
            if (chat.isRecall()) {
                setVisibility(topMessageView, false);
            }
        }
        // Chats with top 0 leave the current banner as it is.
        if (chat.getTop() == 0)
            return;
        if (TextUtils.isEmpty(chat.getContent())) {
            setVisibility(topMessageView, false);
            return;
        }
        topChat = chat;
        // Cancelling and then calling onFinish hides the old banner before the new chat is bound,
        // so only one timer drives the view.
        if (topCountDownTimer != null) {
            topCountDownTimer.cancel();
            topCountDownTimer.onFinish();
        }
        // Shown only when top is 1; other nonzero values still bind the chat and start a timer.
        setVisibility(topMessageView, chat.getTop() == 1);
        topMessageView.bindChat(chat, topMessageListener);
        long expireTime = topChat.getTop_expired_at();
        long currentTime = System.currentTimeMillis() / 1000;
        // Lifetime is expiry minus now in seconds, then times 1000: expiring 30 s from now gives
        // 30000 ms. A past expiry gives a non-positive duration, and CountDownTimer then calls
        // onFinish at once on start.
        topCountDownTimer = new CountDownTimer((expireTime - currentTime) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                topMessageView.setVisibility(View.GONE);
            }
        };
        topCountDownTimer.start();
    }

    public void openGuessingGame() {
        // The fast-click guard stops double taps from sending two game messages.
        if (NetworkUtil.isFastClick()) {
            return;
        }
        presenter.sendTypedMessage("game/finger");
    }

    /**
     * 顶部消息弹窗
     */
    public TopMessageView.OnChatClickListener topMessageListener = new TopMessageView.OnChatClickListener() {
        // Tapping the pinned message opens the sender's card, as an avatar tap does.
        @Override
        public void onChatClick(View view, Chat chat) {
            showUserCard(chat.getSender());
        }
    };

    @Override
    public void showItemMenu(int position, View view) {
        // The position may be stale, so a missing chat is ignored.
        Chat chat = presenter.getChat(position);
        if (null == chat) {
            return;
        }
        if (chat.isAudio()) {
            // Voice playback is blocked while a call is active; checkBusyWithTip shows its own
            // tip.
            if (CallDialogController.getInstance().checkBusyWithTip()) {// 检测当前时间段是否在通话状态
                return;
            }
            playAudio(position, view);
        } else if (chat.isImage()) {
            previewImage(position);
        }
    }

    // 触摸事件传递到聊天输入框
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch is first given to the input bar, so it can react to taps outside it, and
        // normal dispatch then goes on.
        if (chatInput != null) {
            chatInput.handleTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onChatRecalled(Chat chat) {
        // A recalled chat may turn off the input switch. Recalling a pinned (top 1) chat also
        // clears the typed text.
        updateInputMode(chat);
        if (chat.getTop() == 1) {
            chatInput.setContent("");
        }
    }

    /**
     * @其他人
     */
    @Override
    public void onRefreshFinished() {
        // Hides the jump-to-mention button, saves the read time and empties the pending mention
        // positions, so the button does not come back for the same mentions.
        setVisibility(R.id.tv_at_own, View.GONE);
        presenter.saveRedLastChatTime();
        presenter.getMentionPositionList().clear();
    }

    @Override
    public void scrollToPosition(int position) {
        // Shows a load-failure toast, hides the row's download spinner and moves on to the next
        // voice clip, so a failed download does not stall autoplay.
        showToast("加载失败，请重试！");
        View view = layoutManager.findViewByPosition(position);
        if (view != null && view.findViewById(R.id.progress_status) != null) {
            view.findViewById(R.id.progress_status).setVisibility(View.GONE);
        }
        playNextAudio();
    }

    /**
     * 用户操作菜单
     */
    @Override
    public void openUserProfile(User user) {
        // Builds the action sheet titles from who the target is. Gift and profile appear only for
        // the other sex, mute or unmute only for a manager, and mention only when selectedUser is
        // someone else.
        List<ActionSheetItem> items = new ArrayList<>();
        User currentUser = presenter.getUser2();
        if (user.getSex() != currentUser.getSex()) {
            items.add(new ActionSheetItem(getString(R.string.send_gift)));
        }
        if (presenter.getGroup().isManager()) {
            if (user.isForbidden()) {
                items.add(new ActionSheetItem(getString(R.string.cancel_forbidden)));
            } else {
                items.add(new ActionSheetItem(getString(R.string.forbidden)));
            }
        }
        if (selectedUser != null && !presenter.isCurrentUser(selectedUser.getId())) {
            items.add(new ActionSheetItem(getString(R.string.at)));
        }
        if (user.getSex() != presenter.getUser2().getSex()) {
            items.add(new ActionSheetItem(getString(R.string.find_data)));
        }
        // Without a selected user the items are dropped and no menu appears, because the item
        // listener acts on selectedUser.
        if (selectedUser == null) {
            return;
        }
        // Copies the fuller profile fields onto selectedUser, so the dialog header and later
        // actions use the loaded data.
        selectedUser.setAge(user.getAge());
        selectedUser.setSex(user.getSex());
        selectedUser.setReal_person_status(user.getReal_person_status());
        selectedUser.setNoble_icon_url(user.getNoble_icon_url());
        selectedUser.setNoble(user.isNoble());
        selectedUser.setId(user.getId());
        ActionSheetDialog dialog = new ActionSheetDialog(getContext(), items, selectedUser);
        // Selections come back by title through menuItemListener.
        dialog.setOnItemSelectListener(menuItemListener);
        dialog.show();
    }

    public ViewClickListener clickListener = new ViewClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatches by view id: back closes the screen, top right opens the member list, the
            // mention tag jumps to the first mention, and the fortune block opens the ranking
            // dialog.
            if (v.getId() == R.id.view_top_left) {
                finish();
            } else if (v.getId() == R.id.view_top_right) {
                presenter.getDataStore().openGroupMembers(presenter.getGroup().getId(), "top_right");
            } else if (v.getId() == R.id.tv_at_own) {
                // Puts the first unread mention at the top of the list, then clears the mention
                // state as after a refresh.
                layoutManager.scrollToPositionWithOffset(presenter.getFirstMentionPosition(), 0);
                onRefreshFinished();
            } else if (v.getId() == R.id.iv_gift_group) {
                showGiftPanel();
            } else if (v.getId() == R.id.cl_fortune) {
                TotalListDialog totalListDialog = new TotalListDialog(getActivity());
                totalListDialog.switchRank(groupChat.getId());
                totalListDialog.show();
            }
        }
    };

    /**
     * 点击头像菜单
     */
    public ActionSheetDialog.OnItemSelectListener menuItemListener = new ActionSheetDialog.OnItemSelectListener() {
        @Override
        public void onItemSelected(int position, ActionSheetItem item) {
            // Every action targets selectedUser, so nothing happens once it is cleared.
            if (selectedUser == null) {
                return;
            }
            // Items are matched by their localized title strings, so titles must stay the same as
            // those used in openUserProfile.
            if (TextUtils.equals(item.getTitle(), getString(R.string.send_gift))) {
                giftView.updateUserInfo(selectedUser.getId(), 0, selectedUser);
                giftView.loadGifts();
                giftView.show();
            } else if (TextUtils.equals(item.getTitle(), getString(R.string.find_data))) {
                Analytics.getInstance().track("open", "group");
                presenter.getDataStore().openProfile(selectedUser.getId());
            } else if (TextUtils.equals(item.getTitle(), getString(R.string.private_message))) {
                presenter.getDataStore().openChatWithForm(new UserForm(selectedUser.getId(), "", ""));
            } else if (TextUtils.equals(item.getTitle(), getString(R.string.forbidden))) {
                presenter.muteUser(selectedUser.getId());
            } else if (TextUtils.equals(item.getTitle(), getString(R.string.cancel_forbidden))) {
                presenter.unmuteUser(selectedUser.getId());
            } else if (TextUtils.equals(item.getTitle(), getString(R.string.at))) {
                presenter.onUserAvatarClick(selectedUser);
            }
        }
    };

    @Override
    public BaseRequestPresenter getPresenter() {
        // Creates the presenter once. avatarLoader is created again on each call.
        if (presenter == null) {
            presenter = new GroupChatPresenter(this);
        }
        avatarLoader = new ImagePresenter(-1);
        return presenter;
    }

    public final void initMentionHelper() {
        // Created once and only after the input's EditText exists, so repeated posts from
        // onAfterCreate do not attach twice.
        if (mentionHelper == null && chatInput.getEtContent() != null) {
            mentionHelper = new MentionRendererProxy();
            mentionHelper.setDelegate(DefaultMentionRenderer.DEFAULT);
            try {
                // An exception from attachTo is swallowed, and mentionHelper stays non-null
                // without being attached.
                mentionHelper.attachTo(chatInput.getEtContent());
            } catch (Exception e) {
            }
        }
    }

    public final void updateInputMode(Chat chat) {
        if (chatInput != null && chat != null) {
            // A non-text chat turns the input switch off. Text chats leave it as it is.
            if (!chat.isText()) {
                chatInput.setSwitchChecked(false);
            }
        }
    }

    @Override
    public void scrollToBottom() {

    }

    @Override
    public void showChatDetail(Chat chat) {
        // Clears the input unless the chat is a pinned one (top 1).
        if (chat.getTop() != 1) {
            chatInput.setContent("");
        }
        updateInputMode(chat);
    }

    public final void showDiceGame() {
        // Guarded against fast clicks, like openGuessingGame.
        if (NetworkUtil.isFastClick()) {
            return;
        }
        presenter.sendTypedMessage("game/dice");
    }

    @Override
    public void showMemberGroup(MemberGroup memberGroup) {
        // Only entry events are shown, and only while the presenter reports not visible.
        if (memberGroup.isEnter() && memberComingView != null) {
            if (presenter.isVisible()) {
                return;
            }
            memberComingView.setVisibility(View.VISIBLE);
            memberComingView.setData(memberGroup);
        }
    }

    public View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {

        // 高度变化时滚动到底部
        @Override
        public void onLayoutChange(View v, int left, int top, int right,
                                   int bottom, int oldLeft, int oldTop, int oldRight,
                                   int oldBottom) {
            // Scrolls only when the height changes, for example when the keyboard or a panel
            // opens, so width-only layouts leave the position alone.
            if (bottom - top != oldBottom - oldTop) {
                scrollToBottomDelayed();
            }
        }
    };

    public AdapterView.OnItemClickListener featureItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The index matches presenter.getMenuItems(), the same list passed to
            // setMorePanelItems, so the two must stay in step.
            ToolItem toolItem = presenter.getMenuItems().get(position);
            String toolType = toolItem.getKey();
            if (toolType.equals("image")) {
                // Request code 15 matches the branch in onActivityResult that passes the picked
                // media to the presenter.
                PictureSelectUtil.selectImage(1, false, false, true, 15);
            } else if (toolType.equals("camera")) {
                openCamera();
            } else if (toolType.equals("private_img")
                    || toolType.equals("private_video")
                    || toolType.equals("audio_call")) {
            } else if (TextUtils.equals("guessing_game", toolType)) {
                openGuessingGame();
            } else if (TextUtils.equals("dice", toolType)) {
                showDiceGame();
            }
        }
    };

    @Override
    public void removeChatAt(int position) {
        // Rebinds the row in place instead of removing it, so item positions stay fixed.
        chatAdapter.notifyItemChanged(position);
    }

    public void scrollToBottomDelayed() {
        // A plain Handler posts on the calling thread's looper; the 100 ms wait lets layout settle
        // so the last row can be measured.
        Handler handle = new Handler();
        Runnable run = new Runnable() {
            public void run() {
                scrollToBottom4();
            }
        };
        handle.postDelayed(run, 100);
    }

    @Override
    public void notifyChatInserted(int position) {
        // Called when a row's data is ready: the download spinner is hidden and, if this row is
        // the clip waiting to play, playback starts.
        View view = layoutManager.findViewByPosition(position);
        if (view != null && view.findViewById(R.id.progress_status) != null) {
            view.findViewById(R.id.progress_status).setVisibility(View.GONE);
        }
        if (currentAudioPosition == position) {
            playAudio(position, view);
        }
    }

    @Override
    public void hideKeyboard() {
        // Despite the name, only the adapter's item menu is closed here.
        if (chatAdapter != null) {
            chatAdapter.hideMenu();
        }
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void dismissLoading() {
        // Shows the jump-to-mention button; onRefreshFinished hides it again.
        setVisibility(R.id.tv_at_own, View.VISIBLE);
    }

    @Override
    public void setMuteState(boolean mute, boolean autoScroll) {
        MLog.i("ansen", "ChatBaseWidget dataChanged");
        // Rebinds everything and scrolls only when the caller asks for it.
        chatAdapter.notifyDataSetChanged();
        if (autoScroll) {
            scrollToBottom4();
        }
    }

    @Override
    public void notifyItemRangeChanged(int positionStart, int itemCount) {
        if (chatAdapter == null) {
            return;
        }
        // The changed range is passed to the adapter as inserted rows, which fits older pages
        // being added on refresh.
        chatAdapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void notifyItemChanged(int position) {

    }

    public VoiceRecordListener voiceRecordListener = new VoiceRecordListener() {

        @Override
        public void cancelRecording() {

        }

        @Override
        public void resetRecord() {

        }

        @Override
        public boolean isRecording() {
            // Recording may start only when no call is busy; the busy check shows its own tip.
            return !CallDialogController.getInstance().checkBusyWithTip();
        }

        @Override
        public void startRecording() {
            presenter.setNoticeType("audio");
            // Pauses playback so the clip does not play into the recording.
            if (null != audioPlayer) {
                audioPlayer.pause();
            }
        }

        @Override
        public void showCancelHint() {

        }

        @Override
        public void stopRecording() {
            presenter.setChatType("audio");
        }

        @Override
        public void onFileReady(String filePath) {
            // Reports a recording error and resets the chat type to audio.
            MLog.i("ansen", "录音出错啦!");
            showToast(R.string.record_error);
            presenter.setChatType("audio");
        }

        @Override
        public void onRecordFinished(String filePath, long duration) {
            MLog.i("ansen", "录音完成");
            presenter.setChatType("audio");
            // A finished clip is sent with its path and duration.
            presenter.sendAudioMessage(filePath, duration);
        }

        @Override
        public void showShortHint() {
            MLog.i("ansen", "录音时间太短了。。。");
        }

        @Override
        public boolean isCancelled() {
            // With the microphone permission granted recording goes on; without it a request is
            // made and true cancels this attempt.
            if (PermissionManager2.getInstance().hasPermission(Manifest.permission.RECORD_AUDIO)) {
                return false;
            } else {
                PermissionManager.getInstance().requestPermission(null, true);
                return true;
            }
        }

        @Override
        public void showError(String message) {
            showToast(message);
        }
    };

    public ChatInput2.ChatInputCallback chatInputCallback = new ChatInput2.SimpleChatInputCallback() {
        @Override
        public void onCommonWordsClick() {
            presenter.getDataStore().openFastMessages();
        }

        @Override
        public void onImageClick() {
            PictureSelectUtil.selectImage(1, false, false, true, 15);
        }

        @Override
        public void onGiftClick() {
            chatInput.hideSoftInput();
            showGiftPanel();
        }

        @Override
        public void onRedPacketClick() {
            GroupInfoDialog dialog = new GroupInfoDialog(getContext(), presenter.getGroup().getId());
            dialog.show();
        }

        @Override
        public void onSendText(int chatType, String text) {
            // The fast-click guard drops repeated sends.
            if (NetworkUtil.isFastClick()) {
                return;
            }
            EditText etContent = chatInput.getEtContent();
            Editable editable = etContent.getText();

            // Collects the mention spans in the typed text. Ids 12 and 34 give "12,34", with no
            // trailing comma, because the last id is appended without one.
            MentionUser[] spans = editable.getSpans(0, etContent.length(), MentionUser.class);
            if (spans != null && spans.length > 0) {
                StringBuilder mentionContent = new StringBuilder();
                for (int i = 0; i < spans.length; i++) {
                    if (i == spans.length - 1) {
                        mentionContent.append(spans[i].getId());
                    } else {
                        mentionContent.append(spans[i].getId());
                        mentionContent.append(",");
                    }
                }
                presenter.sendTextWithMentions(text, chatType, mentionContent.toString());
            } else {
                presenter.sendTextMessage(text, chatType);
            }

            if (chatInput != null) {
                // Type 1 keeps the text in the box; any other type clears it after sending.
                if (chatType != 1) {
                    chatInput.getEtContent().setText("");
                }
            }
        }

        @Override
        public void onInputFocused() {
            presenter.setNoticeType("text");
            // Focus brings up the keyboard; the delayed scroll keeps the newest message visible.
            scrollToBottomDelayed();
        }

        @Override
        public void onTextChanged3(CharSequence s) {
            // Sends a typing notice at most once per 5 s. With lastSendTime 100, a change at 103
            // is skipped and one at 105 sends and stores 105.
            if (System.currentTimeMillis() / 1000 - lastSendTime >= 5) {
                lastSendTime = System.currentTimeMillis() / 1000;
                presenter.setNoticeType("text");
            }
        }

        @Override
        public void onPanelShown(View panel) {
            // Only the emoji panel counts as typing; every panel still scrolls to the bottom.
            if (panel.getId() == R.id.el_emoticon_panel) {
                presenter.setNoticeType("text");
            }
            scrollToBottomDelayed();
        }

        @Override
        public void onPanelHidden() {

        }
    };

    /**
     * Loads the gift list before showing the panel, for whichever target updateUserInfo last set.
     */
    public void showGiftPanel() {
        if (null != giftView) {
            giftView.loadGifts();
            giftView.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored in every branch.
        if (resultCode != Activity.RESULT_OK) return;
        // 15 is the gallery request from the image tools; all picked items go to the presenter.
        if (requestCode == 15) {
            List<LocalMedia> photos = PictureSelectUtil.getSelectResult(data);
            if (photos != null && photos.size() > 0) {
                presenter.onMediaSelected(photos);
            }
        } else if (requestCode == 909) {
            // Only the first picked item is sent, with its size as width X height, for example
            // "720X1280".
            List<LocalMedia> photos = PictureSelectUtil.getSelectResult(data);
            if (photos == null || photos.size() <= 0) return;
            LocalMedia localMedia = photos.get(0);
            String uri = localMedia.getPath();
            String size = localMedia.getWidth() + "X" + localMedia.getHeight();
            presenter.sendImageMessage(uri, size);
        } else if (requestCode == 28) {
            // Sends the returned "str" extra as a type 0 text message; an empty string is ignored.
            String str = data.getStringExtra("str");
            if (TextUtils.isEmpty(str)) {
                return;
            }
            presenter.sendTextMessage(str, 0);//发送消息
        } else if (requestCode == 29) {
            // Sets the returned user as gift target and selectedUser before the panel opens, so
            // onGiftReceived has a recipient.
            User user = (User) data.getSerializableExtra("user");
            giftView.updateUserInfo(user.getId(), 0, user);
            selectedUser = user;
            giftView.loadGifts();
            giftView.show();
        }
    }

    @Override
    public void showBlockedUser(User user) {
        // A null user gives target id -1, and selectedUser becomes null, so onGiftReceived will
        // skip the combo.
        giftView.updateUserInfo(user == null ? -1 : user.getId(), 0, user);
        selectedUser = user;
        chatInput.hideSoftInput();
        showGiftPanel();
    }

    /**
     * 语音播放完的回调、逐条播放语音
     */
    public VoicePlayer.PlayCallback audioPlayCallback = new VoicePlayer.PlayCallback() {

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onError(String error) {
            // Resets the sound level and ends the autoplay chain on any playback error.
            SoundManager.getInstance().resetLevel();
            currentAudioPosition = -1;
            showToast("---" + error);
        }

        @Override
        public void onStop() {

        }

        @Override
        public void onPlay() {
            // Raises the sound level while a clip plays; onComplete and onError reset it.
            SoundManager.getInstance().setAudioLevel(2);
            MLog.i("shizhe", "开启播放动画");
        }

        @Override
        public void onComplete() {
            SoundManager.getInstance().resetLevel();
            // Completion moves on to the next unheard clip, so voice messages play in order.
            playNextAudio();
            MLog.i("shizhe", "结束播放动画");
        }
    };

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Stops the pull-to-refresh spinner once a request ends.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    public final void playAudio(int position, View view) {
        // currentAudioPosition is set before the type and audio checks, so a row that is not
        // playable still becomes the current position.
        Chat chat = presenter.getChat(position);
        if (chat == null) {
            return;
        }
        currentAudioPosition = position;
        if (!chat.isAudio()) {
            return;
        }
        Audio audio = chat.getAudio();
        if (audio == null) {
            return;
        }
        // The player is created lazily and then reused for every clip.
        if (audioPlayer == null) {
            audioPlayer = new VoicePlayer(audioPlayCallback);
        }
        // Marks the chat with status 10 before playback; playNextAudio only picks chats with
        // status 2.
        if (chat.getStatus() != 10) {
            chat.setStatus(10);
        }

        String audioUrl = audio.getAudio_url();
        MLog.i("ansen", "文件路径:" + audioUrl);
        if (TextUtils.isEmpty(audioUrl)) {
            showToast("音频附件失效，播放失败！");
        } else {
            // Any URL starting with http is treated as remote. Remote clips not yet cached are
            // downloaded first, and notifyChatInserted resumes playback when the row is ready.
            boolean isNetworkUrl = audioUrl.startsWith("http");
            boolean isCached = isNetworkUrl && presenter.isCached(audioUrl);
            if (isNetworkUrl && !isCached) {
                // A second tap during a download does nothing, which avoids duplicate downloads.
                if (presenter.isDownloading(audioUrl)) {
                    return;
                }
                if (view != null && view.findViewById(R.id.progress_status) != null) {
                    view.findViewById(R.id.progress_status).setVisibility(View.VISIBLE);
                }
                presenter.downloadAudio(position);
            } else {
                ImageView imageView = view != null ? (ImageView) view.findViewById(R.id.iv_audio_sound) : null;
                // Cached remote clips play from the cache path; local paths play directly, and the
                // player is set to delete the file after playing.
                String filePath = isNetworkUrl ? presenter.getCacheFilePath(audioUrl) : audioUrl;
                audioPlayer.setDeleteAfterPlay(Boolean.TRUE);
                audioPlayer.play(getContext(), filePath, imageView, chat.isSelfSend());
            }
        }
    }

    public final void previewImage(int position) {
        // Hides the keyboard so the preview opens over the whole screen.
        if (chatInput != null) {
            chatInput.hideSoftInput();
        }
        List<LocalMedia> photos = new ArrayList<>();
        int index = 0;
        // Gathers every image chat in list order and notes the tapped one's index among them by
        // identity. With images at rows 1, 4 and 7 and row 4 tapped, the index is 1.
        for (int i = 0; i < presenter.getOrderedChatList().size(); i++) {
            Chat msg = presenter.getChat(i);
            if (msg != null && msg.isImage()) {
                if (msg == presenter.getChat(position)) {
                    index = photos.size();
                }
                LocalMedia localMedia = new LocalMedia();
                localMedia.setMimeType("image/jpeg");
                localMedia.setPath(msg.getImage().getBig_url());
                photos.add(localMedia);
            }
        }
        PictureSelectUtil.preview(index, photos);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshlayout) {
        // Pull-to-refresh loads older chats; load more is disabled in onCreateContent.
        presenter.loadMoreChats();
    }

    public boolean isAtBottom() {
        // The list is at the bottom when it cannot scroll further down.
        return !recyclerView.canScrollVertically(1);
    }

    @Override
    public void showFollowUser(User user) {
        // The ability lookup runs before the checks, even when the user is then ignored.
        presenter.findAbility("mention");
        if (user == null || TextUtils.isEmpty(user.getNickname())) {
            return;
        }
        EditText etContent = chatInput.getEtContent();
        MentionUser[] spans = etContent.getText().getSpans(0, etContent.length(), MentionUser.class);
        // A user already mentioned in the text is not added again; spans are compared by id as
        // strings.
        for (MentionUser mentionUser : spans) {
            if (TextUtils.equals(mentionUser.getId(), String.valueOf(user.getId()))) {
                return;
            }
        }
        MentionUser mentionUser = new MentionUser("" + user.getId(), user.getNickname());
        // Appends the rendered mention span with a trailing space so typing goes on after it. This
        // relies on initMentionHelper having run.
        Spannable spannable = mentionHelper.render(mentionUser);
        chatInput.getEtContent().getText().append(spannable).append(" ");
    }

    @Override
    public void onCreateContent() {
        // Inflates the layout and binds the views used elsewhere; recyclerView uses
        // ScrollLayoutManager, and only pull-to-refresh is enabled.
        loadLayout(R.layout.group_chat_widget);
        chatInput = findViewById(R.id.chat_input);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableLoadMore(false);
        recyclerView = findViewById(R.id.recyclerview);
        layoutManager = new ScrollLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        giftView = findViewById(R.id.giftview);
        topMessageView = findViewById(R.id.tmv_message_top_view);
        memberComingView = findViewById(R.id.mcv_coming);
        giftComboView = findViewById(R.id.gift_combo_view);
        ImageView giftGroup = findViewById(R.id.iv_gift_group);
        fortuneAvatarView = findViewById(R.id.iv_fortune_avatar);
        AnsenConstraintLayout clFortune = findViewById(R.id.cl_fortune);
    }

    @Override
    public void onDestroy() {
        // The group is refreshed before the base teardown, while the presenter still holds it.
        presenter.refreshGroup();
        super.onDestroy();
        if (memberComingView != null) {
            memberComingView.clearQueue();
        }
        if (topMessageView != null) {
            topMessageView.cancelTimer();
        }
        // Releases the shared API factory and stops any audio from the adapter or the player.
        ApiFactory.getInstance().release();
        if (chatAdapter != null) {
            chatAdapter.stopAudio();
        }
        if (audioPlayer != null) {
            audioPlayer.release2();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onResume();
        // Clears pending entry banners and the pinned timer so they do not fire while paused.
        if (memberComingView != null) {
            memberComingView.clearQueue();
        }
        if (topMessageView != null) {
            topMessageView.cancelTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onPause();
    }

    public void openCamera() {
        // The camera is blocked while a call is busy, as voice playback is.
        if (CallDialogController.getInstance().checkBusyWithTip()) {// 检测当前时间段是否在通话状态
            return;
        }
        presenter.setNoticeType("image");
        PictureSelectUtil.openCamera();
    }

    @Override
    public void showUserCard(User user) {
        // Taps are ignored while the soft keyboard is up, so a tap that only closes the keyboard
        // does not open a card.
        if (DisplayHelper.isSoftShowing(getActivity())) {
            return;
        }
        // selectedUser is set before the null check, so a null user also clears it.
        selectedUser = user;
        if (user == null) {
            return;
        }
        User currentUser = presenter.getUser2();
        // The user's own avatar opens the profile directly; other users are looked up through
        // loadUserInfo.
        if (user.getId() == currentUser.getId()) {
            Analytics.getInstance().track("open", "group");
            presenter.getDataStore().openProfile(user.getId());
        } else {
            presenter.loadUserInfo(user.getId());
        }
    }

    public void showGroupName(GroupChat groupChat) {
        setText(R.id.txt_top_center, groupChat.getName());
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Reads the group stored in the user model; without one the screen closes at once.
        GroupChat groupChat = (GroupChat) presenter.getUserModel().getValue("groupChat", true);
        this.groupChat = groupChat;
        if (groupChat == null) {
            finish();
            return;
        }
        presenter.setGroup(groupChat);
        showGroupName(this.groupChat);
        // The fortune avatar loads only when the URL is non-empty. getFortune_user must be
        // non-null here.
        if (!TextUtils.isEmpty(this.groupChat.getFortune_user().getAvatar_url())) {
            avatarLoader.loadImageNoPlaceholder(this.groupChat.getFortune_user().getAvatar_url(), fortuneAvatarView);
        }
        giftView.init(mActivity, presenter.getGroup().getId(), "groupchat", false);
        giftView.setTypeId(String.valueOf(this.groupChat.getId()));

        // The adapter reads rows from the presenter, so the presenter's list is the single source
        // of rows.
        chatAdapter = new ChatMessageAdapter(getContext(), presenter);
        recyclerView.setAdapter(chatAdapter);

        chatInput.initVoice(getActivity(), FileUtil.getCachePath());
        // The more panel and featureItemClickListener share presenter.getMenuItems(), so their
        // indexes match.
        chatInput.setMorePanelItems(presenter.getMenuItems(), featureItemClickListener);
        chatInput.setHaveSwitchButton(true);
        chatInput.setHints("", this.groupChat.getTop_price_text());
        recyclerView.addOnLayoutChangeListener(layoutChangeListener);

        presenter.refreshChatList();

        if (chatInput != null && chatInput.getEtContent() != null) {
            // Posted to run after the EditText is laid out, because initMentionHelper needs a
            // usable input to attach to.
            chatInput.getEtContent().post(new Runnable() {
                @Override
                public void run() {
                    initMentionHelper();
                }
            });
        }
    }

    public void scrollToBottom4() {
        // Scrolls to the last row, then offsets it by the list height minus the row height so its
        // bottom lines up with the list's bottom. A list 1600 px high with a last row of 200 px
        // gives an offset of 1400.
        int position = presenter.getOrderedChatList().size() - 1;
        recyclerView.scrollToPosition(position);
        View v = layoutManager.findViewByPosition(position);
        // If the row is not yet laid out, only the plain scroll is done.
        if (v != null) {
            layoutManager.scrollToPositionWithOffset(position, recyclerView.getMeasuredHeight() - v.getMeasuredHeight());
        }
    }

    /**
     * 礼物连击回调
     */
    public GiftComboView.GiftComboCallback giftComboCallback = new GiftComboView.GiftComboCallback() {

        @Override
        public void onGiftUpdated(Gift gift) {
            // Each combo tap is passed back to the gift view as another send of the same gift.
            giftView.onGiftSent(gift);
        }
    };

    /**
     * 礼物商城回调
     */
    public GiftView.GiftCallback giftViewCallback = new GiftView.GiftCallback() {
        @Override
        public void onRecharge(Recharge recharge) {
            // A gift costing more than the balance opens the recharge flow.
            ApiFactory.getInstance().showRecharge(recharge);
        }

        @Override
        public void onGiftReceived(Gift gift) {
            // Closes the panel and starts the combo for the selected user; without a target, no
            // combo starts.
            giftView.setVisibility(View.GONE);
            if (selectedUser == null) {
                return;
            }
            giftComboView.bindGift(gift, String.valueOf(presenter.getGroup().getId()),
                    "groupchat", selectedUser.getId());
        }
    };

}
