/*
 * Shows one chat conversation, chosen by the numeric id passed as the widget parameter.
 * ChatPresenter holds the messages and ChatAdapter draws them in a RecyclerView. Pull-to-refresh
 * loads more messages, and the load callbacks refresh the adapter and scroll to the last message
 * on the first page, or when the list was already at the bottom. A ChatInput2 bar sends text,
 * recordings and function-panel interactions, but it stays hidden unless the id is "2". Height
 * changes, input focus and panel clicks schedule a delayed scroll to the bottom, while the input
 * pauses list scrolling and later enables it again.
 */
package com.module.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.braletia.chatinput.ChatInput2;
import com.braletia.chatinput.model.FunctionItem;
import com.braletia.chatinput.voice.VoicePlayer;
import com.braletia.chatinput.voice.VoiceRecordListener;
import com.app.activity.BaseWidget;
import com.app.calldialog.CallStateManager;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.User;
import com.app.permission.PermissionChecker;
import com.app.permission.PermissionRequester;
import com.app.presenter.BasePresenter;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.util.SoundManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.n.f;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.bravatro.kiwi.view.ScrollLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SystemChatWidget extends BaseWidget implements View.OnClickListener, ChatView {
    private ChatPresenter presenter;

    private RecyclerView recyclerView;
    private ScrollLayoutManager layoutManager;
    private ChatAdapter adapter;
    private ChatInput2 chatInput;
    protected VoicePlayer voiceController;
    /**
     * Whole seconds since the epoch of the last typing notification; onTextChanged uses it to
     * limit notifications to one every 5 seconds.
     */
    private long lastCallbackTime;
    /**
     * -1 means no audio is queued; playNextAudio searches forward from the position after this
     * one.
     */
    private int playingPosition = -1;

    /**
     * 监听列表高度变化，高度有变化时延迟滚动到底部。
     */
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Compares heights rather than edges, so a list that moves without resizing does not
            // scroll again.
            if ((bottom - top) != (oldBottom - oldTop)) {
                // 高度变化时重新滚动到底部
                scrollToBottomDelayed();
            }
        }
    };

    public SystemChatWidget(Context context) {
        super(context);
    }

    public SystemChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemChatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.system_chat_widget);

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        smartRefreshLayout.b(false);
        chatInput = (ChatInput2) findViewById(R.id.chat_input);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Kept as a field because the input callbacks toggle scrolling on it, and scrollToBottom
        // and the download callbacks look up item views through it.
        layoutManager = new ScrollLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // 添加界面高度变化监听
        recyclerView.addOnLayoutChangeListener(layoutChangeListener);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();

        //获取Id
        String id = getParamStr();
        // A missing id closes the widget before the presenter or adapter is touched. A non-numeric
        // id would make parseInt throw NumberFormatException.
        if (TextUtils.isEmpty(id)) {
            finish();
            return;
        }

        //设置会话Id
        presenter.setChatId(Integer.parseInt(id));

        // Created only after the chat id is set on the shared presenter.
        adapter = new ChatAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);

        chatInput.init(getActivity(), FileUtil.getCachePath());
        chatInput.setFunctionItems(presenter.getFunctionItems(), itemClickListener);

        // Compared as strings, so only an id of exactly "2" keeps the input bar. An id of "02"
        // parses to the same chat id but still hides it.
        if(!String.valueOf(2).equals(id))
            this.setVisibility(chatInput,GONE);

        presenter.init();
        presenter.loadMessages(true);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        chatInput.setVoiceListener(voiceRecordListener);
        chatInput.setCallback(chatInputCallback);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.c();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        //刷新操作
        presenter.loadMoreMessages();
    }

    @Override
    public void onMessagesLoaded(boolean hasbean, boolean isFirstpage) {
        // The null check covers callbacks that arrive before onAfterCreate created the adapter, or
        // after it returned early on an empty id.
        if (adapter != null) {
            adapter.updateData();
            adapter.notifyDataSetChanged();
        }
        // Only a first-page load jumps to the bottom; pages loaded by refresh leave the scroll
        // position alone.
        if (isFirstpage)
            scrollToBottom();
    }

    @Override
    public void onDataLoaded(boolean firstPage) {
        if (adapter != null) {
            adapter.updateData();
            adapter.notifyDataSetChanged();
        }
        // New data pulls the view down only when the user was already at the end, so reading
        // earlier messages is not interrupted.
        if (isAtBottom()) {
            scrollToBottom();
        }
    }

    @Override
    public void onAbilitiesLoaded(AbilitiesP abilitiesP) {

    }

    public boolean isAtBottom() {
        // canScrollVertically(1) is false when nothing lies below, which includes a list shorter
        // than the screen.
        return !recyclerView.canScrollVertically(1);
    }

    /**
     * 滚到底部
     */
    protected void scrollToBottom() {
        // Index of the last message, which is -1 for an empty list. Scrolling takes two steps:
        // first the item is brought in at offset 0, then, if its view is laid out, the offset
        // becomes list height minus item height so its bottom meets the list's bottom. For
        // example, a 1000 px list and a 200 px item give an offset of 800.
        int count = presenter.getMessages().size() - 1;
        layoutManager.scrollToItem(count, 0);
        View lastView = layoutManager.getViewAt(count);
        MLog.i("ChatLog", "target:" + lastView + " position:" + count);
        if (lastView != null) {
            layoutManager.scrollToItem(count, (recyclerView.getMeasuredHeight() - lastView.getMeasuredHeight()));
        }
    }

    @Override
    public void onItemRemoved(int adapterpostion) {

    }

    @Override
    public void showUserInfo(User user) {
        setText(R.id.txt_top_center, user.getNickname());
        setImageResource(R.id.iv_top_left, R.mipmap.icon_back_black);
        setViewOnClick(R.id.view_top_left, this);
    }

    @Override
    public void onItemChanged(int adapterpostion) {
        adapter.notifyItemChanged(adapterpostion);
    }

    @Override
    public void onChatLoaded(Chat chat) {

    }

    @Override
    public void onInterActionLoaded(InterAction interAction) {

    }

    @Override
    public void onImageOrAudioClick(View v, int mAdapterPosition) {
        // Audio taps are ignored during a call and image taps open the preview; any other message
        // type does nothing.
        ChatMsgDM chatResultDM = presenter.getMessage(mAdapterPosition);
        if (chatResultDM.isAudio()) {
            if (CallStateManager.getInstance().isInCall()) {
                return;
            }
            playAudio(mAdapterPosition, v);
        } else if (chatResultDM.isImage()) {
            previewImage(mAdapterPosition);
        }
    }

    private void playAudio(int position, View v) {
    }

    /**
     * 播放下一条语音
     */
    private void playNextAudio() {
        // Stops when nothing is queued or the last index is reached. Otherwise it takes the first
        // later message that is audio, has status 2 and was not sent by this user, and resets to
        // -1 if none matches. For example, from position 3, with message 4 as text, 5 as own audio
        // and 6 as received audio with status 2, it moves to 6.
        if (playingPosition == -1) {
            return;
        }
        if (playingPosition >= presenter.getMessages().size() - 1) {
            playingPosition = -1;
            return;
        }
        //获取到下一条语音
        boolean hasNext = false;
        for (int i = playingPosition + 1; i < presenter.getMessages().size(); i++) {
            if (presenter.getMessage(i).isAudio()
                    && presenter.getMessage(i).getStatus() == 2
                    && !presenter.getMessage(i).isSelfSend()) {
                MLog.i("PlayLog", "position:" + i + "layoutManager.findViewByPosition(position):" + layoutManager.getViewAt(i));
                playAudio(i, layoutManager.getViewAt(i));
                hasNext = true;
                break;
            }
        }
        if (!hasNext) {
            playingPosition = -1;
        }
    }

    /**
     * 预览图片
     */
    private void previewImage(int currentPosition) {
        if (chatInput != null) {
            // The input panel is hidden before the preview opens.
            chatInput.hidePanel();
        }
        List<ChatMsgDM> beans = presenter.getImageMessages();
        MLog.i("ChatLog", "图片数量:" + beans.size());
        List<LocalMedia> selectMedia = new ArrayList<>();
        int position = 0;
        for (int i = 0; i < beans.size(); i++) {
            // Finds the tapped message inside the image-only list by id. If no id matches, the
            // preview opens at index 0.
            if (beans.get(i).getId() == presenter.getMessage(currentPosition).getId()) {
                position = i;
            }
            LocalMedia localMedia = new LocalMedia();
            localMedia.f("image/jpeg");
            if (!TextUtils.isEmpty(beans.get(i).getImage().getBig_url()))
                localMedia.a(beans.get(i).getImage().getBig_url());
            else
                localMedia.a(beans.get(i).getImage().getBig_url());
            MLog.i("ChatLog", "url:" + beans.get(i).getImage().getBig_url());
            selectMedia.add(localMedia);
        }
        PictureSelectUtil.preview(position, selectMedia);
    }

    //发送 guessing_game 游戏消息
    protected void sendGuessingGame() {
        if (f.a()) {
            return;
        }
        presenter.sendInteraction(15);
    }

    //发送掷骰子
    private void sendDice() {
        if (f.a()) {
            return;
        }
        presenter.sendInteraction(16);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (chatInput != null) {
            // Each touch is offered to chatInput first and is still dispatched normally, since the
            // input's handling cannot stop it.
            chatInput.handleTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void clearInput() {
        chatInput.setContent("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than OK are ignored. Request 15 sends every selected image, and request
        // 909 sends only the first selected item as a video.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 15) {
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            if (selectList != null && selectList.size() > 0) {
                presenter.sendImages(selectList);
            }
        } else if (requestCode == 909) {
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            if (selectList != null && selectList.size() > 0) {
                LocalMedia media = selectList.get(0);
                String duration = media.m() + "X" + media.n();
                presenter.sendVideo(media.a(), duration);
            }
        }
    }

    protected void scrollToBottomDelayed() {
        // Waits 100 ms, then reuses onMessagesLoaded with isFirstpage true, which refreshes the
        // adapter and forces a scroll to the bottom.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onMessagesLoaded(false, true);
            }
        }, 100);
    }

    @Override
    public void onDownloadFinished(int adapterpostion) {
        // getViewAt returns null for a row that is not laid out, so the progress indicator is
        // hidden only on a visible row. If the finished item is the one queued to play, playback
        // is asked for again.
        View view = layoutManager.getViewAt(adapterpostion);
        if (view != null && view.findViewById(R.id.progress_status) != null) {
            view.findViewById(R.id.progress_status).setVisibility(View.GONE);
        }

        if (playingPosition == adapterpostion) {
            playAudio(adapterpostion, view);
        }
    }

    @Override
    public void onDownloadFailed(int adapterpostion) {
        showToast("加载失败，请重试！");
        View view = layoutManager.getViewAt(adapterpostion);
        if (view != null && view.findViewById(R.id.progress_status) != null) {
            view.findViewById(R.id.progress_status).setVisibility(View.GONE);
        }
        // A failed download moves playback on to the next matching audio instead of stopping the
        // chain.
        playNextAudio();
    }


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads the type from the presenter's function items at the clicked index; unknown
            // types do nothing.
            String type = ((FunctionItem) presenter.getFunctionItems().get(position)).getType();
            if (TextUtils.equals("guessing_game", type)) {
                sendGuessingGame();
            } else if (TextUtils.equals("dice", type)) {
                sendDice();
            }
        }
    };

    private ChatInput2.ChatInputCallback chatInputCallback = new ChatInput2.ChatInputCallback() {
        @Override
        public void onSend(int type, String content) {
            if (f.a()) {
                return;
            }
            presenter.sendText(content);
        }

        @Override
        public void onInputFocused() {
            // Focus reports the text input state and pauses list scrolling, then schedules the
            // delayed scroll to the bottom. onScrollRequested enables scrolling again later.
            presenter.startInputState("text");
            if (layoutManager != null) {
                layoutManager.setScrollEnabled(false);
            }
            // 延迟滚动到底部
            scrollToBottomDelayed();
        }

        @Override
        public void onPanelClick(View clickView) {
            // Only the emoticon panel reports the text input state, but every panel click pauses
            // scrolling and schedules the bottom scroll.
            if (clickView.getId() == R.id.el_emoticon_panel) {
                presenter.startInputState("text");
            }
            if (layoutManager != null) {
                layoutManager.setScrollEnabled(false);
            }
            // 延迟滚动到底部
            scrollToBottomDelayed();
        }

        @Override
        public void onTextChanged(CharSequence text) {
            // Compares whole seconds. With the last notification at 100 s, text typed at 103 s is
            // skipped, while text at 105 s notifies the presenter and stores 105.
            long current = System.currentTimeMillis() / 1000;
            if ((current - lastCallbackTime) >= 5) {
                lastCallbackTime = System.currentTimeMillis() / 1000;
                presenter.startInputState("text");
            }
        }

        // Scrolling comes back after 200 ms, which is longer than the 100 ms delay used by
        // scrollToBottomDelayed.
        @Override
        public void onScrollRequested() {
            // 延迟重新启用滚动
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (layoutManager != null) {
                        layoutManager.setScrollEnabled(true);
                    }
                }
            }, 200);
        }

        @Override
        public void onVoiceToggled() {
        }
    };

    //语音播放listener
    private VoicePlayer.PlayCallback voiceCallback = new VoicePlayer.PlayCallback() {
        @Override
        public void onPlayStart() {
            SoundManager.getInstance().setAudioLevel(2);
            MLog.i("AudioLog", "开启播放动画");
        }

        // Completion resets the audio level and chains to the next matching audio through
        // playNextAudio.
        @Override
        public void onPlayComplete() {
            SoundManager.getInstance().resetLevel();
            playNextAudio();
            MLog.i("AudioLog", "结束播放动画");
        }

        @Override
        public void onPlayError(String message) {
            // An error clears playingPosition, so no further audio is chained after it.
            SoundManager.getInstance().resetLevel();
            playingPosition = -1;
            showToast("---" + message);
        }

        @Override
        public void onPlayModeChanged(int playMode) {

        }

        @Override
        public void onPlayStop() {
        }

    };

    //语音录制listener
    protected VoiceRecordListener voiceRecordListener = new VoiceRecordListener() {
        /**
         * 录音完成
         *
         * @param voiceFile    录音文件
         * @param duration     录音时长
         */
        @Override
        public void onRecordFinished(String voiceFile, long duration) {
            MLog.i("ChatLog", "录音完成");
            // The audio input state is stopped before the recording is handed to the presenter.
            presenter.stopInputState("audio");
            presenter.sendAudio(voiceFile, duration);
        }


        @Override
        public void onRecordError(String reason) {
            MLog.i("ChatLog", "录音出错啦!");
            showToast(R.string.record_error);
            presenter.stopInputState("audio");
        }

        @Override
        public void onShowTip(String message) {
            showToast(message);
        }

        @Override
        public boolean needRequestPermission() {
            // Returns true after starting a permission request when RECORD_AUDIO is missing, and
            // false when it is already granted.
            if (!PermissionChecker.getInstance().hasPermission(Manifest.permission.RECORD_AUDIO)) {
                PermissionRequester.getInstance().requestAudioPermission(null, true);
                return true;
            }
            return false;
        }

        /**
         * 界面显示
         */
        @Override
        public void onPanelShow() {
            // Showing the voice panel reports the audio input state and stops any playback, but
            // only when a voiceController is set.
            presenter.startInputState("audio");
            if (voiceController != null) {
                voiceController.stopPlay();
            }
        }

        /**
         * 界面隐藏
         */
        @Override
        public void onPanelHide() {
            presenter.stopInputState("audio");
        }

        /**
         * 录音板块点击事件，用于检测当前是否允许语音板块
         *
         * @return true 允许语音板块
         */
        @Override
        public boolean isVoicePanelEnabled() {
            // The voice panel is refused during an active call, the same check that blocks audio
            // playback taps.
            return !CallStateManager.getInstance().isInCall();
        }

        @Override
        public void onRecordStart() {
        }

        @Override
        public void onRecordCancel() {

        }

        @Override
        public void onRecordStop() {

        }

        @Override
        public void onRecordTooShort() {
            MLog.i("ChatLog", "录音时间太短了。。。");
        }

    };

    @Override
    public void onPlayStarted() {
    }

    @Override
    public void onPlayStopped() {
    }

    @Override
    public void onClick(View v) {
        // The back arrow set up in showUserInfo closes the widget.
        if (v.getId() == R.id.view_top_left) {
            finish();

        }
    }

    @Override
    public void onLoadMoreFinished() {

    }

    @Override
    public void onSendFinished() {

    }

    @Override
    public void onTextSent(String content) {

    }

    @Override
    public void onProgressChanged(int position, int progress) {

    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily, and later calls return the same presenter.
        if (presenter == null)
            presenter = new ChatPresenter(this);
        return presenter;
    }

}
