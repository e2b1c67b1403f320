/*
 * Runs a one-to-one chat screen as a ChatView, with ChatPresenter as the owner of the message
 * list, both users, call abilities and all network sends. onCreateContent inflates the layout and
 * finds the views, and addViewAction wires the listeners. onAfterCreate reads the UserForm
 * parameter, gives the partner id to the presenter, then creates the message adapter and restores
 * the input draft. User input reaches the presenter through the click, input, voice, gift and
 * activity-result callbacks, and the presenter calls back into the ChatView methods here to update
 * the header, intimacy badge, cupid countdown, recommended gift and message rows. State such as
 * playingPosition, respondGuideEnabled, guideShown, lastReplyTime, userForm and cupidTimer is
 * shared across these callbacks.
 */
package com.cyretor.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import listener.DialogListener;
import com.app.listener.ViewClickListener;

import com.braletia.chatinput.ChatInput2;
import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.dialog.ExchangeWechatDialog;
import com.app.dialog.LocationDialog;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Content;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GroupAbilitie;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.LoversGift;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.Respond;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserDynamic;
import com.app.model.protocol.bean.UserForm;
import com.app.svga.SVGAImageView;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.util.SPManager;
import com.app.util.SoundManager;
import com.app.util.Util;
import com.app.views.GiftComboView;
import com.app.views.GiftView;
import com.app.views.WLinearLayoutManager;
import com.cyretor.dialog.IntimacyListDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.bravatro.cyretor.dialog.TopicDialog;
import com.bravatro.cyretor.view.HintView;
import com.bravatro.cyretor.view.ScrollLayoutManager;
import com.bravatro.cyretor.view.WsTipView;

import app.dialog.ActionSheetDialog;
import dialog.CallChargeDialog;
import app.dialog.ChatTipDialog;
import app.dialog.ConfirmDialog;
import dialog.SealAccountDialog;

import app.chat2.ChatBottomAdapter;
import app.chat2.ChatMessageAdapter;
import app.chat2.ChatPresenter;
import app.chat2.ChatView;
import app.chat2.ConstellDialog;

import app.chat.reply.ReplyDialog;
import app.calldialog.CallDialogController;
import app.presenter2.BaseRequestPresenter;
import app.presenter2.ImagePresenter;
import app.voice.VoicePlayer;
import app.voice.VoiceRecordListener;

import audio.AudioFacade;

import guide.GuideDialog;

import actionsheet.ActionSheetItem;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.api.Analytics;
import app.api.ApiFactory;

import util.NetworkUtil;

import org.greenrobot.eventbus.EventBus;

import userdialog.RemarkDialog;
import popup.TipPopupDialog;

import action.ActionListener;

import com.app.permission.PermissionCallback;
import com.app.permission.PermissionInfo;
import com.app.permission.PermissionManager;
import permission.PermissionManager2;

import java.util.ArrayList;
import java.util.List;

/**
 * Most view fields are assigned in onCreateContent, and chatAdapter only in onAfterCreate. Until
 * those run, the methods that use them would meet null references.
 */
public class ChatWidget extends BaseWidget implements ChatView {
    public ChatInput2 chatInput;
    public RecyclerView bottomRecycler;
    public SwipeRecyclerView recyclerView;
    public ChatMessageAdapter chatAdapter;

    public ScrollLayoutManager layoutManager;

    /**
     * getPermissions passes both location permissions to the permission manager as one group.
     */
    public String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    public ChatBottomAdapter bottomAdapter;
    /**
     * Adapter position of the voice message being played, or -1 when none is playing.
     * playNextAudio and the play error path reset it to -1, and updateCount compares incoming
     * positions against it.
     */
    public int playingPosition = -1;
    public AnsenImageView leftAvatar;
    public AnsenImageView rightAvatar;
    public AnsenImageView cpgiftImage;
    public TextView p2pTipView;
    public SeekBar cupidProgress;
    /**
     * Filled only by the getLocation callback when it gets a non-null Location, so it stays null
     * until then. It is passed as-is to the location dialog.
     */
    public String addressStr;
    public ReplyDialog respondDialog;
    public TipPopupDialog tipDialog;

    public TopicDialog topicDialog;

    /**
     * Used only for the delayed nickname restore in showInteraction.
     * removeCallbacksAndMessages(null) there clears every runnable pending on it.
     */
    public Handler handler = new Handler();
    /**
     * True only until the first onResume, which passes it to loadUserInfo and then clears it, so
     * later resumes pass false.
     */
    public boolean firstResume = true;
    public View followView;
    public ChatPresenter chatPresenter;
    public AnsenTextView intimacyText;
    public ChatListDM chatListData;
    public GiftView giftView;
    /**
     * Epoch seconds of the last "text" typing command sent from onTextChanged3. It throttles that
     * command to one per five seconds.
     */
    public long lastReplyTime;
    public GiftComboView giftComboView;

    public AnsenTextView unreadVipView;

    public UserForm userForm;

    /**
     * Running countdown for the cupid progress bar. showChatInfo and onDestroy cancel it, and its
     * own onFinish clears the reference.
     */
    public CountDownTimer cupidTimer;
    public ImagePresenter mGiftImagePresenter;

    public GuideDialog guideDialog;
    /**
     * Lets appendMessage open the quick-reply dialog. It becomes false once the dialog is opened
     * and true again when the user cancels it.
     */
    public boolean respondGuideEnabled = true;
    /**
     * Set once the follow prompt has been made visible, so showGuideFollow shows it at most once
     * per widget.
     */
    public boolean guideShown;
    /**
     * Preference key read by onKeyDown with a default of true. disableRespondGuide writes false to
     * it, which stops the back-key guide from appearing again.
     */
    private static final String SP_CHAT_GUIDE = "show_guide_respond_chat";

    /**
     * Static so the guide dialog's finish callback can call it. Once it runs, the stored flag
     * keeps the guide off in later sessions too.
     */
    public static void disableRespondGuide() {
        SPManager.getInstance().putBoolean(SP_CHAT_GUIDE, false);
    }

    /**
     * Image list handed to GuideDialog together with guideViews, guideAnchors and guideIcons,
     * which showChatGuide fills with one entry each.
     */
    public int[] guideImages = new int[]{
            R.mipmap.icon_guide_respond_chat,
    };

    /**
     * showChatGuide adds to this list, and to the two below, only while they are empty, so
     * repeated back presses do not grow them.
     */
    public List<View> guideViews = new ArrayList<>();

    public List<HintView.Anchor> guideAnchors = new ArrayList<>();

    public List<Integer> guideIcons = new ArrayList<>();
    /**
     * When true, the next onPanelHidden clears it and opens the gift panel through hideLoading.
     */
    public boolean giftPending = false;

    public ChatWidget(Context context) {
        super(context);
    }

    public ChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates the chat presenter only on the first call and reuses it afterwards. A fresh
     * ImagePresenter replaces mGiftImagePresenter on every call.
     */
    @Override
    public BaseRequestPresenter getPresenter() {
        if (chatPresenter == null) {
            chatPresenter = new ChatPresenter(this);
        }
        mGiftImagePresenter = new ImagePresenter(-1);
        return chatPresenter;
    }

    /**
     * All click targets share clickListener, which tells them apart by view id. unreadVipView is
     * registered by reference rather than by id, so it must already be found in onCreateContent.
     */
    @Override
    public void addViewAction() {
        super.addViewAction();
        chatInput.setVoiceListener(voiceListener);
        chatInput.setCallback(inputCallback);
        giftComboView.setCallback(giftComboCallback);
        giftView.setCallback(giftCallback);
        setViewOnClick(R.id.view_top_left, clickListener);
        setViewOnClick(R.id.view_top_right, clickListener);
        setViewOnClick(R.id.iv_close_tip, clickListener);
        setViewOnClick(R.id.iv_gift, clickListener);
        setViewOnClick(R.id.iv_call, clickListener);
        setViewOnClick(R.id.tv_follow, clickListener);
        setViewOnClick(R.id.iv_close_follow, clickListener);
        setViewOnClick(R.id.ll_intimacy, clickListener);
        setViewOnClick(R.id.view_view, clickListener);
        setViewOnClick(R.id.iv_guidance_close, clickListener);
        setViewOnClick(R.id.iv_exchange_wechat, clickListener);
        setViewOnClick(unreadVipView, clickListener);
        setViewOnClick(R.id.rl_cpgift, clickListener);
    }

