/*
 * Runs the chat detail screen for one conversation partner: it wires the message list, input bar,
 * gift panel, follow guide and ability overlay, and implements ChatView so a ChatPresenter can
 * drive them. The presenter owns the partner id, the messages and all network work. Callbacks such
 * as onDataLoaded, onListUpdated and onItemChanged refresh the adapter and keep the list scrolled
 * to the bottom. Views are looked up in onCreateContent, and the presenter is created lazily in
 * getPresenter. onAfterCreate then reads the page parameter, binds the partner id and starts the
 * loads. Sequential voice playback is tracked in playingPosition, and title resets for typing
 * indicators go through a private handler.
 */
package com.module.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.braletia.chatinput.ChatInput2;
import com.braletia.shape.AnsenLinearLayout;
import com.braletia.shape.AnsenRelativeLayout;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.calldialog.CallStateManager;
import com.app.controller.AppController;
import app.dialog.ConfirmDialog;
import com.app.dialog.ExchangeWechatDialog;
import com.app.dialog.LocationDialog;
import com.app.dialog.MenuDialog;
import com.app.dialog.MessageDialog;
import com.app.listener.ConfirmListener;
import com.app.listener.ViewClickListener;
import audio.AudioFacade;
import com.app.menu.MenuItem;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GroupAbilitie;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserDynamic;
import com.app.permission.DeniedPermission;
import com.app.permission.PermissionCallback;
import com.app.permission.PermissionChecker;
import com.app.permission.PermissionRequester;
import com.app.presenter.BasePresenter;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.util.SoundManager;
import com.app.util.Util;
import com.app.views.GiftComboView;
import com.app.views.GiftView;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.n.f;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.bravatro.kiwi.dialog.RechargeDialog;
import com.bravatro.kiwi.dialog.RechargeVipDialog;
import com.bravatro.kiwi.view.ScrollLayoutManager;
import com.bravatro.kiwi.view.WsTipView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/********************************************************************
 *
 *  聊天详情页UI类
 *
 ********************************************************************/
public class ChatWidget extends BaseWidget implements ChatView {

    /**
     * Page parameter with the partner's id and a pending action string; when it is missing or
     * unreadable the page is finished before anything else is bound.
     */
    private UserForm userForm;
    /**
     * Created once by getPresenter; every callback reads the partner, self user and message list
     * from it instead of keeping its own copies.
     */
    private ChatPresenter presenter;
    /**
     * Only assigned in onAfterCreate, which is why the list callbacks check it for null before
     * refreshing.
     */
    private ChatAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Kept as a field because scrollToBottom, playNextAudio and the image callbacks locate item
     * views and scroll through its findItemView and scrollToItem.
     */
    private ScrollLayoutManager layoutManager;

    private ChatInput2 chatInput;
    private GiftComboView giftComboView;
    private GiftView giftView;
    private View followView;
    /**
     * Set the first time the follow guide becomes visible; showFollowGuide checks it so the guide
     * appears at most once per widget instance.
     */
    private boolean followGuideShown;
    private WsTipView wsTipView;
    private ImageView callIcon;
    /**
     * Last address returned by getLocation; it stays null until a non-null location arrives and is
     * handed to the location picker when it opens.
     */
    private String locationAddress;

    private AnsenRelativeLayout abilitiesLayout;//发送消息返回能力
    private ImageView blurView;//模糊界面
    private AnsenLinearLayout chattingLayout;//充值或升级按钮

    /**
     * Conversation record looked up lazily on the first menu open and then reused; it decides
     * whether the pin item exists and is passed to presenter.setTop.
     */
    private ChatListDM chatListDM;

    public ChatWidget(Context context) {
        super(context);
    }

    public ChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        // Only inflates and finds views; listeners are attached in addViewAction and data is bound
        // in onAfterCreate, which both rely on these fields being set here.
        loadLayout(R.layout.chat_widget);
        wsTipView = (WsTipView) findViewById(R.id.view_ws_tip);
        chatInput = (ChatInput2) findViewById(R.id.chat_input);
        followView = findViewById(R.id.arl_follow);
        giftComboView = (GiftComboView) findViewById(R.id.gift_combo_view);
        callIcon = (ImageView) findViewById(R.id.iv_call);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // The custom layout manager is required because the scrolling and item-lookup helpers
        // below call its findItemView and scrollToItem methods.
        layoutManager = new ScrollLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        giftView = (GiftView) findViewById(R.id.giftview);
        smartRefreshLayout = (SmartRefreshLayout)findViewById(R.id.refreshLayout);
        smartRefreshLayout.b(false);

