/*
 * Turns server-pushed interaction events into on-screen dialogs, gift and ring animations, web
 * page launches and client-log actions. Each handler looks up the current foreground activity from
 * the runtime singletons when the event arrives, so nothing here holds on to an activity. Several
 * handlers first read the top activity of the running task through the ActivityManager and drop
 * the event unless a particular screen is on top, sometimes recording a "visit" event as they do.
 * Gift handlers share one lazily created animation controller whose queue listener calls back into
 * showGiftOverlay to attach a drawing container just before a gift plays. The state kept across
 * calls is the dynamic map filled by onDynamicLoaded, the page tag stored by showMessage, and the
 * gift controller.
 */
package app.interaction;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.CoreActivity;
import com.app.activity.CustomizedWebActivity;
import com.app.activity.VipWebActivity;
import com.app.activity.WebActivity;
import com.app.dialog.InterActionTimeoutDialog;
import com.app.dialog.TaskDialog;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GuardInfo;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.Operation;
import com.app.model.protocol.bean.RedBaoInfo;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.app.util.LocalManageUtil;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;
import com.app.util.WLog;
import com.app.views.GiftView;
import com.bravatro.cyretor.R;
import com.bravatro.cyretor.dialog.SignInDialog;
import com.bravatro.cyretor.view.RingGiftView;
import com.bravatro.giftanim.GiftAnimationController;

import dialog.AgoraNoticeDialog;
import dialog.AnswerDialog;
import app.dialog.AudioSpeedDialog;
import dialog.CancelDialog;
import app.dialog.ChatTipDialog;
import dialog.CloseDialog;
import app.dialog.ConfirmDialog;
import dialog.DeclineDialog;
import dialog.EndCallDialog;
import dialog.GiftDialog;
import app.dialog.GroupChatDialog;
import dialog.OpenRedBaoDialog;
import dialog.RedBaoDetailDialog;
import dialog.RejectDialog;
import dialog.RequestDialog;
import dialog.VoiceDialog;

import animation.GiftAnimHelper;
import animation.GiftItem;
import app.api.ApiFactory;
import app.calldialog.CallDialogController;
import executor.AppExecutors;
import listener.DialogListener;
import app.router.BaseFunctionRouter;
import app.websocket.EventBusHolder;
import app.weex.WeexCallbackListener;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import popup.ChatMessagesDialog;
import popup.FollowDialog;
import popup.GiftSendDialog;
import popup.GuardDialog;
import popup.InviteDialog;
import dialog.RedPacketDialog;
import popup.TipPopupDialog;

/**
 * Abstract on top of the router base class, and several of its overrides have empty bodies and do
 * nothing.
 */
public abstract class BaseInteractionHandler extends BaseFunctionRouter {
    /**
     * A Hashtable, so each put from onDynamicLoaded and each get from getDynamic is synchronized
     * on its own; a null key or a null value throws NullPointerException instead of being stored.
     */
    public Map<String, Dynamic> dynamicMap = new Hashtable<>();
    /**
     * Stays null until the first showGiftAnimation or onGiftReceived call creates it;
     * dismissDialogs checks for null, and showGiftOverlay is reached only through queue listeners
     * that are installed after creation.
     */
    public GiftAnimationController giftAnimator;
    /**
     * Holds the last tag passed to showMessage and is returned by getCurrentTitle; it starts empty
     * and can be set back to empty or null.
     */
    public String pageTag = "";

    @Override
    public Dynamic getDynamic(String tag) {
        // Returns null for a tag that onDynamicLoaded never stored; a null tag throws from the
        // Hashtable.
        return dynamicMap.get(tag);
    }

    @Override
    public void onInterActionAnswer(InterAction interActionP) {
        CoreActivity currentActivity = RuntimeData.getInstance().getCurrentCoreActivity();
        if (!Util.isActivityUseable(currentActivity)) {
            return;
        }
        // A null manager means getSystemService failed inside getActivityManager, and the answer
        // event is then dropped without any dialog.
        ActivityManager am = getActivityManager(currentActivity);
        if (am == null) return;
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        if (cn == null) {
            return;
        }
        String className = cn.getClassName();
        // The answer dialog appears only while the main screen is the task's top activity; on any
        // other screen a "visit" event with id "-1" is sent with an empty callback, and the event
        // ends there.
        if (!TextUtils.equals(className, "com.bravatro.assemble.activity.MainActivity")) {
            ApiFactory.getInstance().recordEvent("visit", "-1", new RequestDataCallback<>());
            //不是在MainActivity 拦截
            MLog.i("interaction", "不是在MainActivity 拦截");
            return;
        }
        AnswerDialog answerDialog = new AnswerDialog(currentActivity, interActionP);
        answerDialog.show();
    }