    /**
     * Forwards each gift the combo view updates to the gift panel's onGiftSent.
     */
    public GiftComboView.GiftComboCallback giftComboCallback = new GiftComboView.GiftComboCallback() {
        @Override
        public void onGiftUpdated(Gift gift) {
            giftView.onGiftSent(gift);
        }
    };

    /**
     * One handler for every registered click target, dispatched on the view id. The ids handled
     * here must match those registered in addViewAction.
     */
    public ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                // The draft is saved and the exit event posted before the screen finishes, while
                // chatInput is still usable.
                exitChat();
                finish();
            } else if (v.getId() == R.id.view_top_right) {
                chatPresenter.getDataStore().openChatSetting(chatPresenter.getChatUser());
            } else if (v.getId() == R.id.iv_close_tip) {
                chatPresenter.closeChatTip(chatPresenter.getUserId());
                // The presenter is told first, and then the banner is hidden locally without
                // waiting for a reply.
                setVisibility(R.id.ll_chat_tip, View.GONE);
            } else if (v.getId() == R.id.iv_gift) {
                // hideLoading loads the gift list and shows the gift panel.
                hideLoading();
            } else if (v.getId() == R.id.iv_call) {
                showCallDialog();
            } else if (v.getId() == R.id.tv_follow) {
                chatPresenter.toggleFollow();
            } else if (v.getId() == R.id.iv_close_follow) {
                hideFollowView();
                Analytics.getInstance().reportUserEvent(String.valueOf(chatPresenter.getUserId()), "guide_follow", "guide_follow", 0, null);
            } else if (v.getId() == R.id.iv_exchange_wechat) {
                chatPresenter.unlockChat();
            } else if (v.getId() == R.id.ll_intimacy) {
                new IntimacyListDialog(getContext(), Integer.toString(chatPresenter.getChatUser().getId())).show();
            } else if (v.getId() == R.id.view_view) {
                // no action for this view
            } else if (v.getId() == R.id.tv_unreadvip) {
                // Without recharge data from the presenter the tap is ignored.
                if (chatPresenter.getRecharge() == null) {
                    return;
                }
                ApiFactory.getInstance().openRecharge(chatPresenter.getRecharge());
            } else if (v.getId() == R.id.rl_cpgift) {
                // Sends the recommended gift with an empty argument. showGift, showChatTip and
                // showLoversGift set the presenter's ab tag beforehand.
                chatPresenter.sendGift("");
            }
        }
    };

    /**
     * If the permission manager reports the location permissions as not held, only the explanation
     * dialog is shown and the location request waits for a later grant. Otherwise the location is
     * requested right away.
     */
    private void getPermissions() {
        if (!PermissionManager.getInstance().hasPermissions(locationPermissions)) {
            showLocationPermissionDialog("请在手机设置中开启定位服务来使用附近功能");
        } else {
            getLocation();
        }
    }

    /**
     * Hides the no-permission banner before starting the request. The callback ignores a null
     * Location, so addressStr and the stored runtime location keep their old values in that case.
     */
    public void getLocation() {
        RequestDataCallback<Location> callback = new RequestDataCallback<Location>() {
            @Override
            public void dataCallback(Location location) {
                if (location != null) {
                    addressStr = location.getAddrStr();
                    // The adapter receives the address string through setCurrentAudioUrl, and the
                    // global runtime data gets the full Location.
                    chatAdapter.setCurrentAudioUrl(addressStr);
                    RuntimeData.getInstance().updateLocation(location);
                }
            }
        };
        setVisibility(R.id.ll_location_no_permission, View.GONE);
        Analytics.getInstance().requestLocation(callback);
    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void showRecharge() {

    }

    /**
     * Only the first recommended gift is used, for its image and its id as the ab tag. An empty
     * list leaves the cupid-gift image and tag unchanged.
     */
    @Override
    public void showGift(Gift gift) {
        if (!gift.getRecommend_gifts().isEmpty()) {
            mGiftImagePresenter.loadImage(gift.getRecommend_gifts().get(0).getImage_url(), cpgiftImage);
            String id = gift.getRecommend_gifts().get(0).getId();
            chatPresenter.setAbTag(id);

        }
    }

    /**
     * Finds the message that drives the cupid bar and may open the quick-reply guide. When item is
     * null it scans backwards from the newest message, stops at the first message the user sent,
     * and takes the first cupid message met before that point. For example, with [self B, cupid A,
     * other C] it checks C, then takes A. With [cupid A, self B, other C] it stops at B, item
     * stays null, and the bar is hidden.
     */
    @Override
    public void appendMessage(ChatMsgDM item) {
        List<ChatMsgDM> messageList = chatPresenter.getMessageList();
        if (item == null) {
            for (int i = messageList.size() - 1; i >= 0; i--) {
                if (messageList.get(i).isSelfSend()) {
                    break;
                } else if (messageList.get(i).isCupid()) {
                    item = messageList.get(i);
                    break;
                }
            }
        }
        // Nothing changes until the chat partner has been loaded; the bar and the guide both
        // depend on that user's flags.
        if (chatPresenter.getChatUser() == null) {
            return;
        }
        if (item != null) {
            if (chatPresenter.getChatUser().isShow_progress_bar()) {
                setVisibility(R.id.ll_cupid, View.VISIBLE);
                showCupidProgress(item);
            } else {
                setVisibility(R.id.ll_cupid, View.GONE);
            }
            // Counts the partner's reply phrases by status: 0 counts into all and 1 into
            // auditings. If all is 5, or all plus auditings is 5, the method returns before
            // respondGuideEnabled is cleared, so the same check runs again on the next append. For
            // example, three phrases with status 0 and two with status 1 give a sum of 5, so the
            // toast is shown and no dialog opens.
            if (respondGuideEnabled && chatPresenter.getChatUser().getRespond_message() != null) {
                if (chatPresenter.getUser2().getSex() == 0) {
                    List<Respond> list = chatPresenter.getChatUser().getRespond_message();
                    int all = 0;
                    int auditings = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getStatus() == 0) {
                            all++;
                        }
                        if (list.get(i).getStatus() == 1) {
                            auditings++;
                        }
                    }
                    if (all == 5) return;
                    if (all + auditings == 5) {
                        showToast("您上传的常用回复语正在审核中，通过后可正常使用");
                        return;
                    }
                    showRespondDialog();
                    respondGuideEnabled = false;
                }
            }
        } else {
            setVisibility(R.id.ll_cupid, View.GONE);
        }
    }

    /**
     * Waits 100 ms through View.postDelayed before scrolling. Callers use it right after the
     * keyboard, a panel or the list size changes, so the list can lay out first.
     */
    public void scrollToBottomDelayed() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToBottom2();
            }
        }, 100);
    }

    /**
     * Scrolls in two passes. The first pass puts the last message at the top so it gets laid out.
     * If its view then exists, the second pass uses an offset of list height minus item height to
     * align the item's bottom with the list's bottom. For example, a 1000 px list and a 200 px
     * item give an offset of 800.
     */
    public void scrollToBottom2() {
        int index = chatPresenter.getMessageList().size() - 1;
        layoutManager.scrollToPositionWithOffset(index, 0);
        View itemView = layoutManager.findViewByPosition(index);
        if (itemView != null) {
            int c = recyclerView.getMeasuredHeight() - itemView.getMeasuredHeight();
            layoutManager.scrollToPositionWithOffset(index, c);
        }
    }

    /**
     * canScrollVertically(1) is false when the list cannot move further down, which is when the
     * newest content is fully visible.
     */
    public boolean isAtBottom() {
        return !recyclerView.canScrollVertically(1);
    }

    /**
     * Handles a pending "gift" action from the launch parameter once: it clears the action and
     * then opens the gift panel. The read status is reported and the user info reloaded on every
     * resume, and an open topic dialog reloads its topics.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (userForm != null && TextUtils.equals(userForm.action, "gift")) {
            userForm.action = "";
            hideLoading();
        }
        chatPresenter.reportReadStatus();
        chatPresenter.loadUserInfo(firstResume);
        firstResume = false;
        if (topicDialog != null && !topicDialog.isDismissed()) {
            topicDialog.loadTopics();
        }
    }

    /**
     * Shows the follow prompt only when the partner is loaded and not followed, display is true,
     * and the prompt has not been shown before. The zero-delay post runs after the current
     * message, so the follow state is checked again at that point.
     */
    public void showGuideFollow(boolean display) {
        if (chatPresenter.getChatUser() != null && !chatPresenter.getChatUser().isFollowing() && display && !guideShown) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!chatPresenter.getChatUser().isFollowing()) {
                        guideShown = true;
                        followView.setVisibility(View.VISIBLE);
                    }
                }
            }, 0);
        }
    }

    /**
     * Its only effect here is to dismiss the follow prompt when it is on screen.
     */
    @Override
    public void hideGiftPanel() {
        if (followView != null && followView.isShown()) {
            hideFollowView();
        }
    }

    /**
     * Attaches the exit animation to the follow view; its listener sets the view to GONE when the
     * animation ends. clearAnimation first drops any animation already attached.
     */
    public void hideFollowView() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.top_dialog_exit);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                followView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        followView.clearAnimation();
        followView.setAnimation(animation);
    }

    /**
     * Appends only the "dialog/audio" and "dialog/video" abilities to the presenter's list,
     * without clearing it, and then opens the call dialog. When the chat was opened from "main",
     * the WeChat exchange dialog also opens with the form's chat id.
     */
    @Override
    public void showAbilities(AbilitiesP abilities) {
        if (abilities != null && abilities.getAbilities() != null) {
            for (int i = 0; i < abilities.getAbilities().size(); i++) {
                if (TextUtils.equals(abilities.getAbilities().get(i).getType(), "dialog/audio")) {
                    chatPresenter.getGroupAbilities().add(abilities.getAbilities().get(i));
                } else if (TextUtils.equals(abilities.getAbilities().get(i).getType(), "dialog/video")) {
                    chatPresenter.getGroupAbilities().add(abilities.getAbilities().get(i));
                }
            }
            showCallDialog();
            if (userForm != null && TextUtils.equals(userForm.getFrom(), "main")) {
                showExchangeWechatDialog(userForm.getChatId(), getContext());
            }
        }
    }

    /**
     * Builds a charge prompt that the button callbacks reuse. Of its two buttons, only the confirm
     * button carries client_url "confirm", which showTipPopup's listener matches to dial. The
     * options shown depend on isPaidChat.
     */
    public void showCallDialog() {
        TipPopup tipPopup = new TipPopup();
        ArrayList<Button> buttons = new ArrayList<>();
        Button button = new Button();
        button.setContent("确认");
        button.setStyle("background");
        button.setClient_url("confirm");
        Button button2 = new Button();
        button2.setContent("取消");
        button2.setStyle("close");
        buttons.add(button);
        buttons.add(button2);
        tipPopup.setButtons(buttons);
        tipPopup.setTitle("收费提醒");
        tipPopup.setShow_close(false);
        CallChargeDialog confirmDialog = new CallChargeDialog(getContext(), chatPresenter.getGroupAbilities());
        confirmDialog.setListener(new CallChargeDialog.ChargeListener() {
            @Override
            public void onVideoClick() {
                if (chatPresenter.getChatUser() == null) return;
                // A charge prompt appears only when the partner requires confirmation and the
                // price is non-zero. Otherwise the call is dialled with a null confirm flag; after
                // the prompt is confirmed it is dialled with "1".
                if (chatPresenter.getChatUser().getVideo_confirm() && chatPresenter.getChatUser().getVideo_price() != 0) {
                    tipPopup.setContent("对方设置收费" + chatPresenter.getChatUser().getVideo_price_text());
                    tipPopup.setType("video");
                    showTipPopup(tipPopup);
                } else {
                    startDial("video", null);
                    RuntimeData.getInstance().addStatisticalEvent("dial_voice", "拨打");
                }
            }

            @Override
            public void onAudioClick() {
                if (chatPresenter.getChatUser() == null) return;
                if (chatPresenter.getChatUser().getAudio_confirm() && chatPresenter.getChatUser().getAudio_price() != 0) {
                    tipPopup.setContent("对方设置收费" + chatPresenter.getChatUser().getAudio_price_text());
                    tipPopup.setType("audio");
                    showTipPopup(tipPopup);
                } else {
                    startDial("audio", null);
                    RuntimeData.getInstance().addStatisticalEvent("dial_voice", "拨打");
                }
            }

            @Override
            public void onTipClick() {
                // Without a charge ability there is no tip to show, so the tap is ignored.
                if (chatPresenter.getChargeAbility() == null)
                    return;
                new ChatTipDialog(getContext(), chatPresenter.getChargeAbility().getTip_popup()).show();
            }
        });
        if (chatPresenter.isPaidChat()) {
            confirmDialog.showNormalOptions();
        } else {
            confirmDialog.showVipOptions();
        }
        confirmDialog.show();
    }

    /**
     * Uses the same charge check as the call dialog, driven by type. Any value other than "audio",
     * null included, takes the video branch.
     */
    @Override
    public void showMessage(String type) {
        TipPopup tipPopup = new TipPopup();
        ArrayList<Button> buttons = new ArrayList<>();
        Button button = new Button();
        button.setContent("确认");
        button.setStyle("background");
        button.setClient_url("confirm");
        Button button2 = new Button();
        button2.setContent("取消");
        button2.setStyle("close");
        buttons.add(button);
        buttons.add(button2);
        tipPopup.setButtons(buttons);
        tipPopup.setTitle("收费提醒");
        tipPopup.setShow_close(false);
        if (!TextUtils.equals(type, "audio")) {
            if (chatPresenter.getChatUser() == null) return;
            if (chatPresenter.getChatUser().getVideo_confirm() && chatPresenter.getChatUser().getVideo_price() != 0) {
                tipPopup.setContent("对方设置收费" + chatPresenter.getChatUser().getVideo_price_text());
                tipPopup.setType("video");
                showTipPopup(tipPopup);
            } else {
                startDial("video", null);
                RuntimeData.getInstance().addStatisticalEvent("dial_voice", "拨打");
            }
        } else {
            if (chatPresenter.getChatUser() == null) return;
            if (chatPresenter.getChatUser().getAudio_confirm() && chatPresenter.getChatUser().getAudio_price() != 0) {
                tipPopup.setContent("对方设置收费" + chatPresenter.getChatUser().getAudio_price_text());
                tipPopup.setType("audio");
                showTipPopup(tipPopup);
            } else {
                startDial("audio", null);
                RuntimeData.getInstance().addStatisticalEvent("dial_voice", "拨打");
            }
        }
    }

    /**
     * Hides the tip content block.
     */
    @Override
    public void showLoadingView() {
        setVisibility(R.id.ll_tip_content, View.GONE);
    }

    /**
     * Closes the soft keyboard and then opens the gift panel through hideLoading.
     */
    @Override
    public void onChatClosed() {
        chatInput.hideSoftInput();
        hideLoading();
    }

    @Override
    public void showMoreMenu() {

    }

    /**
     * The presenter's startVideoCall is reached only after the call permission is granted, for
     * audio and video alike. Both denial callbacks do nothing. android_confirm is null on direct
     * dials and "1" after a charge prompt is confirmed.
     */
    public final void startDial(String type, String android_confirm) {
        PermissionManager.getInstance().requestCallPermission(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                chatPresenter.startVideoCall(type, android_confirm);
            }

            @Override
            public void onForceDenied(int requestCode) {

            }

            @Override
            public void onPermissionsDenied(int requestCode, List<PermissionInfo> permissions) {
            }
        });

    }

    /**
     * Hides the chat tip banner.
     */
    @Override
    public void refreshMessages() {
        setVisibility(R.id.ll_chat_tip, View.GONE);
    }

    /**
     * Treats count as an adapter position: it hides that row's progress spinner if the row is laid
     * out. If the row is the one playing, it passes the row view to playAudio; the view is null
     * when the row is off screen.
     */
    @Override
    public void updateCount(int count) {
        View newView = layoutManager.findViewByPosition(count);
        if (newView != null && newView.findViewById(R.id.progress_status) != null) {
            newView.findViewById(R.id.progress_status).setVisibility(GONE);
        }
        if (playingPosition == count) {
            playAudio(count, newView);
        }
    }

    /**
     * Shows a failure toast, clears the spinner of the row at position, and moves playback on to
     * the next voice message.
     */
    @Override
    public void setTimeLeft(int position) {
        showToast("加载失败，请重试！");
        View itemView = layoutManager.findViewByPosition(position);
        if (itemView != null && itemView.findViewById(R.id.progress_status) != null) {
            itemView.findViewById(R.id.progress_status).setVisibility(GONE);
        }
        playNextAudio();
    }

    /**
     * Opens a ConstellDialog with the presenter's consent data when it is non-null; no scrolling
     * happens here.
     */
    @Override
    public void scrollToBottom() {
        if (chatPresenter.getConsent() != null) {
            new ConstellDialog(getContext(), chatPresenter.getConsent())
                    .show();
        }
    }

    /**
     * Any exception while casting the parameter, such as a wrong type, is treated like a missing
     * form, and the screen finishes. The partner id must be set before reloadMessages and before
     * giftView.init reads getUserId.
     */
    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        try {
            userForm = (UserForm) getParam();
        } catch (Exception e) {
            userForm = null;
        }
        if (userForm == null) {
            finish();
            return;
        }
        chatPresenter.setChatUserId(userForm.userid);
        chatPresenter.reloadMessages();
        getPermissions();
        // Gift id and type are applied before init only when both are non-empty. The same
        // condition then opens the gift panel right after init.
        if (!TextUtils.isEmpty(userForm.getGiftId()) && !TextUtils.isEmpty(userForm.getGiftType())) {
            giftView.setGiftId(userForm.getGiftId());
            giftView.setGiftType(userForm.getGiftType());
        }
        giftView.init(mActivity, chatPresenter.getUserId(), "chat", false);
        if (!TextUtils.isEmpty(userForm.getGiftId()) && !TextUtils.isEmpty(userForm.getGiftType())) {
            hideLoading();
        }
        chatPresenter.loadLoversGift();
        chatAdapter = new ChatMessageAdapter(getContext(), chatPresenter);
        recyclerView.setAdapter(chatAdapter);
        // Re-pins the list to the newest message whenever its height changes, such as when the
        // keyboard opens.
        recyclerView.addOnLayoutChangeListener(layoutChangeListener);
        chatInput.initVoice(getActivity(), FileUtil.getCachePath());
        // The draft is keyed by both the partner id and the current user's id, matching saveDraft
        // in exitChat.
        chatInput.restoreDraft(userForm.userid, chatPresenter.getUser2().getId());
        chatInput.setMorePanelItems(chatPresenter.getToolItems(), itemClickListener);
        chatInput.setCommonWordsVisible(true);
    }

    /**
     * Gives the chat input a look at every touch before normal dispatch. The result of super is
     * returned unchanged, so handling elsewhere is not affected.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (chatInput != null) {
            chatInput.handleTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Inflates the layout and binds the fields that later callbacks use. The bottom strip is
     * optional: its adapter is created only when the layout contains rv_bottom.
     */
    @Override
    public void onCreateContent() {
        loadLayout(R.layout.chat_widget);

        WsTipView view_ws_tip = findViewById(R.id.view_ws_tip);
        chatInput = findViewById(R.id.chat_input);
        followView = findViewById(R.id.arl_follow);
        giftComboView = findViewById(R.id.gift_combo_view);
        ImageView ivCall = findViewById(R.id.iv_call);
        recyclerView = findViewById(R.id.recyclerview);
        layoutManager = new ScrollLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        giftView = findViewById(R.id.giftview);
        cpgiftImage = findViewById(R.id.iv_cpgift);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        // Load-more is disabled, so only the pull-down refresh is active; onRefresh uses it to
        // fetch older messages.
        smartRefreshLayout.setEnableLoadMore(false);
        p2pTipView = findViewById(R.id.tv_p2p_chat_tip);
        p2pTipView.setSelected(true);

        ImageView ivExcahngeWechat = findViewById(R.id.iv_exchange_wechat);
        ImageView ivGift = findViewById(R.id.iv_gift);

        RelativeLayout llTipContent = findViewById(R.id.ll_tip_content);
        TextView tvTipContent = findViewById(R.id.tv_tip_content);
        leftAvatar = findViewById(R.id.iv_avatar_left);
        ImageView ivHeart = findViewById(R.id.iv_intimacy_heart);
        SVGAImageView heart = findViewById(R.id.svga_intimacy_heart);
        intimacyText = findViewById(R.id.tv_intimacy);
        rightAvatar = findViewById(R.id.iv_avatar_right);
        cupidProgress = findViewById(R.id.pro_cupid);
        TextView tvProgress = findViewById(R.id.tv_progress);
        TextView tvCupidContent = findViewById(R.id.tv_cupid_content);
        unreadVipView = findViewById(R.id.tv_unreadvip);
        ImageView ivGuidance = findViewById(R.id.iv_guidance_close);

        bottomRecycler = findViewById(R.id.rv_bottom);
        if (bottomRecycler != null) {
            bottomRecycler.setLayoutManager(new WLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            bottomAdapter = new ChatBottomAdapter(chatPresenter);
            bottomRecycler.setAdapter(bottomAdapter);
        }
    }

    /**
     * Result codes other than -1 are ignored. Code 15 matches the request made by onImageClick.
     * Code 909 sends the first picked item with its size as width "X" height, such as 1080 and
     * 1920 giving "1080X1920". Code 28 sends the "str" extra as text after closing an open topic
     * dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != -1) {
            return;
        }
        if (requestCode == 15) {
            List<LocalMedia> result = PictureSelectUtil.getSelectResult(data);
            if (result != null && result.size() > 0) {
                chatPresenter.setSelectedImages(result);
            }
        } else if (requestCode == 909) {
            List<LocalMedia> result = PictureSelectUtil.getSelectResult(data);
            if (result == null || result.size() <= 0) {
                return;
            }
            LocalMedia media = result.get(0);
            String size = media.getWidth() + "X" + media.getHeight();
            chatPresenter.sendMediaWithUrl(media.getPath(), size);
        } else if (requestCode == 28) {
            String message = data.getStringExtra("str");
            if (!TextUtils.isEmpty(message)) {
                if (topicDialog != null && !topicDialog.isDismissed()) {
                    topicDialog.dismiss();
                }
                chatPresenter.sendTextMessage(message);
            }
        }
    }

    public final void playAudio(int position, View itemView) {
    }

    /**
     * Only one reply dialog is shown at a time, and none without reply phrases. The phrases are
     * copied onto the current user before the dialog is created.
     */
    public final void showRespondDialog() {
        if (respondDialog != null && respondDialog.isShowing()) {
            return;
        }
        if (chatPresenter.getChatUser().getRespond_message() == null)
            return;

        chatPresenter.getUser2().setRespond_message(chatPresenter.getChatUser().getRespond_message());
        respondDialog = new ReplyDialog(getContext(), chatPresenter.getChatUser());
        respondDialog.setListener(new ReplyDialog.ReplyListener() {
            @Override
            public void onSend(ArrayList<Respond> list) {
                // Queues every chosen phrase by type: audio with its duration in seconds times
                // 1000 (3 s becomes 3000), image with its size, and anything else as text.
                // sendPendingMessages then flushes the queue once.
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    Respond respond = list.get(i);
                    if (TextUtils.equals(respond.getType(), "audio")) {
                        chatPresenter.sendAudioMessageSilently(respond.getDetail().getContent(), respond.getDetail().getAudio_duration() * 1000, true);
                    } else if (TextUtils.equals(respond.getType(), "image")) {
                        chatPresenter.sendImageMessageSilently(respond.getDetail().getContent(), respond.getDetail().getSize(), -1);
                    } else {
                        chatPresenter.sendTextMessageWithFlag(respond.getDetail().getContent(), true);
                    }
                }
                chatPresenter.sendPendingMessages();
            }

            @Override
            public void onCancel() {
                // Cancelling lets appendMessage offer the dialog again.
                respondGuideEnabled = true;
            }
        });
        respondDialog.show();
    }

    /**
     * The parameter is used as a position in the message list. Every image message becomes a
     * preview entry with its large image URL, and selection is the index of the one whose id
     * matches, left at 0 if none matches. For example, with image messages [x, y, z] and y tapped,
     * selection is 1.
     */
    public final void previewImage(int messageId) {
        List<ChatMsgDM> msgList = chatPresenter.getImageMessages();
        List<LocalMedia> selectedList = new ArrayList<>();
        int selection = 0;
        for (int i = 0; i < msgList.size(); i++) {
            if (TextUtils.equals(chatPresenter.getMessageAt(messageId).getId(), msgList.get(i).getId())) {
                selection = i;
            }
            LocalMedia media = new LocalMedia();
            media.setMimeType("image/jpeg");
            media.setPath(msgList.get(i).getImage().getBig_url());
            selectedList.add(media);
        }
        PictureSelectUtil.preview(selection, selectedList);
    }

    /**
     * A non-empty value is treated as a remark: it becomes the title and is saved to the stored
     * chat-list row for the partner. An empty value restores the partner's nickname as the title.
     */
    @Override
    public void playAudio(String type) {
        if (!TextUtils.isEmpty(type)) {
            setText(R.id.txt_top_center, type);
            ChatListDM d = ChatListDM.findByUserId(chatPresenter.getChatUser().getId());
            d.setRemark(type);
            d.update();
        } else {
            setText(R.id.txt_top_center, chatPresenter.getChatUser().getNickname());
        }
    }

    /**
     * Loads the gift list and shows the gift panel, and does nothing when giftView is null.
     */
    @Override
    public void hideLoading() {
        if (giftView != null) {
            giftView.loadGifts();
            giftView.show();
        }
    }

    /**
     * Saves the input draft and posts the integer event 24 on the default EventBus. Both the back
     * key and the top-left button call it.
     */
    public void exitChat() {
        chatInput.saveDraft();
        EventBus.getDefault().post(24);
    }

    /**
     * Opens the profile of the sender of the message at position and records two analytics events.
     */
    @Override
    public void openSenderProfile(int position) {
        Analytics.getInstance().track("open", "chat");
        chatPresenter.getDataStore().openProfile(chatPresenter.getMessageAt(position).getSender_id());
        RuntimeData.getInstance().addStatisticalEvent("userdetails", "聊天");
    }

    /**
     * The addressStr parameter shadows the field. Sending always passes this value, even when it
     * is empty, while the dialog swaps its default text for the address only when the address is
     * non-empty.
     */
    public void showLocationDialog(Context context, String addressStr) {
        LocationDialog l = new LocationDialog(context);
        final AnsenTextView sendTextView = l.findViewById(R.id.tv_content);
        final AnsenTextView defaultTextView = l.findViewById(R.id.tv_default);
        l.setListener(new LocationDialog.LocationListener() {
            @Override
            public void onLocationSend() {
                chatPresenter.sendLocation(addressStr);
                RuntimeData.getInstance().addStatisticalEvent("swap_location", "聊天");
            }

            @Override
            public void onAddressShown() {
                if (!TextUtils.isEmpty(addressStr)) {
                    defaultTextView.setVisibility(View.GONE);
                    sendTextView.setVisibility(View.VISIBLE);
                    sendTextView.setText(addressStr);
                }
            }
        });
        l.show();
    }

    /**
     * Refreshes every row with the updated user. The list is re-pinned only if it was already at
     * the bottom, so a user reading older messages keeps their place.
     */
    @Override
    public void onFollowChanged(boolean show) {
        if (chatAdapter != null) {
            chatAdapter.refreshChatUser();
            chatAdapter.notifyDataSetChanged();
        }
        if (isAtBottom()) {
            scrollToBottom2();
        }
    }

    /**
     * current is used as the first position and duration as the number of rows to refresh.
     */
    @Override
    public void updateProgress(int current, int duration) {
        chatAdapter.notifyItemRangeChanged(current, duration);
    }

    /**
     * A pull-down asks the presenter for older messages. requestDataFinish stops the refresh
     * indicator once a request completes.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        chatPresenter.loadOlderMessages();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        SmartRefreshLayout smartRefreshLayout = this.smartRefreshLayout;
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Sends the greeting at index, with a null entry sent as an empty string.
     */
    @Override
    public void showRemaining(int index) {
        sendText(chatPresenter.getGreetingList().get(index) == null ? "" : chatPresenter.getGreetingList().get(index));
    }

    /**
     * Sends nothing while NetworkUtil reports blocked.
     */
    public void sendText(String message) {
        if (NetworkUtil.isBlocked()) return;
        chatPresenter.sendTextMessage(message);
    }

    /**
     * Keeps the last prompt in tipDialog. Only the "confirm" action dials, with confirm flag "1",
     * choosing audio when the popup type is "audio" and video otherwise. Every action returns
     * true.
     */
    public void showTipPopup(final TipPopup tipPopup) {
        tipDialog = new TipPopupDialog(getContext(), tipPopup);
        tipDialog.setListener(new ActionListener() {
            @Override
            public boolean onAction(Object data) {
                String type = (String) data;
                if (TextUtils.equals(type, "confirm")) {
                    if (TextUtils.equals(tipPopup.getType(), "audio")) {
                        startDial("audio", "1");
                    } else {
                        startDial("video", "1");
                    }
                }
                return true;
            }

            @Override
            public void onDismiss(Object data) {

            }
        });
        tipDialog.show();
    }

    /**
     * Refreshes all rows with the updated user, and scrolls to the bottom only when asked.
     */
    @Override
    public void setMicState(boolean show, boolean scrollToBottom) {
        if (chatAdapter != null) {
            chatAdapter.refreshChatUser();
            chatAdapter.notifyDataSetChanged();
        }
        if (scrollToBottom) {
            scrollToBottom2();
        }
    }

    /**
     * Returns early when the activity is no longer usable. Otherwise it fills the header from
     * user: intimacy below 1 shows the title bar and hides the badge, so 0 shows the title while 3
     * shows the badge text with 3. The title uses the remark when set and the nickname otherwise.
     */
    @Override
    public void showUserCard(User user) {
        if (!Util.isActivityUseable(getActivity())) {
            return;
        }
        ImageView backGround = findViewById(R.id.iv_thumb);
        if (!TextUtils.isEmpty(user.getChat_background_url())) {
            displayImageWithCacheable(user.getChat_background_url(), backGround, -1);
        }
        displayImageWithCacheable(user.getAvatar_url(), leftAvatar, -1);
        displayImageWithCacheable(chatPresenter.getUser2().getAvatar_url(), rightAvatar, -1);

        // ll_intimacy and ll_title always take opposite visibility for the same intimacy value.
        setVisibility(R.id.ll_intimacy, user.getIntimacy() < 1 ? View.GONE : View.VISIBLE);
        setVisibility(R.id.ll_title, user.getIntimacy() < 1 ? View.VISIBLE : View.GONE);
        intimacyText.setText("亲密度 " + user.getIntimacy() + "°C");
        setText(R.id.tv_p2p_chat_tip, user.getChat_notice());
        setText(R.id.txt_top_center, TextUtils.isEmpty(user.getRemark()) ? user.getNickname() : user.getRemark());
        setSelected(R.id.txt_top_center, user.isRealAuthPerson());
        UserDynamic dynamic = user.getNewest_feed();
        chatPresenter.addDynamicMessage(dynamic);
        showGuideFollow(chatPresenter.getChatUser().isGuide_follow());
        if (!chatPresenter.isChatNoticeEmpty()) {
            setVisibility(R.id.ll_chat_tip, View.VISIBLE);
        } else {
            setVisibility(R.id.ll_chat_tip, View.GONE);
        }
        if (bottomAdapter != null) {
            bottomAdapter.notifyDataSetChanged();
        }
        setVisibility(R.id.tv_online, user.getOnline_status() != 0 ? View.VISIBLE : View.GONE);
        // For a sealed account the notice dialog's confirm goes through exitCallback, which
        // finishes the screen.
        if (user.isSealAccount()) {
            SealAccountDialog sealAccountDialog = new SealAccountDialog(getContext(), getString(R.string.user_seal_account));
            sealAccountDialog.setConfirmText(getString(R.string.got_it));
            sealAccountDialog.setListener(exitCallback);
            sealAccountDialog.show();
        }
    }

    public DialogListener exitCallback = new DialogListener() {
        @Override
        public void confirm(Dialog dialogPlus) {
            finish();
        }
    };

    /**
     * Dispatches a tap by message kind. Voice messages play only when the call controller is not
     * busy, images open the preview, and call records start a new call of the same kind.
     */
    @Override
    public void showPopup(View view, int position) {
        final ChatMsgDM item = chatPresenter.getMessageAt(position);
        if (item.isAudio()) {
            CallDialogController controller = CallDialogController.getInstance();
            if (controller.checkBusyWithTip()) return;
            playAudio(position, view);
        } else if (item.isImage()) {
            previewImage(position);
        } else if (item.isDialogVideo()) {
            startDialogCall("video");
        } else if (item.isDialogAudio()) {
            startDialogCall("audio");
        }
    }

    /**
     * Starts no call while another call is busy or the network is blocked, and does not go through
     * the permission or charge checks used by startDial.
     */
    public void startDialogCall(String type) {
        CallDialogController controller = CallDialogController.getInstance();
        if (controller.checkBusyWithTip()) return;
        if (NetworkUtil.isBlocked()) return;
        chatPresenter.startVideoCall(type, null);
    }

    /**
     * Looks only at the newest message. When the current user is its receiver, its first
     * recommended gift sets the cupid-gift image and the ab tag. An empty list leaves both
     * unchanged.
     */
    @Override
    public void showChatTip() {
        if (chatPresenter.getMessageList() == null || chatPresenter.getMessageList().isEmpty()) {
            return;
        }
        ChatMsgDM chatMsgDM = chatPresenter.getMessageList().get(chatPresenter.getMessageList().size() - 1);
        if (chatMsgDM.getReceiver().getId() == chatPresenter.getUser2().getId()) {
            if (chatMsgDM.getReceiver_recommend_gifts().isEmpty()) {
                return;
            }
            mGiftImagePresenter.loadImage(chatMsgDM.getReceiver_recommend_gifts().get(0).getImage_url(), cpgiftImage);
            chatPresenter.setAbTag(chatMsgDM.getReceiver_recommend_gifts().get(0).getId());
        }
    }

    /**
     * Updates the intimacy badge and title from the receiver of the newest message, with the same
     * below-1 rule as showUserCard.
     */
    @Override
    public void showEmptyView() {
        if (chatPresenter.getMessageList() == null || chatPresenter.getMessageList().isEmpty()) {
            return;
        }
        ChatMsgDM chatMsgDM = chatPresenter.getMessageList().get(chatPresenter.getMessageList().size() - 1);
        intimacyText.setText("亲密度 " + chatMsgDM.getReceiver().getIntimacy() + "°C");
        setVisibility(R.id.ll_intimacy, chatMsgDM.getReceiver().getIntimacy() < 1 ? View.GONE : View.VISIBLE);
        setVisibility(R.id.ll_title, chatMsgDM.getReceiver().getIntimacy() < 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * A current user with sex 1 loses the bottom strip. Intimacy is read from the chat's sender,
     * and any running cupid countdown is stopped with its bar hidden.
     */
    @Override
    public void showChatInfo(Chat chat) {
        if (chatPresenter.getUser2().getSex() == 1) {
            setVisibility(R.id.rv_bottom, View.GONE);
        }
        intimacyText.setText("亲密度 " + chat.getSender().getIntimacy() + "°C");
        setVisibility(R.id.ll_intimacy, chat.getSender().getIntimacy() < 1 ? View.GONE : View.VISIBLE);
        setVisibility(R.id.ll_title, chat.getSender().getIntimacy() >= 1 ? View.GONE : View.VISIBLE);
        if (cupidTimer != null) {
            cupidTimer.cancel();
            cupidTimer = null;
            setVisibility(R.id.ll_cupid, View.GONE);
        }
    }

    /**
     * Advances auto-play to the first later message that is audio, has status 2 and was not sent
     * by the user. For example, if playing 3 in a list of 10 and message 5 qualifies, it plays 5.
     * It resets to -1 when already at the last index or when no later message qualifies.
     * Off-screen rows give a null view.
     */
    public final void playNextAudio() {
        if (playingPosition == -1) return;
        if (playingPosition >= chatPresenter.getMessageList().size() - 1) {
            playingPosition = -1;
            return;
        }
        boolean had = false;
        for (int i = playingPosition + 1; i < chatPresenter.getMessageList().size(); i++) {
            if (chatPresenter.getMessageAt(i).isAudio() && chatPresenter.getMessageAt(i).getStatus() == 2 && !chatPresenter.getMessageAt(i).isSelfSend()) {
                had = true;
                MLog.i("songjun", "position:" + i + "layoutManager.findViewByPosition(position):" + layoutManager.findViewByPosition(i));
                playAudio(i, layoutManager.findViewByPosition(i));
                break;
            }
        }
        if (!had) {
            playingPosition = -1;
        }
    }

    /**
     * Captures chatId so that the text submitted in the dialog is sent together with it to
     * agreeWeixinExchange.
     */
    public void showExchangeWechatDialog(final String chatId, Context context) {
        ExchangeWechatDialog wechatDialog = new ExchangeWechatDialog(context);
        wechatDialog.setListener(new ExchangeWechatDialog.Listener() {
            @Override
            public void onSubmit(String message) {
                chatPresenter.agreeWeixinExchange(chatId, message);
            }
        });
        wechatDialog.show();
    }

    /**
     * A recharge request opens the recharge flow. A received gift hides the panel and hands the
     * gift to the combo view for the current partner.
     */
    public GiftView.GiftCallback giftCallback = new GiftView.GiftCallback() {
        @Override
        public void onRecharge(Recharge rechargeDM) {
            ApiFactory.getInstance().openRecharge(rechargeDM);
        }

        @Override
        public void onGiftReceived(Gift dm) {
            giftView.setVisibility(View.GONE);
            giftComboView.bindGift(dm, null, null, chatPresenter.getUserId());
        }
    };

    @Override
    public void showUnread(int count) {
        // count is used as the adapter position of the single row to refresh.
        chatAdapter.notifyItemChanged(count);
    }

    /**
     * Keeps the stored diamond amount and the gift panel's balance in step. The user update is
     * skipped when the presenter has no current user.
     */
    @Override
    public void setBalance(int amount) {
        User user = chatPresenter.getUser2();
        if (user != null) {
            user.getDiamond_info().setAmount(amount);
        }
        if (giftView != null) {
            giftView.setDiamonds(amount);
        }
    }

    /**
     * Clears the text in the chat input.
     */
    @Override
    public void showPayDialog() {
        chatInput.setContent("");
    }

    /**
     * Leaves the title unchanged while the partner is not loaded.
     */
    public final void showNickname() {
        User user = chatPresenter.getChatUser();
        if (user != null) {
            setText(R.id.txt_top_center, user.getNickname());
        }
    }

    /**
     * Only input-status events change the title. Pending restores are removed first so that only
     * the latest event counts. Status 1 shows the event text and restores the nickname after
     * duration seconds, so 5 means 5000 ms. Any other status restores the nickname at once. The
     * follow prompt check runs for every event.
     */
    @Override
    public void showInteraction(InterAction action) {
        if (action.isInputtStatus()) {
            handler.removeCallbacksAndMessages(null);
            if (action.getStatus() == 1) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showNickname();
                    }
                }, action.getDuration() * 1000);
                setText(R.id.txt_top_center, action.getContent());
            } else {
                showNickname();
            }
        }
        showGuideFollow(action.isGuide_follow());
    }

    /**
     * Stops the cupid countdown so its ticks no longer touch views after destruction, and releases
     * the shared audio facade.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cupidTimer != null) {
            cupidTimer.cancel();
            cupidTimer = null;
        }
        AudioFacade.getInstance().release();
    }

    /**
     * Looks up the tapped entry in the same tool list given to setMorePanelItems, so positions
     * line up. Keys other than the two handled here are ignored.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String key = chatPresenter.getToolItems().get(position).getKey();
            if (TextUtils.equals("guessing_game", key)) {
                sendGuessingGame();
            } else if (TextUtils.equals("dice", key)) {
                sendDiceGame();
            }
        }
    };

    /**
     * Times are in milliseconds. An expired bar is hidden without starting a timer. For example,
     * with send 0, expiry 60000 and now 20000, duration is 60, max is 60000, the countdown is
     * 40000 and the label reads "40s". A tick with 30000 left sets progress 30000 and "30s". The
     * long difference is cast to int before the division by 1000.
     */
    public void showCupidProgress(ChatMsgDM item) {
        //爱神箭礼物的消息
        Content content = item.getText();
        setText(R.id.tv_cupid_content, content.getProgress_bar_content());
        final long expiredTime = content.getDouble_profit_expired_at();
        long current = System.currentTimeMillis();
        if (expiredTime < current) {
            //已过期
            setVisibility(R.id.ll_cupid, View.GONE);
            return;
        }
        long send = item.getCreated_at();
        final int duration = (int) (expiredTime - send) / 1000;
        cupidProgress.setMax(duration * 1000);
        int pass = (int) (current - send) / 1000;
        cupidProgress.setProgress(pass);
        final long countDown = expiredTime - current;
        setText(R.id.tv_progress, (countDown / 1000) + "s");
        // Ticks every 100 ms, while the label changes only when the whole-second value changes.
        // When the countdown finishes, the bar is hidden and the timer reference is cleared.
        cupidTimer = new CountDownTimer(countDown, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(R.id.tv_progress, (millisUntilFinished / 1000) + "s");
                cupidProgress.setProgress((int) (expiredTime - send - millisUntilFinished));
            }

            @Override
            public void onFinish() {
                setVisibility(R.id.ll_cupid, View.GONE);
                cupidTimer = null;
            }
        };
        cupidTimer.start();
    }

    /**
     * Routes the chat input's events to the presenter, the dialogs and the gift panel.
     */
    public ChatInput2.ChatInputCallback inputCallback = new ChatInput2.SimpleChatInputCallback() {
        @Override
        public void onCommonWordsClick() {
            showTopicDialog();
        }

        @Override
        public void onTextChanged3(CharSequence input) {
            // Throttles the typing command to one per five seconds. With a last send at 100, a
            // change at 103 sends nothing, and one at 105 sends and stores 105. Because the field
            // starts at 0, the first change always sends.
            if (System.currentTimeMillis() / 1000 - lastReplyTime >= 5) {
                lastReplyTime = System.currentTimeMillis() / 1000;
                chatPresenter.sendCommand("text");
            }
        }

        @Override
        public void call() {
            // Loads the partner's abilities; showAbilities then fills the call list and opens the
            // call dialog.
            chatPresenter.loadAbilities(userForm.getUserid());
        }

        @Override
        public void onPanelHidden() {
            if (giftPending) {
                giftPending = false;
                hideLoading();
            }
        }

        @Override
        public void onInputFocused() {
            // Focusing the input reports typing and re-pins the list once the keyboard has resized
            // it.
            chatPresenter.sendCommand("text");
            scrollToBottomDelayed();
        }

        @Override
        public void onLocationClick() {
            showLocationDialog(getContext(), addressStr);
        }

        @Override
        public void onImageClick() {
            // Request code 15 comes back through onActivityResult, which passes the picked images
            // to the presenter.
            PictureSelectUtil.selectImage(1, false, false, true, 15);
        }

        @Override
        public void onSendText(int type, String content) {
            // While blocked, the typed text stays in the box. Otherwise the text is sent, the
            // reply is counted, and the box is cleared. The type argument is not used.
            if (NetworkUtil.isBlocked()) return;
            chatPresenter.sendTextMessage(content);
            RuntimeData.getInstance().addStatisticalEvent("chat_reply", "回复");
            if (chatInput != null) {
                chatInput.getEtContent().setText("");
            }
        }

        @Override
        public void onGiftClick() {
            chatInput.hideSoftInput();
            hideLoading();
        }

        @Override
        public void onPanelShown(View view) {
            // Only the emoticon panel reports typing, while every panel that opens re-pins the
            // list.
            if (view.getId() == R.id.el_emoticon_panel) {
                chatPresenter.sendCommand("text");
            }
            scrollToBottomDelayed();
        }

        @Override
        public void onTopicClick() {
            showTopicDialog();
        }

        @Override
        public void onWechatExchangeClick() {
            showWechatDialog();
        }

        @Override
        public void onVideoCallClick() {
            startDial("video", null);
        }

        @Override
        public void onAudioCallClick() {
            startDial("audio", null);
        }
    };

    /**
     * Re-reads the launch parameter. Only a form with a different user id switches the presenter,
     * the gift panel and the message list; a null form or the same user changes nothing.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            userForm = (UserForm) getParam();
        } catch (Exception e) {
            userForm = null;
        }
        if (userForm != null && userForm.userid != chatPresenter.getUserId()) {
            chatPresenter.setChatUserId(userForm.userid);
            giftView.updateUserInfo(userForm.userid, -1, null);
            chatPresenter.reloadMessages();
        }
    }

    /**
     * The cupid-gift container is shown only when there is a recommended gift, and the first one
     * supplies the image and the ab tag.
     */
    @Override
    public void showLoversGift(LoversGift loversGift) {
        if (!loversGift.getRecommend_gifts().isEmpty()) {
            setVisibility(R.id.rl_cpgift, View.VISIBLE);
            mGiftImagePresenter.loadImage(loversGift.getRecommend_gifts().get(0).getImage_url(), cpgiftImage);
            String id = loversGift.getRecommend_gifts().get(0).getId();
            chatPresenter.setAbTag(id);
        } else {
            setVisibility(R.id.rl_cpgift, View.GONE);
        }
    }

    /**
     * Recording hooks from the chat input.
     */
    public VoiceRecordListener voiceListener = new VoiceRecordListener() {
        @Override
        public boolean isRecording() {
            // Returns false while the call controller reports busy, and true otherwise.
            CallDialogController controller = CallDialogController.getInstance();
            if (controller.checkBusyWithTip()) {
                return false;
            }
            return true;
        }

        @Override
        public void startRecording() {
            // Reports audio typing to the partner and stops any voice message playing in the list,
            // so playback does not overlap the recording.
            chatPresenter.sendCommand("audio");
            chatAdapter.stopAudio();
        }

        @Override
        public void cancelRecording() {

        }

        @Override
        public void stopRecording() {
            chatPresenter.sendTypingState("audio");
        }

        // Everything here is handled as a recording error. The current user id and the path, or a
        // fixed message when the path is empty, are reported to MobclickAgent, a toast is shown,
        // and the audio typing state is sent.
        @Override
        public void onFileReady(String path) {
            MLog.i("ansen", "录音出错啦! " + path);
            StringBuffer buffer = new StringBuffer();
            buffer.append("uid:").append(chatPresenter.getUser2().getId()).append("\n\r").append(TextUtils.isEmpty(path) ? "录音出错了" : path);
            MobclickAgent.reportError(RuntimeData.getInstance().getContext(), buffer.toString());
            showToast(R.string.record_error);
            chatPresenter.sendTypingState("audio");
        }

        // Sends the typing state, then sends the recording with its path and length.
        @Override
        public void onRecordFinished(String audioPath, long recordTime) {
            MLog.i("ansen", "录音完成");
            chatPresenter.sendTypingState("audio");
            chatPresenter.sendAudioMessage(audioPath, recordTime);
        }

        @Override
        public void showCancelHint() {

        }

        @Override
        public void resetRecord() {

        }

        @Override
        public void showShortHint() {
            MLog.i("ansen", "录音时间太短了。。。");
        }

        // Returns false when the record-audio permission is held. Otherwise it starts a permission
        // request and returns true.
        @Override
        public boolean isCancelled() {
            if (PermissionManager2.getInstance().hasPermission("android.permission.RECORD_AUDIO")) {
                return false;
            }
            PermissionManager.getInstance().requestRecordAudio(null, true);
            return true;
        }

        @Override
        public void showError(String message) {
            showToast(message);
        }
    };

    /**
     * On grant it hides the banner and re-runs getPermissions, which now finds the permissions
     * held and requests the location. Denials leave the state unchanged.
     */
    public final void requestLocationPermission() {
        PermissionManager.getInstance().requestLocation(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                setVisibility(R.id.ll_location_no_permission, View.GONE);
                getPermissions();
            }

            @Override
            public void onForceDenied(int requestCode) {
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<PermissionInfo> permissions) {
            }
        }, false);
    }

    /**
     * Only the "open_location" confirm type starts the permission request; cancelling just shows
     * an explanatory toast.
     */
    public void showLocationPermissionDialog(String tip) {
        ConfirmDialog dialog = new ConfirmDialog(getContext(), "定位未开启", tip, "开启定位",
                "返回", "open_location", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(String type, String data) {
                if ("open_location".equals(type)) {
                    requestLocationPermission();
                }
            }

            @Override
            public void onCancel(String type) {
                showToast("如果不开启定位权限，则平台将无法为您找到附近的TA，影响匹配效果，建议您打开定位权限");
            }
        });
        dialog.setCancelColor(-5080330);
        dialog.setConfirmColor(-16777216);
        dialog.show();
    }

    /**
     * Sends message type 16 unless the network is blocked.
     */
    public final void sendDiceGame() {
        if (NetworkUtil.isBlocked()) return;
        chatPresenter.sendMessageOfType(16);
    }

    /**
     * Sends message type 15 unless the network is blocked.
     */
    public void sendGuessingGame() {
        if (NetworkUtil.isBlocked()) return;
        chatPresenter.sendMessageOfType(15);
    }

    /**
     * Playback hooks. Completion resets the audio level and chains to the next unplayed incoming
     * voice message. An error resets the level, clears playingPosition and shows the message in a
     * toast.
     */
    private VoicePlayer.PlayCallback playCallback = new VoicePlayer.PlayCallback() {
        @Override
        public void onPlay() {
            SoundManager.getInstance().setAudioLevel(2);
            MLog.i("shizhe", "开启播放动画");
        }

        @Override
        public void onComplete() {
            SoundManager.getInstance().resetLevel();
            playNextAudio();
            MLog.i("shizhe", "结束播放动画");
        }

        @Override
        public void onError(String message) {
            SoundManager.getInstance().resetLevel();
            playingPosition = -1;
            showToast("---" + message);
        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onStop() {

        }
    };

    /**
     * Creates the dialog once and reuses it, reshowing it when dismissed. The listener is set
     * again on every call, and a chosen topic is sent as text through sendText.
     */
    public final void showTopicDialog() {
        if (topicDialog == null) {
            topicDialog = new TopicDialog(getContext());
            topicDialog.show();
        }
        if (topicDialog.isDismissed()) {
            topicDialog.show();
        }
        topicDialog.setSelectListener(new TopicDialog.TopicSelectListener() {
            @Override
            public void onTopicSelected(String selectName) {
                sendText(selectName);
            }
        });
    }

    /**
     * Passes the entered number to shareWeixin and records the exchange.
     */
    public void showWechatDialog() {
        ExchangeWechatDialog wechatDialog = new ExchangeWechatDialog(getContext());
        wechatDialog.setListener(new ExchangeWechatDialog.Listener() {
            @Override
            public void onSubmit(String number) {
                chatPresenter.shareWeixin(number);
                RuntimeData.getInstance().addStatisticalEvent("swap_wechat", "聊天");
            }
        });
        wechatDialog.show();
    }

    /**
     * Fills the guide lists only while they are empty, then builds a new GuideDialog starting at
     * step 0. Finishing it writes the preference that stops the back-key guide.
     */
    public final void showChatGuide() {
        if (guideViews.size() == 0)
            guideViews.add(bottomRecycler);
        if (guideAnchors.size() == 0)
            guideAnchors.add(HintView.Anchor.LEFT_TOP);
        if (guideIcons.size() == 0)
            guideIcons.add(R.mipmap.icon_guide_chat_charge_finish);
        guideDialog = new GuideDialog(getActivity(), guideViews, guideImages, guideAnchors, guideIcons);
        guideDialog.setPosition(0);
        guideDialog.setOnFinish(() -> disableRespondGuide());
    }

    /**
     * On back-key down, an open guide consumes the key. If the chat is not paid, the current user
     * has sex 0, the guide preference is still true and greetings exist, the guide is built and
     * the key is consumed. Otherwise exitChat runs and the key falls through to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (guideDialog != null && guideDialog.isShowing())
                return true;
            if (!chatPresenter.isPaidChat() && chatPresenter.getUser2().getSex() == 0
                    && SPManager.getInstance().getBoolean(SP_CHAT_GUIDE, true) && !chatPresenter.getGreetingList().isEmpty()) {
                showChatGuide();
                return true;
            }
            exitChat();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reacts only to height changes, such as the keyboard shrinking the list from 1600 to 900 px.
     * Changes to width alone do not re-scroll.
     */
    public View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (bottom - top != oldBottom - oldTop) {
                scrollToBottomDelayed();
            }
        }
    };

    /**
     * Action-sheet handler. For audio or video, an ability that has a tip popup gets error code -2
     * and goes to setAbilityError instead of starting the call. The other types map to report,
     * block, follow, profile, pin-to-top and remark actions.
     */
    private ActionSheetDialog.ActionListener actionListener = new ActionSheetDialog.ActionListener() {

        @Override
        public void onItemClick(int position, ActionSheetItem item) {
            if ("video".equals(item.getType())) {
                GroupAbilitie groupAbilitie = chatPresenter.findAbilityByType("video");
                if (groupAbilitie != null && groupAbilitie.getTip_popup() != null) {
                    groupAbilitie.setError_code(-2);
                    chatPresenter.setAbilityError(groupAbilitie, false);
                    return;
                }
                chatPresenter.startVideoCall("video", null);
            } else if ("audio".equals(item.getType())) {
                GroupAbilitie groupAbilitie = chatPresenter.findAbilityByType("audio");
                if (groupAbilitie != null && groupAbilitie.getTip_popup() != null) {
                    groupAbilitie.setError_code(-2);
                    chatPresenter.setAbilityError(groupAbilitie, false);
                    return;
                }
                chatPresenter.startVideoCall("audio", null);
            } else if (TextUtils.equals(item.getType(), "report")) {
                chatPresenter.getDataStore().openReportUser(chatPresenter.getChatUser().getId());
            } else if (TextUtils.equals(item.getType(), "change_black")) {
                chatPresenter.toggleBlock();
            } else if (TextUtils.equals(item.getType(), "change_follow")) {
                chatPresenter.toggleFollow();
            } else if (TextUtils.equals(item.getType(), "look_person_info")) {
                //看Ta资料
                Analytics.getInstance().track("open", "chat");
                chatPresenter.getDataStore().openProfile(chatPresenter.getUserId());
            } else if (TextUtils.equals(item.getType(), "setting_top")) {
                chatPresenter.toggleTopChat(chatListData);
            } else if (TextUtils.equals(item.getType(), "user_note_remark")) {
                // The remark dialog opens with the current remark, or the nickname when the remark
                // is empty, and hands the edited text to the presenter.
                RemarkDialog remarkDialog = new RemarkDialog(getContext(), TextUtils.isEmpty(chatPresenter.getChatUser().getRemark()) ? chatPresenter.getChatUser().getNickname() : chatPresenter.getChatUser().getRemark());
                remarkDialog.setListener(new RemarkDialog.OnRemarkListener() {
                    @Override
                    public void onRemarkChanged(String remark) {
                        chatPresenter.updateRemark(remark);
                    }
                });
                remarkDialog.show();
            }
        }
    };

}
