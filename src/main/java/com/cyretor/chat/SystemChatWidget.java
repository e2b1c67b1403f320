/*
 * Runs a chat screen as a widget that serves as the view of a ChatPresenter. onCreateContent
 * inflates the layout and finds the list and the input bar. onAfterCreate then reads the peer id,
 * attaches the adapter and starts loading messages and user info. Input-bar callbacks, the voice
 * listener and the tool grid turn user actions into presenter calls, and results come back through
 * the ChatView methods. Received audio plays in sequence through the shared playingPosition.
 * Panels, input focus and height changes lock the list's scrolling and pin it to the last message
 * after a short delay.
 */
package com.cyretor.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.calldialog.CallDialogController;

import app.chat2.ChatMessageAdapter;
import app.chat2.ChatPresenter;
import app.chat2.ChatView;

import app.chat.input.ChatInput2Callbacks;

import com.braletia.chatinput.ChatInput2;
import com.app.activity.BaseWidget;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.LoversGift;
import com.app.model.protocol.bean.User;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.util.SoundManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravatro.cyretor.view.ScrollLayoutManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.app.permission.PermissionManager;
import permission.PermissionManager2;

import app.presenter2.BaseRequestPresenter;

import tool.ToolItem;

import util.NetworkUtil;

import app.voice.VoicePlayer;
import app.voice.VoiceRecordListener;

/**
 * Implements ChatView so the presenter can push results back. The OnClickListener role serves only
 * the top-left back view wired in showUserCard.
 */
public class SystemChatWidget extends BaseWidget implements ChatView, View.OnClickListener {

    /**
     * Assigned in onCreateContent, so any method that touches it before that would hit a null
     * field.
     */
    public ChatInput2 chatInput;

    public ChatMessageAdapter adapter;
    /**
     * Created only in getPresenter, so every method that dereferences it relies on getPresenter
     * having run first.
     */
    public ChatPresenter presenter;
    public RecyclerView recyclerView;
    /**
     * Its setCanScroll flag is switched off while a panel or the keyboard opens and back on after
     * a panel hides.
     */
    public ScrollLayoutManager layoutManager;

    // Time in seconds of the last "text" command sent to the presenter
    public long lastTypingTime = 0L;
    // Position of the audio message being played, -1 when none
    public int playingPosition = -1;

    /**
     * Paused when recording starts so playback and recording do not overlap; the null check allows
     * it to be unset.
     */
    public VoicePlayer voiceRecorder;

    public SystemChatWidget(Context context) {
        super(context);

    }

    public SystemChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemChatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Registers the voice and input callbacks on chatInput, which must already be assigned by
     * onCreateContent.
     */
    @Override
    public void addViewAction() {
        super.addViewAction();

        chatInput.setVoiceListener(voiceListener);
        chatInput.setCallback(inputCallback);
    }


    @Override
    public void showPayDialog() {
        chatInput.setContent("");
    }