        abilitiesLayout = (AnsenRelativeLayout) findViewById(R.id.rl_abilities);
        blurView = (ImageView) findViewById(R.id.iv_blur);
        chattingLayout = (AnsenLinearLayout) findViewById(R.id.rl_chatting);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // getParam's result is cast to UserForm, and a failed cast lands in the catch, where it is
        // treated the same as no parameter.
        try {
            userForm = (UserForm) getParam();
        } catch (Exception e) {
            userForm = null;
        }
        // Without a partner nothing can be loaded, so the page closes and returns before the
        // presenter or the views are touched.
        if(userForm == null){
            finish();
            return;
        }
        // The partner id goes to the presenter first, because the loads and giftView.bind that
        // follow read it back through getUserId.
        presenter.setUserId(userForm.userid);
        presenter.loadData();
        getLocation();
        presenter.loadUserInfo(userForm.getUserid());

        giftView.bind(mActivity, presenter.getUserId(), null, false);
        adapter = new ChatAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
        // Reacts to height changes of the list, for example when the input panel resizes it, so
        // the newest message stays in view.
        recyclerView.addOnLayoutChangeListener(layoutChangeListener);

        chatInput.a(getActivity(), FileUtil.getCachePath());
        chatInput.a(userForm.userid, presenter.getSelfUser().getId());
        chatInput.a(presenter.getExtraItems(), itemClickListener);
    }

    @Override
    public void updateAbilities(AbilitiesP p) {
        if (p == null) return;
        List<GroupAbilitie> abilities = p.getAbilities();
        boolean status = false;
        for (int i = 0; i < abilities.size(); i++) {
            if (TextUtils.equals(abilities.get(i).getType(), "chat")) {
                int code = abilities.get(i).getError_code();
                if (code == -401) {
                    status = true;
                }
            }
        }
        if (status) {
            abilitiesLayout.setVisibility(View.VISIBLE);
            callIcon.setVisibility(View.GONE);
        } else {
            abilitiesLayout.setVisibility(View.GONE);
            callIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userForm != null && TextUtils.equals(userForm.action, "gift")) {
            userForm.action = "";
            hideGiftView();
        }
        presenter.onPageResume();
        presenter.refreshChat(firstResume);
        firstResume = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared voice session singleton when the page is destroyed.
        VoiceSessionManager.getInstance().release();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            userForm = (UserForm) getParam();
        } catch (Exception e) {
            userForm = null;
        }
        if (userForm == null || userForm.userid == presenter.getUserId())
            return;
        presenter.setUserId(userForm.userid);
        giftView.setUser(userForm.userid, -1, null);
        presenter.loadData();
    }

    @Override
    protected void addViewAction() {
        // Every tappable view id below goes to the single clickListener, which dispatches on the
        // view id. Input-bar voice, text and gift events each have their own listener field.
        super.addViewAction();
        chatInput.setVoiceListener(voiceListener);
        chatInput.setCallback(inputCallback);
        giftView.setCallback(giftCallback);

        setViewOnClick(R.id.view_top_left, clickListener);
        setViewOnClick(R.id.view_top_right, clickListener);
        setViewOnClick(R.id.iv_close_tip, clickListener);
        setViewOnClick(R.id.iv_gift, clickListener);
        setViewOnClick(R.id.iv_call, clickListener);
        setViewOnClick(R.id.tv_follow, clickListener);
        setViewOnClick(R.id.iv_close_follow, clickListener);
        setViewOnClick(R.id.iv_blur, clickListener);
        setViewOnClick(R.id.rl_chatting, clickListener);
    }

    // 通话权限
    private void callWithPermission(final String type) {
        PermissionRequester.getInstance().requestCallPermissions(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                presenter.call(type);
            }

            @Override
            public void onForceDenied(int requestCode) {
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<DeniedPermission> deniedPermissions) {
            }
        });
    }

    /**
     * 聊天设置
     */
    private void showChatMenu() {
        if (presenter.getUser() == null) {
            return;
        }
        if (chatListDM == null) {
            chatListDM = ChatListDM.findByUserId(presenter.getUserId());
        }
        List<MenuItem> menuList = new ArrayList<>();
        if (chatListDM != null) {
            int labelRes = chatListDM.getStatus() == 1 ? R.string.cancel_top : R.string.open_top;
            menuList.add(new MenuItem(getString(labelRes), "setting_top", -1));
        }
        menuList.add(new MenuItem(getString(R.string.find_data),  "look_person_info", -1));
        menuList.add(new MenuItem(getString(presenter.getUser().isFollowing() ? R.string.cancel_follow : R.string.follow),  "change_follow", -1));
        menuList.add(new MenuItem(getString(presenter.getUser().isBlacking() ? R.string.remove_black_list : R.string.pull_black),  "change_black", -1));
        menuList.add(new MenuItem(getString(R.string.report),  "report", -1));
        menuList.add(new MenuItem(getString(R.string.cancel),  "cancle", -1));

        MenuDialog dialog = new MenuDialog(mActivity, menuList);
        dialog.setListener(menuListener);
        dialog.show();
    }

    // 下拉刷新
    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.a.f refreshLayout) {
        presenter.loadMoreMessages();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (smartRefreshLayout != null)
            smartRefreshLayout.c();
    }

    @Override
    public void notifyItemsInserted(int positionStart, int itemCount) {
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onDataLoaded(boolean listChanged, boolean scrollToBottom) {
        if (adapter != null) {
            adapter.refreshData();
            adapter.notifyDataSetChanged();
        }
        if (scrollToBottom) {
            scrollToBottom();
        }
    }

    @Override
    public void onListUpdated(boolean isAtBottom) {
        if (adapter != null) {
            adapter.refreshData();
            adapter.notifyDataSetChanged();
        }
        if (canScrollToBottom()) {
            scrollToBottom();
        }
    }

    @Override
    public void onItemChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onChatReceived(Chat chat) {

    }

    @Override
    public void updateUserInfo(User user) {
        if (!Util.isActivityUseable(getActivity()))
            return;
        setText(R.id.txt_top_center, user.getNickname());
        setText(R.id.tv_distance, user.getDistance());
        setSelected(R.id.txt_top_center, user.isRealAuthPerson());

        UserDynamic dynamic = user.getNewest_feed();
        presenter.setNewestFeed(dynamic);

        // Reads the follow-guide flag from presenter.getUser() rather than from the argument, so
        // it relies on the presenter holding the same user.
        showFollowGuide(presenter.getUser().isGuide_follow());

        // The tip bar stays visible until the presenter records it as closed for this partner,
        // which the iv_close_tip click does.
        if (!presenter.isChatTipClosed()) {
            setVisibility(R.id.ll_chat_tip, View.VISIBLE);
        } else {
            setVisibility(R.id.ll_chat_tip, View.GONE);
        }
        // For a sealed account a message dialog is shown whose confirm button goes to
        // dialogListener, and that listener finishes the page.
        if (user.isSealAccount()) {
            MessageDialog dialog = new MessageDialog(getContext(), getString(R.string.user_seal_account));
            dialog.setConfirmText(getString(R.string.got_it));
            dialog.setListener(dialogListener);
            dialog.show();
        }
    }

    @Override
    public void clearInputContent() {
        chatInput.setContent("");
    }

    // 点击消息气泡
    @Override
    public void onMessageClick(View itemView, int position) {
        ChatMsgDM msgDM = presenter.getMessage(position);
        if (msgDM.isAudio()) {
            if (CallStateManager.getInstance().isBusy()){
                return;
            }

            playAudioAt(position, itemView);
        } else if (msgDM.isImage()) {
            previewImage(position);
        } else if (msgDM.isDialogVideo()) {
            startCall("video");
        } else if (msgDM.isDialogAudio()) {
            startCall("audio");
        }
    }

    // 发起通话
    protected void startCall(String type) {
        if (CallStateManager.getInstance().isBusy()) {
            return;
        }
        if (f.a())
            return;
        presenter.call(type);
    }

    @Override
    public void onAvatarClick(int position) {
        presenter.getRouter().openUserDetail(presenter.getMessage(position).getSender_id());
    }

    @Override
    public void hideFollowGuideIfShown() {
        if (followView != null && followView.isShown()) {
            hideFollowGuide();
        }
    }

    /**
     * Does nothing until the partner is loaded or once they are already followed. The zero-delay
     * post defers the work to the next message-loop turn, and the following state is checked again
     * there because it can change in between. After the guide is shown once, later calls are
     * ignored.
     */
    public void showFollowGuide(final boolean show) {
        if (presenter.getUser() == null || presenter.getUser().isFollowing()) {
            return;
        }

        if (show && !followGuideShown) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean is_followed = presenter.getUser().isFollowing();
                    if (!is_followed) {
                        followGuideShown = true;
                        followView.setVisibility(View.VISIBLE);
                    }
                }
            }, 0);
        }
    }

    /**
     * Plays the exit animation and sets the guide to GONE only when the animation ends.
     * clearAnimation first drops any animation that is still attached, so two quick taps do not
     * stack animations.
     */
    public void hideFollowGuide() {
        Animation ta = AnimationUtils.loadAnimation(getContext(), R.anim.top_dialog_exit);
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                followView.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        followView.clearAnimation();
        followView.setAnimation(ta);
    }

    // 加载完成后隐藏进度，若为待播放的位置则开始播放语音
    @Override
    public void onImageLoaded(int itemPosition) {
        View itemView = layoutManager.findItemView(itemPosition);
        if (itemView != null && itemView.findViewById(R.id.progress_status) != null) {
            itemView.findViewById(R.id.progress_status).setVisibility(View.GONE);
        }
        // 只有当前待播放的位置才播放
        if (playingPosition == itemPosition) {
            playAudioAt(itemPosition, itemView);
        }
    }

    @Override
    public void onImageLoadFailed(int itemPosition) {
        showToast("加载失败，请重试！");
        View itemView = layoutManager.findItemView(itemPosition);
        if (itemView != null && itemView.findViewById(R.id.progress_status) != null) {
            itemView.findViewById(R.id.progress_status).setVisibility(GONE);
        }
        playNextAudio();
    }

    @Override
    public void onInterAction(InterAction interAction) {
        if (interAction.isInputtStatus()) {
            handler.removeCallbacksAndMessages(null);
            if (interAction.getStatus() == 1) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetTopTitle();
                    }
                }, interAction.getDuration() * 1000);
                setText(R.id.txt_top_center, interAction.getContent());
            } else {
                resetTopTitle();
            }
        }
        showFollowGuide(interAction.isGuide_follow());
    }

    /**
     * Created on the thread that builds the widget. In this class it only carries title resets,
     * which is why removeCallbacksAndMessages(null) can clear it entirely.
     */
    private Handler handler = new Handler();
    /**
     * True until the first onResume, which passes it to refreshChat so the first refresh can
     * differ from later ones.
     */
    private boolean firstResume = true;

    /**
     * Falls back silently when the partner is not loaded yet and leaves the current title in
     * place.
     */
    private void resetTopTitle() {
        User user = presenter.getUser();
        if (user != null) {
            setText(R.id.txt_top_center, user.getNickname());
        }
    }

    /**
     * Returns true when the list cannot scroll further down, meaning it is already at the bottom
     * or its content is shorter than the view.
     */
    public boolean canScrollToBottom() {
        return !recyclerView.canScrollVertically(1);
    }

    /**
     * Scrolls in two steps. The last item is first brought in at offset 0 so that it gets laid
     * out. If its view is then found, the offset becomes the list height minus the item height,
     * which lines the item's bottom up with the list's bottom; a 1000 px list and a 200 px item
     * give an offset of 800.
     */
    protected void scrollToBottom() {
        int position = presenter.getMessages().size() - 1;
        layoutManager.scrollToItem(position, 0);
        View itemView = layoutManager.findItemView(position);
        if (itemView != null) {
            layoutManager.scrollToItem(position, recyclerView.getMeasuredHeight() - itemView.getMeasuredHeight());
        }
    }

    /**
     * Builds the preview list from every image message in conversation order, using each message's
     * big image URL. The start index is the index of the tapped message's id inside that
     * image-only list, so tapping the third image opens at 2. If the id is not found, the preview
     * starts at 0.
     */
    private void previewImage(int position) {
        List<ChatMsgDM> list = presenter.getImageMessages();
        List<LocalMedia> selectList = new ArrayList<>();
        int currentPosition = 0;
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(presenter.getMessage(position).getId(), list.get(i).getId())) {
                currentPosition = i;
            }
            LocalMedia localMedia = new LocalMedia();
            localMedia.f("image/jpeg");
            localMedia.a(list.get(i).getImage().getBig_url());
            selectList.add(localMedia);
        }

        PictureSelectUtil.preview(currentPosition, selectList);
    }

    // ---编写Touch事件优化----
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (chatInput != null)
            chatInput.a(ev);
        return super.dispatchTouchEvent(ev);
    }

    // 监听消息列表变化，始终显示最后一条
    private OnLayoutChangeListener layoutChangeListener = new OnLayoutChangeListener() {

        // Only height changes count; a width-only change such as a horizontal resize does not
        // trigger a scroll.
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // 高度变化时才滚动
            if (bottom - top != oldBottom - oldTop) {
                scheduleScrollToBottom();
            }
        }
    };

    // 页面变化时确保始终滚到到底
    protected void scheduleScrollToBottom() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToBottom();
            }
        }, 100);
    }

    @Override
    public void hideGiftView() {
        if (giftView != null) {
            giftView.refresh();
            giftView.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitChat();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts the integer 24 on the default EventBus for any subscribers, after calling the input
     * bar's j().
     */
    public void exitChat() {
        chatInput.j();
        EventBus.getDefault().post(24);
    }
    // 点击监听
    ViewClickListener clickListener = new ViewClickListener() {

        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                exitChat();
                finish();
            } else if (v.getId() == R.id.view_top_right) {
                showChatMenu();
            } else if (v.getId() == R.id.iv_close_tip) {
                presenter.closeChatTip(presenter.getUserId());
                setVisibility(R.id.ll_chat_tip, View.GONE);
            } else if (v.getId() == R.id.iv_gift) {
                hideGiftView();
            } else if (v.getId() == R.id.iv_call) {
                callWithPermission("audio");
            } else if (v.getId() == R.id.tv_follow) {
                presenter.changeFollow();
            } else if (v.getId() == R.id.iv_close_follow) {
                hideFollowGuide();
                // Closing the guide by hand also reports a "guide_follow" action for this partner
                // to the app controller.
                AppController.getInstance().reportAction(String.valueOf(presenter.getUserId()), "guide_follow", "guide_follow", 0, null);
            } else if (v.getId() == R.id.iv_blur) {
                // 模糊层只拦截点击
            } else if (v.getId() == R.id.rl_chatting) {
                // Opens the VIP recharge dialog with the recharge data from the last abilities
                // response, and returns when that response has no ability list.
                AbilitiesP abilitiesP = presenter.getAbilities();
                if(abilitiesP.getAbilities() == null) return;
                RechargeVipDialog rechargeVipDialog = new RechargeVipDialog(getContext());
                rechargeVipDialog.setRecharge(abilitiesP.getRecharge());
                rechargeVipDialog.show();
            }
        }
    };

    /**
     * Handles the menu action keys. For "video" and "audio", an ability that carries a tip popup
     * gets error code -2 and goes to presenter.checkCallbackData instead of starting the call.
     * With no such ability, or no popup, the call starts directly.
     */
    private MenuDialog.Listener menuListener = new MenuDialog.Listener() {
        @Override
        public void onMenuItemClick(int position, MenuItem item) {
            if (TextUtils.equals("video", item.getAction())) {
                GroupAbilitie abilitie = presenter.getAbility("video");
                if (abilitie == null || abilitie.getTip_popup() == null) {
                    presenter.call("video");
                } else {
                    abilitie.getClass();
                    abilitie.setError_code(-2);
                    presenter.checkCallbackData(abilitie, false);
                }
            } else if (TextUtils.equals("audio", item.getAction())) {
                GroupAbilitie abilitie = presenter.getAbility("audio");
                if (abilitie == null || abilitie.getTip_popup() == null) {
                    presenter.call("audio");
                } else {
                    abilitie.getClass();
                    abilitie.setError_code(-2);
                    presenter.checkCallbackData(abilitie, false);
                }
            } else if (TextUtils.equals(item.getAction(), "report")) {
                presenter.getRouter().openReport(presenter.getUser().getId());
            } else if (TextUtils.equals(item.getAction(), "change_black")) {
                presenter.changeBlack();
            } else if (TextUtils.equals(item.getAction(), "change_follow")) {
                presenter.changeFollow();
            } else if(TextUtils.equals(item.getAction(), "look_person_info")){
                presenter.getRouter().openUserDetail( presenter.getUserId());
            } else if(TextUtils.equals(item.getAction(), "setting_top")){
                presenter.setTop(chatListDM);
            }
        }
    };

    /**
     * Used by the sealed-account dialog; confirming it closes the chat page.
     */
    private ConfirmListener dialogListener = new ConfirmListener() {
        @Override
        public void confirm(Dialog dialog) {
            finish();
        }
    };

    /**
     * When true, the next input-bar b() callback opens the gift panel once and resets the flag.
     */
    private boolean pendingGiftOpen = false;

    /**
     * Picking a gift hides the panel and shows the combo view for sending that gift to the current
     * partner. A recharge request opens the recharge dialog with the supplied offer.
     */
    private GiftView.GiftViewListener giftCallback = new GiftView.GiftViewListener() {
        @Override
        public void onGiftSelected(Gift gift) {
            // 显示礼物打赏按钮
            giftView.setVisibility(GONE);
            giftComboView.showCombo(gift, null, null, presenter.getUserId());
        }

        @Override
        public void onRechargeRequested(Recharge recharge) {
            RechargeDialog dialog = new RechargeDialog(getContext());
            dialog.setRecharge(recharge);
            dialog.show();
        }
    };

    // 定位权限
    protected String[] locationPermissions = new String[]{
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
    };

    // 录音监听
    protected com.braletia.chatinput.voice.c voiceListener = new com.braletia.chatinput.voice.c() {

        @Override
        public void b() {
            presenter.sendInputStatus("audio");
            adapter.stopAudio();
        }

        @Override
        public void c() {
            presenter.stopInputStatus("audio");
        }

        @Override
        public boolean d() {
            boolean isBusy = CallStateManager.getInstance().isBusy();
            return !isBusy;
        }

        @Override
        public void a(String audioFile, long duration) {
            MLog.i("kiran", "录音完成");
            presenter.stopInputStatus("audio");
            presenter.sendAudio(audioFile, duration);
        }

        @Override
        public void a(String error) {
            MLog.i("kiran", "录音出错啦! " + error);
            StringBuffer reportBuffer = new StringBuffer();
            reportBuffer.append("uid:")
                    .append(presenter.getSelfUser().getId())
                    .append("\n\r")
                    .append(TextUtils.isEmpty(error) ? "录音出错了" : error);
            MobclickAgent.reportError(RuntimeData.getInstance().getContext(), reportBuffer.toString());
            showToast(R.string.record_error);
            presenter.stopInputStatus("audio");
        }

        @Override
        public void e() {
            MLog.i("kiran", "录音时间太短了。。。");
        }

        @Override
        public void b(String prompt) {
            showToast(prompt);
        }

        @Override
        public void f() {
        }

        @Override
        public void g() {
        }

        @Override
        public void h() {

        }

        // 未获得录音权限时发起申请并返回 true
        @Override
        public boolean a() {
            if (PermissionChecker.getInstance().hasPermission("android.permission.RECORD_AUDIO")) {
                return false;
            } else {
                PermissionRequester.getInstance().requestAudioPermission(null, true);
                return true;
            }
        }

    };

    /**
     * Input-bar callbacks. Sends, panel openings and typing all notify the presenter, and several
     * of them also schedule a scroll so the newest message stays visible.
     */
    protected ChatInput2.a_2 inputCallback = new ChatInput2.a_2() {
        @Override
        public void a(int type, String str) {
            // A text send is dropped when f.a() is true. After a send, the edit field is emptied
            // directly here in addition to clearInputContent.
            if (f.a()) return;

            presenter.sendText(str);
            if (chatInput != null) {
                chatInput.getEtContent().setText("");
            }
        }

        @Override
        public void a() {
            presenter.sendInputStatus("text");
            scheduleScrollToBottom();
        }

        @Override
        public void a(View openView) {
            // Only the emoticon panel counts as typing; every panel opening still schedules a
            // scroll to the bottom.
            if (openView.getId() == R.id.el_emoticon_panel) {
                presenter.sendInputStatus("text");
            }
            scheduleScrollToBottom();
        }

        @Override
        public void a(CharSequence text) {
            // Throttles typing notices to at most one per 5 seconds, counted in whole seconds.
            // With lastTypingTime 100, a change at 103 sends nothing and one at 105 sends and
            // stores 105. Since the field starts at 0, the first change always sends.
            if (System.currentTimeMillis() / 1000 - lastTypingTime >= 5) {
                lastTypingTime = System.currentTimeMillis() / 1000;
                presenter.sendInputStatus("text");
            }
        }

        @Override
        public void f() {
            // Calls the input bar's h() and then opens the gift panel.
            chatInput.h();
            hideGiftView();
        }

        @Override
        public void b() {
            if (pendingGiftOpen) {
                pendingGiftOpen = false;
                hideGiftView();
            }
        }

        @Override
        public void c() {
            presenter.getRouter().openPhotoPicker();
        }

        @Override
        public void d() {
            // Passes the address known at this moment; the dialog keeps that value even if a newer
            // location arrives later.
            showLocationPicker(getContext(), locationAddress);
        }

        @Override
        public void e() {
            showExchangeWechatDialog();
        }
    };
    /**
     * Voice playback callbacks. a() raises the sound level to 2, b() resets it and moves to the
     * next unheard voice message, and a(String) resets it, ends the queue and shows the code in a
     * toast.
     */
    private com.braletia.chatinput.voice.b_2.a_2 voicePlayListener = new com.braletia.chatinput.voice.b_2.a_2() {
        @Override
        public void a() {
            SoundManager.getInstance().setAudioLevel(2);
            MLog.i("toma", "开启播放动画");
        }

        @Override
        public void b() {
            SoundManager.getInstance().resetLevel();
            playNextAudio();
            MLog.i("toma", "结束播放动画");
        }

        @Override
        public void a(int i) {
        }

        @Override
        public void c() {
        }

        @Override
        public void a(String code) {
            SoundManager.getInstance().resetLevel();
            playingPosition = NO_POSITION;
            showToast("---" + code);
        }
    };
    /**
     * Time of the last typing notice in seconds since the epoch; it starts at 0.
     */
    private long lastTypingTime;
    /**
     * Compares the string of the tapped extra item with "guessing_game" and "dice"; any other key
     * is ignored.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            String key = presenter.getExtraItems().get(position).a();
            if (TextUtils.equals("guessing_game", key)) {
                openGuessingGame();
            } else if (TextUtils.equals("dice", key)) {
                openDice();
            }
        }
    };

    /**
     * Index of the voice message in the current sequential playback, or NO_POSITION (-1) when
     * nothing is queued. The end, error and failure paths reset it to -1.
     */
    private int playingPosition = NO_POSITION;
    private static final int NO_POSITION = -1;

    private void playAudioAt(int position, View itemView) {

    }

    /**
     * Moves the voice queue forward by scanning the messages after playingPosition. It takes the
     * first one that is a voice message, has status 2 and was not sent by the self user. It stops
     * at the last index and clears the queue when nothing matches. With playingPosition 4, ten
     * messages and message 7 the first match, message 7 is played along with its on-screen view,
     * which may be null.
     */
    private void playNextAudio() {
        if (playingPosition == NO_POSITION)
            return;
        // 已经是最后一条消息
        if (playingPosition >= presenter.getMessages().size() - 1) {
            playingPosition = NO_POSITION;
            return;
        }
        boolean found = false;
        for (int i = playingPosition + 1; i < presenter.getMessages().size(); i++) {
            if (presenter.getMessage(i).isAudio() && presenter.getMessage(i).getStatus() == 2
                    && !presenter.getMessage(i).isSelfSend()) {
                found = true;
                MLog.i("lior", "position:" + i + "layoutManager.findViewByPosition(position):" + layoutManager.findItemView(i));
                playAudioAt(i, layoutManager.findItemView(i));
                break;
            }
        }
        if (!found) {
            playingPosition = NO_POSITION;
        }
    }

    /**
     * Sends a game message with type 15 through the presenter, and returns first when f.a() is
     * true.
     */
    private void openGuessingGame() {
        if (f.a())
            return;
        presenter.sendGame(15);
    }

    /**
     * Same as openGuessingGame but with game type 16.
     */
    private void openDice() {
        if (f.a())
            return;
        presenter.sendGame(16);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode != -1) {
            return;
        }
        if (requestCode == 15) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            if (selectList != null && selectList.size() > 0) {
                presenter.sendImages(selectList);
            }
        } else if (requestCode == 909) {
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            if (selectList != null && selectList.size() > 0) {
                LocalMedia m = selectList.get(0);
                String pixel = m.m() + "X" + m.n();
                presenter.sendSnapImage(m.a(), pixel);
            }
        } else if (requestCode == 28) {
            String address = data.getStringExtra("str");
            if (!TextUtils.isEmpty(address)) {
                presenter.sendText(address);
            }
        }
    }

    /**
     * Confirming sends the address captured when the dialog opened. onShowDefault swaps the
     * default placeholder for the address text only when there is an address; otherwise the
     * placeholder stays.
     */
    public void showLocationPicker(final Context context, final String address) {
        final LocationDialog dialog = new LocationDialog(context);
        final AnsenTextView view_content = (AnsenTextView) dialog.findViewById(R.id.tv_content);
        final AnsenTextView view_default = (AnsenTextView) dialog.findViewById(R.id.tv_default);

        dialog.setListener(new LocationDialog.Listener() {
            @Override
            public void onConfirm() {
                // 确认发送
                presenter.sendLocation(address);
            }

            @Override
            public void onShowDefault() {
                if (!TextUtils.isEmpty(address)) {
                    view_default.setVisibility(GONE);
                    view_content.setVisibility(VISIBLE);
                    view_content.setText(address);
                }
            }
        });
        dialog.show();
    }

    /**
     * The entered id is passed straight to presenter.exchangeWechat; any validation lies in the
     * dialog or the presenter.
     */
    public void showExchangeWechatDialog() {
        ExchangeWechatDialog dialog = new ExchangeWechatDialog(getContext());
        dialog.setListener(new ExchangeWechatDialog.Listener() {
            @Override
            public void onWechatEntered(final String wechat) {
                presenter.exchangeWechat(wechat);
            }
        });
        dialog.show();
    }

    /**
     * Only the "open_location" action does anything, and it starts the permission request; cancel
     * does nothing. The colors are opaque ARGB values for the title and the button.
     */
    protected void showLocationDialog(String message){
        ConfirmDialog.ConfirmListener listener=new ConfirmDialog.ConfirmListener() {
            @Override
            public void onAction(String action, String s) {
                if("open_location".equals(action)){
                    requestLocationPermission();
                }
            }

            @Override
            public void onCancel(String s) {
            }
        };
        ConfirmDialog confirmDialog=new ConfirmDialog(getContext(), "定位未开启", message,"开启定位","确定","open_location",listener);
        confirmDialog.setTitleColor(0xff9543fe);
        confirmDialog.setButtonColor(0xff9543fe);
        confirmDialog.show();
    }

    /**
     * On grant, the no-permission bar is hidden and getPermissions checks again, which leads to
     * getLocation. Denials are ignored.
     */
    private void requestLocationPermission(){
        PermissionRequester.getInstance().requestLocationPermissions(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                setVisibility(R.id.ll_location_no_permission, View.GONE);
                getPermissions();
            }

            @Override
            public void onForceDenied(int requestCode) {

            }

            @Override
            public void onPermissionsDenied(int requestCode, List<DeniedPermission> deniedPermissions) {

            }
        }, false);
    }

    /**
     * If the permissions are still missing, the settings prompt is shown again, whose action leads
     * back to requestLocationPermission; otherwise the location is fetched.
     */
    private void getPermissions() {
        if (!PermissionRequester.getInstance().hasPermissions(locationPermissions)) {
            showLocationDialog("请在手机设置中开启定位服务来使用附近功能");
        } else {
            getLocation();
        }
    }

    /**
     * Hides the no-permission bar and asks the app controller for a location. A non-null result is
     * stored in locationAddress, handed to the adapter and saved in RuntimeData; a null result
     * changes nothing.
     */
    protected void getLocation() {
        RequestDataCallback callBack = new RequestDataCallback() {
            @Override
            public void dataCallback(Object obj) {
                handleLocation((Location) obj);
            }

            public void handleLocation(Location location) {
                if (location != null) {
                    locationAddress = location.getAddrStr();
                    adapter.setLocation(locationAddress);
                    RuntimeData.getInstance().updateLocation(location);
                }
            }
        };
        setVisibility(R.id.ll_location_no_permission, GONE);
        AppController.getInstance().requestLocation(callBack);
    }

    @Override
    public void onCallRequested(String action) {
        callWithPermission(action);
    }

    @Override
    public void hideChatTip() {
        setVisibility(R.id.ll_chat_tip, GONE);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new ChatPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onLoadMore() {

    }
}