    @Override
    public void onInterActionReject(InterAction interActionP) {
        // Unlike the answer path, there is no activity check and no top-screen check; the dialog
        // gets whatever activity is current.
        RejectDialog rejectDialog = new RejectDialog(BaseRuntimeData.getInstance().getCurrentActivity(), interActionP);
        rejectDialog.show();
    }

    public final void showGiftOverlay(boolean bottom) {
        // While a call dialog layout exists, gifts always draw in it as a normal container and the
        // bottom flag is ignored; only without a call dialog is a container placed in the current
        // activity.
        if (CallDialogController.getInstance().getDialogLayout() != null) {
            giftAnimator.initContainer(CallDialogController.getInstance().getDialogLayout());
        } else {
            AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
            if (activity == null) {
                return;
            }
            ViewGroup parent = activity.findViewById(android.R.id.content);
            ViewGroup container;
            // The container is looked up by id so repeated gifts reuse one container instead of
            // stacking copies in the content view; it is inflated with no parent, so addView gives
            // it default layout params.
            if (parent.findViewById(R.id.rl_gift_container) == null) {
                container = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_gift_contain, null);
                parent.addView(container);
            } else {
                container = parent.findViewById(R.id.rl_gift_container);
            }
            // The send-preview path in showGiftAnimation passes true and gets the hidden
            // container; the received-gift path passes false.
            if (bottom) {
                giftAnimator.initHiddenContainer(container);
            } else {
                giftAnimator.initContainer(container);
            }
        }
    }


    @Override
    public Map<String, Dynamic> getDynamicMap() {
        // Returns the live map rather than a copy, so changes a caller makes are seen by
        // getDynamic.
        return dynamicMap;
    }

    @Override
    public void onInterActionInvite(InterAction interActionP) {
        AppCompatActivity activity = BaseRuntimeData.getInstance().getCurrentActivity();
        if (activity == null) return;
        InviteDialog inviteDialog = new InviteDialog(activity, interActionP);
        inviteDialog.show();
    }

    @Override
    public void onInterActionCancel(InterAction interActionP) {
        // The tip popup is passed to the dialog directly, with no null check on the interaction or
        // on the popup.
        CancelDialog cancelDialog = new CancelDialog(BaseRuntimeData.getInstance().getCurrentActivity(), interActionP.getTip_popup());
        cancelDialog.show();
    }

    @Override
    public void showGiftAnimation(Gift gift, GiftView.GiftCallback callback) {
        if (gift == null) {
            return;
        }
        // The controller is built with the application context from RuntimeData and then reused by
        // every later gift, sent or received.
        if (giftAnimator == null) {
            giftAnimator = new GiftAnimationController(RuntimeData.getInstance().getContext());
        }

        // Each call installs a new listener on the shared controller that captures this gift and
        // this callback.
        giftAnimator.setListener(new GiftAnimationController.GiftQueueListener() {
            @Override
            public Gift getGift() {
                // The overlay is attached in bottom mode at the moment the controller asks for the
                // gift, so the container exists before the animation draws.
                updateGiftOverlay(BaseInteractionHandler.this, true);
                return gift;
            }

            @Override
            public void onFinished() {
                // A callback can stop the send dialog by returning false from onPreviewFinished;
                // with a null callback the dialog still appears, but sending then notifies no one.
                if (callback != null && !callback.onPreviewFinished()) {
                    return;
                }
                GiftSendDialog dialog = new GiftSendDialog(
                        BaseRuntimeData.getInstance().getCurrentActivity(), gift);
                dialog.setOnSendListener(new GiftSendDialog.OnSendListener() {
                    @Override
                    public void onSend(Gift gift) {
                        if (callback != null) {
                            callback.onGiftSend(gift);
                        }
                    }
                });
                dialog.show();
            }
        });

        // A preview has no sender or receiver, so nickname, avatar and name are empty and both ids
        // are -1; the highlight-type flag is true for any type other than "normal", a null type
        // included.
        GiftItem giftItem = new GiftItem(
                "", "",
                -1, -1, "",
                gift.getImage_url(), gift.getSvga_url(),
                gift.getNum(), gift.getContent(), !"normal".equals(gift.getType()), gift.getHighlight());
        giftItem.setNum(gift.getNum());
        giftAnimator.addGift(giftItem);
    }

    @Override
    public void onInterActionRequest(InterAction interActionP) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        RequestDialog requestDialog = new RequestDialog(activity, interActionP);
        requestDialog.show();
    }

    @Override
    public void onGiftReceived(Gift gift) {
        if (gift == null) {
            return;
        }
        if (giftAnimator == null) {
            giftAnimator = new GiftAnimationController(RuntimeData.getInstance().getContext());
        }

        giftAnimator.setListener(new GiftAnimationController.GiftQueueListener() {
            @Override
            public Gift getGift() {
                updateGiftOverlay(BaseInteractionHandler.this, false);
                return gift;
            }

            @Override
            public void onFinished() {
                // Once a received gift finishes, this listener is handed to
                // GiftAnimHelper.onFinish; no dialog follows, unlike the send path.
                GiftAnimHelper.onFinish(this);
            }
        });

        // The gift must carry a sender and a receiver, because both are dereferenced here without
        // checks.
        GiftItem giftItem = new GiftItem(
                gift.getSender().getNickname(), gift.getSender().getAvatar_url(),
                gift.getSender().getId(), gift.getReceiver().getId(),
                gift.getName(), gift.getImage_url(), gift.getSvga_url(),
                gift.getNum(), gift.getContent(), !"normal".equals(gift.getType()), gift.getHighlight());
        giftItem.setNum(gift.getNum());
        giftAnimator.addGift(giftItem);
    }

    @Override
    public void showMessage(String pageTag) {
        // A non-empty tag starts a new top-app countdown before the tag is stored; an empty or
        // null tag is stored without starting a timer.
        if (!TextUtils.isEmpty(pageTag)) {
            startTopAppCountdown();
        }
        this.pageTag = pageTag;
    }

    @Override
    public void onInterActionGift(InterAction interActionP) {
        GiftDialog giftDialog = new GiftDialog(BaseRuntimeData.getInstance().getCurrentActivity(), interActionP);
        giftDialog.show();
    }

    @Override
    public boolean shouldBroadcastWebLoad() {
        AppCompatActivity topActivity = RuntimeData.getInstance().getCurrentActivity();
        // True only when the current activity is WebActivity or a subclass of it; a null activity
        // gives false, since instanceof on null is false.
        return (topActivity instanceof WebActivity);
    }

    @Override
    public void onInterActionVideo(InterAction str) {
        // The parameter is an InterAction even though it is named str; only its tip popup reaches
        // the dialog.
        ChatTipDialog chatTipDialog = new ChatTipDialog(BaseRuntimeData.getInstance().getCurrentActivity(), str.getTip_popup());
        chatTipDialog.show();
    }

    @Override
    public void onInterActionVoice(InterAction interActionP) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        VoiceDialog voiceDialog = new VoiceDialog(activity, interActionP);
        voiceDialog.show();
    }

    public final void startTopAppCountdown(){
        // Over 6000 ms with a 2000 ms interval, onTick runs a few times and clears the top-app
        // flag whenever the app is in the background; onFinish then sets the flag to true whatever
        // the state. Each call starts its own timer, so overlapping calls each run to the end.
        new CountDownTimer(6000,2000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Context ctx = RuntimeData.getInstance().getContext();
                if(ctx == null){
                    return;
                }
                if(RuntimeData.getInstance().isBack()){
                    MLog.i("applog","AppUtil.setTopApp false");
                    BaseUtil.setTopApp(ctx,false);
                }
            }

            @Override
            public void onFinish() {
                // Unlike onTick, this path does not null-check the context before passing it to
                // setTopApp.
                Context context = RuntimeData.getInstance().getContext();
                MLog.i("applog","AppUtil.setTopApp true");
                BaseUtil.setTopApp(context,true);
            }
        }.start();
    }

    @Override
    public void onInterActionDecline(InterAction interActionP) {
        CoreActivity activity = RuntimeData.getInstance().getCurrentCoreActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        ActivityManager am = getActivityManager(activity);
        if (am == null) return;
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        if (cn == null) {
            return;
        }
        String className = cn.getClassName();
        // The same main-screen gate as the answer path: off the main screen a "visit" event is
        // recorded and the decline dialog is not shown.
        if (!TextUtils.equals(className, "com.bravatro.assemble.activity.MainActivity")) {
            ApiFactory.getInstance().recordEvent("visit", "-1", new RequestDataCallback<>());
            //不是在MainActivity 拦截
            MLog.i("interaction", "不是在MainActivity 拦截");
            return;
        }
        DeclineDialog declineDialog = new DeclineDialog(activity, interActionP);
        declineDialog.show();
    }

    @Override
    public void onInterActionSkip(InterAction interActionP) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        GroupChatDialog groupChatDialog = new GroupChatDialog(activity, interActionP);
        groupChatDialog.show();
    }

    @Override
    public void onDynamicLoaded(String key, Dynamic dynamic) {
        // A second load under the same key replaces the earlier Dynamic; a null key or value
        // throws from the Hashtable.
        dynamicMap.put(key, dynamic);
    }

    @Override
    public void showCallDialog(User user, String chatType, String roomId) {
        // All call setup, including deciding what to show, happens inside the call dialog
        // controller.
        CallDialogController.getInstance().startCall(user, chatType, roomId);
    }

    @Override
    public void onLogout(String sid, String url) {
        // The parent logout runs first; the language reset comes before the other steps here and
        // needs a current activity, since it changes nothing without one. The login flag is then
        // cleared, the event bus released, and logout() runs last.
        super.onLogout(sid, url);
        resetLanguageSetting();
        BaseRuntimeData.getInstance().setLoginStatus(false);
        EventBusHolder.getInstance().release();
        logout();
    }

    @Override
    public void onInterActionBlock(InterAction interActionP) {
        CoreActivity activity = RuntimeData.getInstance().getCurrentCoreActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }

        // The task dialog is built from the activity alone, and the interaction passed in is not
        // used.
        TaskDialog taskDialog = new TaskDialog(activity);
        taskDialog.show();
    }

    @Override
    public synchronized void playRing(Ring ring, boolean toUser) {
        if (ring == null || TextUtils.isEmpty(ring.getImage_url())) {
            return;
        }
        MLog.e("ring", "showAccostAnimation " + toUser);
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        ViewGroup parent = activity.findViewById(android.R.id.content);
        // Each call adds a fresh ring view with the same id to the content view, and toUser is
        // passed through as the receiver flag.
        RingGiftView ringView = new RingGiftView(activity);
        ringView.setId(R.id.fl_ring_gift);
        ringView.setReceiver(toUser);
        parent.addView(ringView);
        MLog.i("applog", "图片url:" + ring.getImage_url());
        ringView.enqueue(ring.getImage_url());
    }

    @Override
    public void onInterActionFollow(InterAction interActionP) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) return;
        FollowDialog followDialog = new FollowDialog(activity, interActionP);
        followDialog.show();
    }

    @Override
    public void onInterActionUnfollow(InterAction interActionP) {
        CoreActivity activity = RuntimeData.getInstance().getCurrentCoreActivity();
        if (!Util.isActivityUseable(activity)) return;
        TipPopup tip = interActionP.getTip_popup();
        // A missing tip popup drops the event before the top-screen check, so in that case no
        // "visit" event is recorded either.
        if (tip == null) return;
        ActivityManager am = getActivityManager(activity);
        if (am == null) return;
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        if (cn == null) {
            return;
        }
        String className = cn.getClassName();
        if (!TextUtils.equals(className, "com.bravatro.assemble.activity.MainActivity")) {
            ApiFactory.getInstance().recordEvent("visit", "-1", new RequestDataCallback<>());
            //不是在MainActivity 拦截
            MLog.i("interaction", "不是在MainActivity 拦截");
            return;
        }
        TipPopupDialog tipPopupDialog = new TipPopupDialog(activity, tip);
        // navCallback is inherited from the router base class and gives the popup its navigation
        // hook.
        tipPopupDialog.setNavCallback(navCallback);
        tipPopupDialog.show();
    }

    @Override
    public void onChatMessagesLoaded(List<ChatMsgDM> msgs) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        // The message list reaches the dialog as given; an empty list still opens the dialog.
        ChatMessagesDialog chatMessagesDialog = new ChatMessagesDialog(activity, msgs);
        chatMessagesDialog.show();
    }

    /**
     * Saves language selection index 0, then reads back the resolved language string and sets it
     * as the "lang" common field on later HTTP requests; with no current activity both the saved
     * setting and the field stay unchanged.
     */
    public final void resetLanguageSetting() {
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (currentActivity != null) {
            LocalManageUtil.saveSelectLanguage(currentActivity, 0);
            String saveLanguage = LocalManageUtil.getLocalSaveLanguage(currentActivity);
            //更新公共参数
            HTTPCaller.Instance().updateCommonField("lang", saveLanguage);
        }
    }


    @Override
    public void onInterActionPending(InterAction interActionP) {
        // The red packet must be non-null. Status 0 opens the open dialog in mode 0, status 1
        // shows the detail dialog by packet id, status 2 opens the open dialog in mode 1, and any
        // other status shows nothing.
        RedBaoInfo red_packet = interActionP.getRed_packet();
        if (red_packet.getStatus() == 0) {
            OpenRedBaoDialog openRedBaoD = new OpenRedBaoDialog(RuntimeData.getInstance().getCurrentCoreActivity(), red_packet, 0, "chat");
            openRedBaoD.show();
            // The open listener is set after show() and has an empty body, so opening triggers
            // nothing here.
            openRedBaoD.setOnOpenListener(new OpenRedBaoDialog.OnOpenListener() {
                @Override
                public void onOpen(int id) {
                }
            });
        } else if (red_packet.getStatus() == 1) {
            RedBaoDetailDialog redBaoDetailD = new RedBaoDetailDialog(RuntimeData.getInstance().getCurrentCoreActivity(), red_packet.getRed_packet_id());
            redBaoDetailD.show();
        } else if (red_packet.getStatus() == 2) {
            OpenRedBaoDialog openRedBaoD = new OpenRedBaoDialog(RuntimeData.getInstance().getCurrentCoreActivity(), red_packet, 1, "chat");
            openRedBaoD.show();
        }
    }

    @Override
    public void dismissDialogs() {
        if (giftAnimator != null) {
            giftAnimator.clear();
        }
    }

    @Override
    public void onInterActionTimeout(InterAction interActionP) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        ActivityManager am = getActivityManager(activity);
        if (am == null) return;
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        if (cn == null) {
            return;
        }
        String className = cn.getClassName();
        // The reverse of the main-screen gate: the timeout dialog is skipped when the chat screen
        // or the web activity is on top and is shown on every other screen, with no "visit" event
        // recorded.
        if (TextUtils.equals(className, "com.bravatro.assemble.activity.ChatActivity") || TextUtils.equals(className, "com.app.activity.WebActivity")) {
            return;
        }

        InterActionTimeoutDialog timeoutDialog = new InterActionTimeoutDialog(activity, interActionP);
        timeoutDialog.show();
    }

    @Override
    public String getCurrentTitle() {
        return pageTag;
    }

    @Override
    public void openUrl(String url, boolean showTitle) {
        // isAuthVersion picks the plain WebActivity; otherwise the customized web activity opens
        // the URL with the same title flag.
        if (isAuthVersion()) {
            openWebPage(WebActivity.class, url, showTitle);
        } else {
            openWebPage(CustomizedWebActivity.class, url, showTitle);
        }
    }

    public final void reportClientLog(String url) {
        // A null response is logged as an error through WLog; any other response has its
        // error_reason logged through MLog, even on success.
        ApiFactory.getInstance().uploadLogUrl(url, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                if (baseProtocol == null) {
                    WLog.i("clientlog", "clientUserReport error");
                    return;
                }
                MLog.i("clientlog", baseProtocol.getError_reason());

            }
        });
    }

    @Override
    public void openUrlDiamond(String url, boolean showTitle) {
        // Always opens the VIP web activity, with no isAuthVersion check.
        openWebPage(VipWebActivity.class, url, showTitle);
    }

    @Override
    public void onInterActionClose(InterAction interActionP) {
        new CloseDialog(BaseRuntimeData.getInstance().getCurrentActivity(), interActionP).show();
    }

    @Override
    public void showVipBonus(InterAction interAction) {
        // Posted to the UI executor so it can be called from a background thread; the interaction
        // argument is unused, and the dialog is the same sign-in dialog that showDailyBonus shows.
        AppExecutors.getInstance().uiExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppCompatActivity context = BaseRuntimeData.getInstance().getCurrentActivity();
                if (context == null) {
                    return;
                }
                SignInDialog signInDialog = new SignInDialog(context);
                signInDialog.show();
            }
        });

    }

    @Override
    public void onInterActionRetry(InterAction interAction) {
        // The guard popup is read before the activity checks and goes to the dialog even if it is
        // null.
        GuardInfo guard_popup = interAction.getGuard_popup();
        Activity activity = RuntimeData.getInstance().getCurrentCoreActivity();
        if (!Util.isActivityUseable(activity)) return;
        ActivityManager am = getActivityManager(activity);
        if (am == null) return;
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        if (cn == null) {
            return;
        }
        GuardDialog guardDialog = new GuardDialog(activity, guard_popup);
        // When the chat screen is on top, a "visit" event is recorded and both confirm and close
        // finish that activity; on any other screen the dialog keeps whatever listener it has by
        // default.
        if (TextUtils.equals(cn.getClassName(), "com.bravatro.assemble.activity.ChatActivity")) {

            ApiFactory.getInstance().recordEvent("visit", "-1", new RequestDataCallback<>());
            guardDialog.setListener(new GuardDialog.Listener() {
                @Override
                public void onConfirm() {
                    activity.finish();
                }

                @Override
                public void close() {
                    activity.finish();
                }
            });
            guardDialog.show();
        } else {
            guardDialog.show();
        }
    }

    @Override
    public void onInterActionConfirm(InterAction interActionP) {
        AppCompatActivity activity = BaseRuntimeData.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, interActionP.getTitle(), interActionP.getContent());
        confirmDialog.setListener(new DialogListener() {
            @Override
            public void confirm(Dialog dialog) {
                // Confirming runs the full onLogout sequence with the interaction's sid and an
                // empty URL.
                onLogout(interActionP.getSid(), "");
            }
        });
        confirmDialog.show();
    }

    @Override
    public void showDailyBonus(InterAction interAction) {
        // Runs on the UI executor like showVipBonus, and the interaction argument is likewise
        // unused.
        AppExecutors.getInstance().uiExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppCompatActivity context = BaseRuntimeData.getInstance().getCurrentActivity();
                if (context == null) {
                    return;
                }
                SignInDialog signInDialog = new SignInDialog(context);
                signInDialog.show();
            }
        });

    }

    @Override
    public void showRedPacket(RedPacket redPacket) {
        AppExecutors.getInstance().uiExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
                // The packet is logged before the activity check, so an event dropped for lack of
                // a usable activity still leaves a log line; a null packet is passed to the dialog
                // unchanged.
                if (redPacket != null) {
                    WLog.i("clientlog", "showRedPacketDialog: " + redPacket.toString());
                }
                if (!Util.isActivityUseable(activity)) {
                    return;
                }
                WLog.i("clientlog", "activity: " + activity.getClass().getSimpleName());
                RedPacketDialog redPackedDialog = new RedPacketDialog(activity, redPacket);
                redPackedDialog.show();
            }
        });

    }

    /**
     * Static forwarders for the inner runnable and the gift queue listeners; reportLogUrl is used
     * from the log upload task.
     */
    public static void reportLogUrl(BaseInteractionHandler baseInteractionHandler, String url) {
        baseInteractionHandler.reportClientLog(url);
    }

    public static void updateGiftOverlay(BaseInteractionHandler baseInteractionHandler, boolean bottom) {
        baseInteractionHandler.showGiftOverlay(bottom);
    }

    /**
     * Returns null when getSystemService throws, after printing the stack trace; every caller here
     * treats null as a reason to drop the event.
     */
    public ActivityManager getActivityManager(Activity activity) {
        ActivityManager am = null;
        try {
            am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return am;
    }

    @Override
    public void openUrlWallet(String url, boolean showTitle) {
        // Wallet pages always use the plain WebActivity, whatever isAuthVersion returns.
        openWebPage(WebActivity.class, url, showTitle);
    }

    @Override
    public void hideLoading() {
        // Loading state is passed to the call dialog controller, which resumes only if it needs
        // to.
        CallDialogController.getInstance().resumeIfNeeded();
    }

    @Override
    public boolean isForeground() {
        // Answers from call state alone: true while the call dialog controller reports an active
        // call, whatever the app's visibility.
        return CallDialogController.getInstance().hasActiveCall();
    }

    @Override
    public void onInterActionUpdate(InterAction interActionP) {
        final AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        AudioSpeedDialog dialTipDialog = new AudioSpeedDialog(activity, interActionP);
        dialTipDialog.show();
    }

    @Override
    public void showAgoraDialog(AgoraDialog dialog) {
        // Always dispatched with the background flag false; the hide method below does not
        // dispatch and shows a notice dialog instead.
        dispatchAgoraDialog(dialog, false);
    }

    @Override
    public void hideAgoraDialog(AgoraDialog dialog) {
        AgoraNoticeDialog agoraDialog = new AgoraNoticeDialog(BaseRuntimeData.getInstance().getCurrentActivity(), dialog);
        agoraDialog.show();
    }

    @Override
    public void showOperation(Operation operation) {

        // TextUtils.equals is null-safe, so a null action matches none of the three branches, and
        // any unknown action is also ignored.
        if (TextUtils.equals(operation.getAction(), "start_log")) {
            // Writing is switched on before the log line, so the start line itself reaches the
            // log; the flag is also stored in SPManager under client_user_log_can_write.
            WLog.CAN_WRITE = true;
            SPManager.getInstance().putBoolean("client_user_log_can_write", true);
            WLog.i("clientlog", "clientLog start_log");

        } else if (TextUtils.equals(operation.getAction(), "stop_log")) {
            // The stop line is logged before writing is switched off, so it is still recorded.
            WLog.i("clientlog", "clientLog stop_log");
            WLog.CAN_WRITE = false;
            SPManager.getInstance().putBoolean("client_user_log_can_write", false);

        } else if (TextUtils.equals(operation.getAction(), "report_log")) {
            WLog.i("clientlog", "clientLog report");

            // uploadFile returns the URL synchronously, so the upload runs on the IO executor and
            // not on the calling thread.
            AppExecutors.getInstance().ioExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Flushing first puts buffered log lines into the file before it is uploaded.
                    WLog.flush();
                    String fileOssUrl = ApiFactory.getInstance().uploadFile(WLog.getLogFileName(), "log");
                    // An empty URL means the upload failed; the method returns before the file
                    // handling and before reporting, so nothing reaches the server.
                    if (TextUtils.isEmpty(fileOssUrl)) {
                        MLog.i("clientlog", "阿里云上传失败");
                        return;
                    }
                    //上传成功后删除临时文件
                    File file = new File(WLog.getLogFileName());
                    file.deleteOnExit();
                    //将url上报到服务器
                    reportLogUrl(BaseInteractionHandler.this, fileOssUrl);
                    MLog.i("clientlog", "fileOssUrl " + fileOssUrl);
                }
            });


        }

    }


    /**
     * The one place where dialog objects are handed to the call dialog controller, together with
     * the background flag.
     */
    public void dispatchAgoraDialog(AgoraDialog dialog, boolean backgroud) {
        CallDialogController.getInstance().handleDialog(dialog, backgroud);
    }


    /**
     * refreshAll and the overrides after it that have empty bodies do nothing when the router
     * calls them.
     */
    @Override
    public void refreshAll() {

    }

    @Override
    public void onInterActionEnd(InterAction interActionP) {
        // The end-call dialog gets the current activity and the interaction with no activity
        // check.
        EndCallDialog endCallDialog = new EndCallDialog(BaseRuntimeData.getInstance().getCurrentActivity(), interActionP);
        endCallDialog.show();
    }

    @Override
    public void showGuide() {

    }

    @Override
    public void refreshDynamics() {

    }

    @Override
    public void share(ShareB shareB) {

    }

    @Override
    public void getConfig(String s, WeexCallbackListener callback) {

    }

    @Override
    public void onStatusChanged(String s, String s1) {

    }

    /**
     * Not an override, and its body is empty, so calling it has no effect here.
     */
    public void onDestroyView() {

    }

    @Override
    public void requestProtocolUrls(RequestDataCallback<ProtocolUrlListP> requestDataCallback) {

    }

    @Override
    public void requestThemes(RequestDataCallback<ClientThemesP> callback) {

    }
}