    /**
     * Rebinds every row; if the list already showed its end, it is pinned to the last message
     * again so the refresh does not leave it short.
     */
    @Override
    public void onFollowChanged(boolean isFollowed) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }
        if (isAtBottom()) scrollToBottom3();
    }


    /**
     * canScrollVertically(1) is false when nothing lies below, which also holds for a list shorter
     * than the view.
     */
    public boolean isAtBottom() {
        return !recyclerView.canScrollVertically(1);
    }


    /**
     * Lets the input bar see every touch, including touches on the list; its result is ignored, so
     * normal dispatch always follows.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (chatInput != null) {
            chatInput.handleTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public BaseRequestPresenter getPresenter() {
        if (presenter == null) presenter = new ChatPresenter(this);
        return presenter;
    }

    @Override
    public void showAbilities(AbilitiesP p) {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void refreshMessages() {

    }

    @Override
    public void appendMessage(ChatMsgDM msg) {

    }

    @Override
    public void scrollToBottom() {

    }

    /**
     * findViewByPosition returns null for rows not laid out, so the progress indicator is hidden
     * only on a visible row. playAudio may still receive a null view when the row is the one
     * marked as playing.
     */
    @Override
    public void updateCount(int position) {
        View view = layoutManager.findViewByPosition(position);
        if (view != null) {
            int progressStatus = R.id.progress_status;
            if (view.findViewById(progressStatus) != null) {
                view.findViewById(progressStatus).setVisibility(View.GONE);
            }
        }
        if (playingPosition == position) playAudio(position, view);
    }

    @Override
    public void setBalance(int balance) {

    }

    /**
     * The argument is used as an adapter position, so only that one row is rebound.
     */
    @Override
    public void showUnread(int unreadCount) {
        adapter.notifyItemChanged(unreadCount);
    }

    @Override
    public void showInteraction(InterAction action) {

    }

    @Override
    public void showRemaining(int remaining) {

    }

    @Override
    public void showGift(Gift gift) {

    }

    @Override
    public void hideGiftPanel() {

    }

    @Override
    public void showLoversGift(LoversGift gift) {

    }

    @Override
    public void showRecharge() {

    }

    @Override
    public void showMoreMenu() {

    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void showEmptyView() {

    }

    /**
     * A new Handler on the calling thread's looper runs setMicState(false, true) after 200 ms,
     * which rebinds the list and calls scrollToBottom3 once the pending layout change has been
     * applied.
     */
    public void scrollToBottomDelayed() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setMicState(false, true);
            }
        }, 200);
    }

    @Override
    public void showChatInfo(Chat chat) {

    }

    // Plays the next received, unplayed audio message after the current one
    public final void playNextAudio() {
        // -1 means nothing is playing, so there is no chain to continue.
        if (playingPosition == -1) {
            return;
        }
        // Stops when the current item is the last one; with 10 messages and playingPosition 9, 9
        // >= 9 resets it to -1.
        if (playingPosition >= presenter.getMessageList().size() - 1) {
            playingPosition = -1;
            return;
        }
        // Scans forward and picks the first audio message that has status 2 and was not sent by
        // this user, so own messages are skipped.
        int i = playingPosition + 1;
        for (; i < presenter.getMessageList().size(); i++) {
            if (presenter.getMessageAt(i).isAudio() && presenter.getMessageAt(i).getStatus() == 2 && !presenter.getMessageAt(i).isSelfSend()) {
                MLog.i("robin", "position:" + i + "layoutManager.findViewByPosition(position):" + layoutManager.findViewByPosition(i));
                // The view is null when that row is off screen.
                playAudio(i, layoutManager.findViewByPosition(i));
                return;
            }
        }
        // Reached only when the scan found no candidate, which ends the chain.
        if (i == presenter.getMessageList().size()) {
            playingPosition = -1;
        }
    }

    /**
     * Does nothing when offline; otherwise the presenter sends a message of type 15.
     */
    public void sendGuessingGame() {
        if (NetworkUtil.isNetworkUnavailable()){
            return;
        }
        presenter.sendMessageOfType(15);
    }

    @Override
    public void playAudio(String path) {


    }

    /**
     * Same pattern as sendGuessingGame, with message type 16.
     */
    public final void sendDice() {
        if (NetworkUtil.isNetworkUnavailable()){
            return;
        }
        presenter.sendMessageOfType(16);
    }


    /**
     * Builds the preview list from every image message and opens it at the tapped one, matched by
     * id. For image ids [4, 7, 9] and a tap on id 7, index becomes 1; with no match the preview
     * opens at 0.
     */
    public final void previewImage(int position) {
        if (chatInput != null) {
            chatInput.hideSoftInput();
        }
        List<ChatMsgDM> medias = presenter.getImageMessages();
        MLog.i("alex", "图片数量:" + medias.size());
        List<LocalMedia> imagePreview = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < medias.size(); i++) {
            if (medias.get(i).getId() == presenter.getMessageAt(position).getId()) {
                index = i;
            }
            LocalMedia media = new LocalMedia();
            media.setMimeType("image/jpeg");
            if (!TextUtils.isEmpty(medias.get(i).getImage().getBig_url())) {
                media.setPath(medias.get(i).getImage().getBig_url());
            } else {
                media.setPath(medias.get(i).getImage().getBig_url());
            }
            MLog.i("alex", "url:" + medias.get(i).getImage().getBig_url());
            imagePreview.add(media);
        }
        PictureSelectUtil.preview(index, imagePreview);
    }

    /**
     * Aborts while the call controller reports busy; otherwise the presenter sends the "image"
     * command before the camera opens.
     */
    public void sendCameraImage() {
        if (CallDialogController.getInstance().checkBusyWithTip()) {
            return;
        }
        presenter.sendCommand("image");
        PictureSelectUtil.openCamera();
    }

    /**
     * Gates recording on call and permission state and reports each outcome to the presenter.
     */
    public VoiceRecordListener voiceListener = new VoiceRecordListener() {
        @Override
        public boolean isRecording() {
            // Recording is allowed only when the call controller is not busy.
            return !CallDialogController.getInstance().checkBusyWithTip();
        }

        @Override
        public boolean isCancelled() {
            // Without RECORD_AUDIO it requests the permission and returns true, so that attempt is
            // treated as cancelled.
            if (PermissionManager2.getInstance().hasPermission("android.permission.RECORD_AUDIO")) {
                return false;
            } else {
                PermissionManager.getInstance().requestPermission(null, true);
                return true;
            }
        }

        @Override
        public void startRecording() {
            // Sends the "audio" command so the peer is told this user is recording.
            presenter.sendCommand("audio");
            if (voiceRecorder != null) {
                voiceRecorder.pause();
            }
        }

        @Override
        public void stopRecording() {
            // Each end of a recording (stop, file error, finish) sends the "audio" typing state.
            presenter.sendTypingState("audio");
        }

        @Override
        public void cancelRecording() {

        }

        // Shows the record-error toast and sends the "audio" typing state; the file path is not
        // used.
        @Override
        public void onFileReady(String filePath) {
            MLog.i("alex", "录音出错啦!");
            showToast(R.string.record_error);
            presenter.sendTypingState("audio");
        }

        @Override
        public void showCancelHint() {

        }

        @Override
        public void resetRecord() {

        }

        // The typing state goes out before the audio message built from the file path and
        // duration.
        @Override
        public void onRecordFinished(String filePath, long duration) {

            MLog.i("alex", "录音完成");
            presenter.sendTypingState("audio");
            presenter.sendAudioMessage(filePath, duration);
        }

        @Override
        public void showShortHint() {
            MLog.i("alex", "录音时间太短了。。。");
        }

        @Override
        public void showError(String error) {
            showToast(error);
        }
    };

    public ChatInput2.ChatInputCallback inputCallback = new ChatInput2.ChatInputCallback() {
        @Override
        public void onSendText(int username, String content) {
            // Offline, the text is dropped silently with no presenter call.
            if (NetworkUtil.isNetworkUnavailable()){
                return;
            }
            presenter.sendTextMessage(content);
        }

        @Override
        public void onTextChanged3(CharSequence s) {
            // Send the typing notice at most once every 5 seconds
            if (System.currentTimeMillis() / 1000 - lastTypingTime >= 5) {
                // With the last notice at 100 s, a change at 104 s sends nothing and one at 105 s
                // sends and stores 105. Starting from 0, the first change always sends.
                lastTypingTime = System.currentTimeMillis() / 1000;
                presenter.sendCommand("text");
            }
        }

        // Opening the emoticon panel counts as typing. Any panel locks list scrolling before the
        // delayed scroll to the bottom.
        @Override
        public void onPanelShown(View panel) {
            if (panel.getId() == R.id.el_emoticon_panel) {
                presenter.sendCommand("text");
            }
            if (layoutManager != null) {
                layoutManager.setCanScroll(false);
            }
            scrollToBottomDelayed();
        }

        @Override
        public void onPanelHidden() {
            // Unlocks scrolling after the same 200 ms delay that scrollToBottomDelayed uses.
            SystemChatWidget.this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (layoutManager != null) {
                        layoutManager.setCanScroll(true);
                    }
                }
            }, 200);

        }

        // Focusing the field sends the "text" command every time, bypassing the 5-second limit in
        // onTextChanged3.
        @Override
        public void onInputFocused() {
            presenter.sendCommand("text");
            if (layoutManager != null) {
                layoutManager.setCanScroll(false);
            }
            scrollToBottomDelayed();
        }

        // Several menu callbacks forward to static ChatInput2Callbacks methods; inside this
        // anonymous class, this is the callback object, not the widget.
        @Override
        public void onGiftClick() {
            ChatInput2Callbacks.onStickerOpen(this);
        }

        @Override
        public void onImageClick() {
            // The trailing 15 is the same value onActivityResult handles as the multi-image
            // result.
            PictureSelectUtil.selectImage(1, false, false, true, 15);
        }

        @Override
        public void onCameraClick() {
            sendCameraImage();
        }

        @Override
        public void onAudioCallClick() {
            ChatInput2Callbacks.onSendClick(this);
        }

        @Override
        public void onVideoCallClick() {
            ChatInput2Callbacks.onEmojiClose(this);
        }

        @Override
        public void onCommonWordsClick() {

        }

        @Override
        public void onLocationClick() {
            ChatInput2Callbacks.onAudioOpen(this);
        }

        @Override
        public void call() {
            ChatInput2Callbacks.onKeyboardShow(this);
        }

        @Override
        public void onRedPacketClick() {
            ChatInput2Callbacks.onRecordStop(this);
        }

        @Override
        public void onTopicClick() {
            ChatInput2Callbacks.onGalleryOpen(this);
        }

        @Override
        public void onWechatExchangeClick() {
            ChatInput2Callbacks.onLocationOpen(this);
        }
    };

    /**
     * The recording flag is not read; the method only rebinds rows and optionally scrolls.
     */
    @Override
    public void setMicState(boolean recording, boolean scrollToBottom) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }
        if (scrollToBottom) {
            scrollToBottom3();
        }
    }


    /**
     * The first scroll puts the last message at the top. If its view is laid out, the second
     * scroll offsets it by list height minus item height so it sits at the bottom; for a 1000 px
     * list and a 200 px item the offset is 800.
     */
    public void scrollToBottom3() {
        int position = presenter.getMessageList().size() - 1;
        layoutManager.scrollToPositionWithOffset(position, 0);
        View destView = layoutManager.findViewByPosition(position);
        MLog.i("alex", "target:" + destView + " position:" + position);
        if (destView != null) {
            layoutManager.scrollToPositionWithOffset(position, recyclerView.getMeasuredHeight() - destView.getMeasuredHeight());
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so cancelled or failed results are ignored.
        if (resultCode != -1) return;
        if (requestCode == 15) {

            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            if (selectList != null && selectList.size() > 0) {
                // The whole non-empty selection goes to the presenter; an empty or null list is
                // ignored.
                presenter.setSelectedImages(selectList);
            }

        } else if (requestCode == 909) {
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            if (selectList != null && selectList.size() > 0) {
                // Only the first pick is sent, with its size as width, "X", height, for example
                // "720X1280".
                LocalMedia media = selectList.get(0);
                String size = media.getWidth() + "X" + media.getHeight();
                presenter.sendMediaWithUrl(media.getPath(), size);
            }
        }

    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The peer id comes from the widget's parameter string. Empty closes the screen, and a
        // non-numeric value makes Integer.parseInt throw.
        String userId = getParamStr();
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }
        presenter.setChatUserId(Integer.parseInt(userId));
        adapter = new ChatMessageAdapter(getContext(), presenter);
        // The adapter needs the presenter, so it is built only after the chat user id is set.
        recyclerView.setAdapter(adapter);
        chatInput.initVoice(getActivity(), FileUtil.getCachePath());
        chatInput.setMorePanelItems(presenter.getToolItems(), itemClickListener);
        // The input bar stays visible only when the peer id is exactly "2".
        if (!TextUtils.equals(String.valueOf(2), userId)) {
            setVisibility(chatInput, View.GONE);
        }
        presenter.reloadMessages();
        presenter.loadUserInfo(true);
    }

    @Override
    public void onClick(View v) {
        // Only the top-left back view is handled, and it closes the screen.
        if (v.getId() == R.id.view_top_left) {
            finish();
        }
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.system_chat_widget);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Load-more is disabled, so only the pull-to-refresh gesture fetches older messages
        // through onRefresh.
        smartRefreshLayout.setEnableLoadMore(false);
        TextView emptyText = (TextView) findViewById(R.id.tv_empty);
        chatInput = (ChatInput2) findViewById(R.id.chat_input);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // layoutManager is assigned inline here, and the scroll helpers dereference it without a
        // null check.
        recyclerView.setLayoutManager(layoutManager = new ScrollLayoutManager(getContext()));
        recyclerView.addOnLayoutChangeListener(layoutChangeListener);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.loadOlderMessages();
    }

    /**
     * Ends the refresh indicator after each finished request, whether or not a refresh started it.
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void showUserCard(User user) {
        // Fills the top bar with the nickname and a back icon and routes its click to onClick.
        setText(R.id.txt_top_center, user.getNickname());
        setImageResource(R.id.iv_top_left, R.mipmap.icon_back_black);
        setViewOnClick(R.id.view_top_left, this);
    }

    /**
     * Audio rows play unless the call controller is busy, image rows open the preview, and other
     * types do nothing.
     */
    @Override
    public void showPopup(View v, int position) {
        ChatMsgDM local = presenter.getMessageAt(position);
        if (local.isAudio()) {
            if (CallDialogController.getInstance().checkBusyWithTip()) {
                return;
            }
            playAudio(position, v);
        } else if (local.isImage()) {
            previewImage(position);
        }
    }

    private VoicePlayer.PlayCallback playCallback = new VoicePlayer.PlayCallback() {
        @Override
        public void onComplete() {
            // After a clip finishes the sound level is reset and the next received clip is
            // started, which makes playback continuous.
            SoundManager.getInstance().resetLevel();
            playNextAudio();
            MLog.i("casey", "结束播放动画");
        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onPlay() {
            SoundManager.getInstance().setAudioLevel(2);
            MLog.i("casey", "开启播放动画");
        }

        @Override
        public void onError(String error) {
            SoundManager.getInstance().resetLevel();
            // Clearing playingPosition stops the chain, so playNextAudio will not advance after an
            // error.
            playingPosition = -1;
            showToast("---" + error);
        }
    };

    public final void playAudio(int position, View v) {
    }


    /**
     * The position indexes presenter.getToolItems(), the same list passed to setMorePanelItems in
     * onAfterCreate; unknown types are ignored.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String type = presenter.getToolItems().get(position).getType();
            if (TextUtils.equals("guessing_game", type)) {
                sendGuessingGame();
            } else if (TextUtils.equals("dice", type)) {
                sendDice();
            }
        }
    };

    @Override
    public void showChatTip() {

    }

    @Override
    public void updateProgress(int progress, int position) {

    }

    @Override
    public void onChatClosed() {

    }

    @Override
    public void openSenderProfile(int position) {

    }

    /**
     * The argument is used as a list position. The method shows a fixed toast, hides that row's
     * progress indicator if it is visible, and moves on to the next audio.
     */
    @Override
    public void setTimeLeft(int second) {
        showToast("加载失败，请重试！");
        View view = layoutManager.findViewByPosition(second);
        if (view != null) {
            int progressStatus = R.id.progress_status;
            if (view.findViewById(progressStatus) != null) {
                view.findViewById(progressStatus).setVisibility(View.GONE);
            }
        }
        playNextAudio();
    }

    public View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int
                oldRight, int oldBottom) {
            // Height changed, e.g. when the keyboard opens or closes
            if (bottom - top != oldBottom - oldTop) {
                scrollToBottomDelayed();
            }
        }
    };
}
