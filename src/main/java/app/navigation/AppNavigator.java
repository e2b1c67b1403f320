/*
 * Turns navigation, popup, recharge and chat requests, most of them overrides of
 * BaseInteractionHandler, into launches of concrete activities and dialogs. Activities open
 * through the inherited openActivity helpers, which take either no argument, a string, a data
 * object or an integer request code. Dialogs and the chat top tip attach to the activity that
 * RuntimeData reports as current, and most of them are skipped when that activity is not usable.
 * CallDialogController is shared by the call, recharge and video paths: recharge dialogs resume a
 * paused call, and full-screen video is refused while a call is busy. Chat entry points all funnel
 * into openChatWithForm, so its self-chat and system-account routing applies to each of them.
 */
package app.navigation;

import android.app.Dialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import preview.PhotoPreviewRequest;

import app.interaction.BaseInteractionHandler;

import cj.LinkShareDialog;
import cj.PosterShareDialog;

import com.app.dialog.ChatSpeedDatingDialog;
import com.app.model.AppConfig;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.form.VideoForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ReplyMessage;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserForm;
import com.app.model.protocol.bean.UserTa;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;
import com.tencent.bugly.crashreport.CrashReport;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.AboutMeActivity;
import com.bravatro.assemble.activity.AddCommWordActivity;
import com.bravatro.assemble.activity.AlbumActivity;
import com.bravatro.assemble.activity.AliRealNameAuthenticationActivity;
import com.bravatro.assemble.activity.AudioChatActivity;
import com.bravatro.assemble.activity.AudioTagActivity;
import com.bravatro.assemble.activity.AuthInfoActivity;
import com.bravatro.assemble.activity.BindMobileActivity;
import com.bravatro.assemble.activity.BindingPhoneNumberActivity;
import com.bravatro.assemble.activity.BlackListActivity;
import com.bravatro.assemble.activity.CardIdAuthActivity;
import com.bravatro.assemble.activity.CharmLevelActivity;
import com.bravatro.assemble.activity.ChatActivity;
import com.bravatro.assemble.activity.ChatSettingActivity;
import com.bravatro.assemble.activity.CommondWordsActivity;
import com.bravatro.assemble.activity.CoverVideoActivity;
import com.bravatro.assemble.activity.CreateDynamicActivity;
import com.bravatro.assemble.activity.DynamicDetailActivity;
import com.bravatro.assemble.activity.DynamicNotifyActivity;
import com.bravatro.assemble.activity.EditAccosstingActivity;
import com.bravatro.assemble.activity.EditAccosstingReplyActivity;
import com.bravatro.assemble.activity.EditInfoActivity;
import com.bravatro.assemble.activity.FeeSettingActivity;
import com.bravatro.assemble.activity.FeedBackActivity;
import com.bravatro.assemble.activity.FollowMeActivity;
import com.bravatro.assemble.activity.FortuneLevelActivity;
import com.bravatro.assemble.activity.FriendsActivity;
import com.bravatro.assemble.activity.FullScreenPlayActivity;
import com.bravatro.assemble.activity.GiftWallActivity;
import com.bravatro.assemble.activity.GroupChatActivity;
import com.bravatro.assemble.activity.GroupChatListActivity;
import com.bravatro.assemble.activity.GroupMembersActivity;
import com.bravatro.assemble.activity.GuardianActivity;
import com.bravatro.assemble.activity.ImageChatActivity;
import com.bravatro.assemble.activity.LivingCameraAcitivity;
import com.bravatro.assemble.activity.LoginActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.MineDynamicActivity;
import com.bravatro.assemble.activity.MonologueActivity;
import com.bravatro.assemble.activity.MySettingActivity;
import com.bravatro.assemble.activity.NewsStewardActivity;
import com.bravatro.assemble.activity.NickNameActivity;
import com.bravatro.assemble.activity.NobleSettingActivity;
import com.bravatro.assemble.activity.NotificationSettingActivity;
import com.bravatro.assemble.activity.OccupationActivity;
import com.bravatro.assemble.activity.PerfectActivity;
import com.bravatro.assemble.activity.PerfectInformationActivity;
import com.bravatro.assemble.activity.PhoneLoginActivity;
import com.bravatro.assemble.activity.PicturePreviewActivity;
import com.bravatro.assemble.activity.PrivacySettingActivity;
import com.bravatro.assemble.activity.RealPeopleAuthenticationActivity;
import com.bravatro.assemble.activity.RealResultActivity;
import com.bravatro.assemble.activity.ReportActivity;
import com.bravatro.assemble.activity.RespondChatActivity;
import com.bravatro.assemble.activity.SeenActivity;
import com.bravatro.assemble.activity.SettingFollow;
import com.bravatro.assemble.activity.SpeedDatingActivity;
import com.bravatro.assemble.activity.SpeedDatingHistoryActivity;
import com.bravatro.assemble.activity.SystemChatActivity;
import com.bravatro.assemble.activity.TaUserDynamicActivity;
import com.bravatro.assemble.activity.TagActivity;
import com.bravatro.assemble.activity.TextChatActivity;
import com.bravatro.assemble.activity.TransferChatActivity;
import com.bravatro.assemble.activity.UpLoadActivity;
import com.bravatro.assemble.activity.UpLoadTextActivity;
import com.bravatro.assemble.activity.UploadPhotoActivity;
import com.bravatro.assemble.activity.UserDetailActivity;
import com.bravatro.assemble.activity.UserPolicyActivity;
import com.bravatro.assemble.activity.VideoHomePlayActivity;
import com.bravatro.assemble.activity.VideoSpeedActivity;
import com.bravatro.assemble.activity.WantChatAccostActivity;
import com.bravatro.assemble.activity.WantChatActivity;
import com.bravatro.cyretor.dialog.RechargeDialog;
import com.bravatro.cyretor.dialog.RechargeVipDialog;
import com.bravatro.cyretor.dialog.WebRechargeDialog;
import com.bravatro.cyretor.view.TopTipView;

import app.dialog.ChatTipDialog;

import executor.AppExecutors;

import app.api.ApiFactory;
import app.api.GroupChatService;

import app.calldialog.CallDialogController;

import popup.TipPopupDialog;

import app.weex.WeexCallbackListener;

import app.login.LoginManager;

import com.app.permission.PermissionManager;

import listener.DialogListener;

public class AppNavigator extends BaseInteractionHandler {
    /**
     * Last tip popup shown by showTipPopup; it is replaced on every call and is not checked before
     * a new one is created.
     */
    public TipPopupDialog tipPopupDialog;
    /**
     * Last web recharge dialog; showWebRecharge reads it to avoid stacking a second dialog over
     * one that is still showing.
     */
    public WebRechargeDialog webRechargeDialog;
    /**
     * Last chat top tip; onChatMessage reads it to drop new messages while a tip is visible, and
     * its click handler reads it again.
     */
    public TopTipView topTipView;
    // 充值对话框关闭后恢复被挂起的通话
    public DialogListener rechargeListener = new DialogListener() {
        @Override
        public void confirm(Dialog dialog) {
            CallDialogController.getInstance().resumeIfNeeded();
        }
    };

    @Override
    public void initDebugSettings() {
        // The superclass setup runs first, then crash reporting, then the login auth helper, which
        // is given the context held by RuntimeData.
        super.initDebugSettings();
        initCrashReport();
        LoginManager.getInstance().initAuthHelper(RuntimeData.getInstance().getContext());
    }

    /**
     * 初始化bug收集sdk
     */
    public final void initCrashReport() {
        AppConfig appConfig = RuntimeData.getInstance().getAppConfig();
        // TextUtils.isEmpty is true for both null and "", so crash reporting is simply not started
        // when no Bugly id is configured.
        if (!TextUtils.isEmpty(appConfig.buglyId)) {
            //Bugly异常捕获策略
            CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(RuntimeData.getInstance().getContext());
            // Concatenating with "" turns the configured version into a String; a null value would
            // become the text "null" rather than throwing.
            userStrategy.setAppVersion(appConfig.version_name + "");
            userStrategy.setAppPackageName(RuntimeData.getInstance().getContext().getPackageName());
            userStrategy.setAppChannel(appConfig.channel);
            // The debug flag from AppConfig is passed through, so crash-report debug output
            // follows the app's own debug setting.
            CrashReport.initCrashReport(RuntimeData.getInstance().getContext(), appConfig.buglyId,
                    appConfig.getDebug(), userStrategy);
        }
    }

    public void onCleared() {

    }

    public void onStopEmpty() {

    }

    public void onResumeEmpty() {

    }

    @Override
    public void openFastDialog(String tag, String chatType) {
        // Each fast-match request bumps a persistent per-type counter before opening the match
        // screen; for example a stored "videonumber" of 3 becomes 4 and then VideoSpeedActivity
        // opens. A chatType other than "video" or "audio" changes no counter and opens nothing.
        if (TextUtils.equals(chatType, "video")) {
            int videoNum = SPManager.getInstance().getInt("videonumber", 0);
            videoNum++;
            SPManager.getInstance().putInt("videonumber", videoNum);
            openVideoSpeed();
        } else if (TextUtils.equals(chatType, "audio")) {
            int audioNum = SPManager.getInstance().getInt("audionumber", 0);
            audioNum++;
            SPManager.getInstance().putInt("audionumber", audioNum);
            openSpeedDating();

        }
    }

    @Override
    public void showNotification(Notification notification) {


    }

    public void handleUserForm(UserForm form) {

    }

    @Override
    public boolean shouldKeepActivity() {
        // Only MainActivity as the current activity makes this true; any other activity, including
        // null, gives false.
        if (RuntimeData.getInstance().getCurrentActivity() instanceof MainActivity) return true;
        return false;
    }

    @Override
    public void openChatList(String userId) {
        openActivityWithUrl(MainActivity.class, userId);
    }

    @Override
    public void openProfile(int userid) {
        // The profile form carries only the id; both string fields are empty.
        openUserDetail(new UserForm(userid, "", ""));
    }

    public void openUserDetail(UserForm userform) {
        openActivityWithData(UserDetailActivity.class, userform);
    }

    @Override
    public void openEditProfileTab(String nodeId) {
        // Request code 26 is shared with openEditProfile, so both entry points return to the same
        // result branch; here the node id is also passed as the string argument.
        openActivityWithUrlForResult(EditInfoActivity.class, nodeId, 26);
    }

    @Override
    public void openEditProfile() {
        openActivityForResult(EditInfoActivity.class, 26);
    }

    @Override
    public void openCompleteProfile() {
        openActivity(PerfectInformationActivity.class);
    }

    public void openNickName(String nickName) {
        // Nickname, monologue, tag, occupation and cover/audio pages each open for a result with a
        // fixed request code, so the caller's result handling must match these numbers.
        openActivityWithUrlForResult(NickNameActivity.class, nickName, 17);
    }

    public void openMonologue(String monologueText) {
        openActivityWithUrlForResult(MonologueActivity.class, monologueText, 16);
    }

    public void openTagPage() {
        openActivityForResult(TagActivity.class, 18);
    }

    public void openOccupation() {
        openActivityForResult(OccupationActivity.class, 19);
    }

    public void openCoverVideo() {
        openActivityForResult(CoverVideoActivity.class, 20);
    }

    public void openAudioTag() {
        openActivityForResult(AudioTagActivity.class, 20);
    }

    public void openVideoHomePlay(int type) {
        // The type is passed as text; openVideoHome below passes 0, which arrives as "0".
        openActivityWithUrl(VideoHomePlayActivity.class, "" + type);
    }

    @Override
    public void openVideoHome() {
        openVideoHomePlay(0);
    }

    public void openPicturePreview(PhotoPreviewRequest request) {
        // The preview request object is the payload and request code 25 identifies the result.
        openActivityWithDataForResult(PicturePreviewActivity.class, request, 25);
    }

    public void openAlbum() {
        openActivityForResult(AlbumActivity.class, 27);
    }

    @Override
    public void openRealPersonAuth() {
        openActivity(RealPeopleAuthenticationActivity.class);
    }

    @Override
    public void openAuthInfo() {
        openActivity(AuthInfoActivity.class);
    }

    public void openUpLoad() {
        openActivity(UpLoadActivity.class);
    }

    public void openNewsSteward() {
        openActivity(NewsStewardActivity.class);
    }

    @Override
    public void openChatWithForm(UserForm userid) {

        // Opening a chat with yourself is silently ignored: when the form's id equals the
        // logged-in user's id nothing is launched.
        if (userid.getUserid() == BaseRuntimeData.getInstance().getUser().getId()) {
            return;
        }
        // ids 1 and 2 are system accounts
        switch (userid.getUserid()) {
            // Case 1 has no break and falls through to case 2, so ids 1 and 2 both open
            // SystemChatActivity with only the id as text; the rest of the form, such as source,
            // chat id or gift fields, is not passed on for these ids.
            case 1:


            case 2:

                openActivityWithUrl(SystemChatActivity.class, String.valueOf(userid.getUserid()));

                break;

            default:
                // Every other id opens ChatActivity with the whole form as its data.
                openActivityWithData(ChatActivity.class, userid);
        }
    }

    public void openGroupChat(GroupChat item) {
        // The group is put into the navigator's value store under "groupChat" before the launch,
        // so it is already in place when GroupChatActivity is opened; the activity itself gets no
        // argument.
        getNavigator().putValue("groupChat", item);
        openActivity(GroupChatActivity.class);
    }

    @Override
    public void openRingMessages() {
        openActivity(WantChatActivity.class);
    }

    @Override
    public void openFastText(String userid) {
        openActivityWithUrl(TextChatActivity.class, userid);
    }

    @Override
    public void openFastImage(String userid) {
        openActivityWithUrl(ImageChatActivity.class, userid);
    }

    @Override
    public void openFastAudio(String userid) {
        openActivityWithUrl(AudioChatActivity.class, userid);
    }

    @Override
    public void openFastTransfer(String userid) {
        openActivityWithUrl(TransferChatActivity.class, userid);
    }

    @Override
    public void openPhoneLogin(String userid) {
        openActivityWithUrl(PhoneLoginActivity.class, userid);
    }

    @Override
    public void openFastMessages() {
        openActivityForResult(CommondWordsActivity.class, 28);
    }

    @Override
    public void showNoticePopup(TipPopup tipPopup) {
        // Unlike showTipPopup, this dialog is built on the current core activity without a
        // usability check and is not stored in a field.
        ChatTipDialog dialog = new ChatTipDialog(RuntimeData.getInstance().getCurrentCoreActivity(), tipPopup);
        dialog.show();

    }

    @Override
    public void showTipPopup(TipPopup tipPopup) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        // Both guards return quietly: no popup appears over an unusable activity or for a null
        // tip.
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        if (tipPopup == null) {
            return;
        }
        tipPopupDialog = new TipPopupDialog(activity, tipPopup);
        // dialogCallback is an inherited field, so the tip popup reports back through the same
        // callback as the web recharge dialog.
        tipPopupDialog.setCallback(dialogCallback);
        tipPopupDialog.show();
    }

    @Override
    public void showSubscribePopup(TipPopup tipPopup) {
        showTipPopup(tipPopup);
    }

    @Override
    public void openAddTopic() {
        openActivityForResult(AddCommWordActivity.class, 30);
    }

    public void openEditRalvavel() {
        openActivity(EditAccosstingActivity.class);
    }

    @Override
    public void openFriends() {
        openActivity(FriendsActivity.class);
    }

    @Override
    public void openBlacks() {
        openActivity(BlackListActivity.class);
    }

    @Override
    public void openFans() {
        openActivity(FollowMeActivity.class);
    }

    @Override
    public void openVisitors() {
        openActivity(SeenActivity.class);
    }

    @Override
    public void openGuards() {
        openActivity(GuardianActivity.class);
    }

    @Override
    public void openMyFeeds() {
        openActivity(MineDynamicActivity.class);
    }

    @Override
    public void refreshUserInfo() {

        // In spite of the method name, this only re-shows the pending call dialog: it does so when
        // a current dialog exists, has not been closed, cancelled or rejected, and is not already
        // on screen. Any one of those conditions makes it return without doing anything.
        AgoraDialog agoraDialog = CallDialogController.getInstance().getCurrentDialog();
        if (agoraDialog == null || agoraDialog.isClose()
                || agoraDialog.isCancel()
                || agoraDialog.isReject()
                || CallDialogController.getInstance().isDialogShowing()) {
            return;
        }
        CallDialogController.getInstance().showDialog(agoraDialog);
    }

    @Override
    public void openInvite(final String shareType, final String shareUrl) {
        // The work is posted to the main-thread executor because it builds dialogs; the current
        // activity is read inside the runnable, so it is the one current when the task runs, not
        // when openInvite was called.
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
                if (!Util.isActivityUseable(activity)) {
                    return;
                }
                // The two checks are independent, but a shareType can match at most one of them;
                // any other value shows nothing. Only the link dialog receives the share URL.
                if (TextUtils.equals(shareType, "poster")) {
                    PosterShareDialog posterShareDialog = new PosterShareDialog(activity, shareType);
                    posterShareDialog.show();
                }
                if (TextUtils.equals(shareType, "link")) {
                    LinkShareDialog linkShareDialog = new LinkShareDialog(activity, shareType, shareUrl);
                    linkShareDialog.show();
                }
            }
        });

    }

    @Override
    public void showRecharge(Recharge recharge) {
        if (recharge == null) {
            return;
        }
        // The recharge kinds are tested in this order and the first true flag wins, so a Recharge
        // with several flags set goes to the earliest branch. If none is set nothing happens.
        if (recharge.isRechargeNormalWeb()) {
            showWebRecharge(recharge);//显示webview充值dialog
        } else if (recharge.isRechargeAndroidDiamond()) {
            showRechargeDialog(recharge, "diamond");
            // Only the diamond and VIP branches record a statistics event, tagged with the
            // recharge's fee_fr value.
            RuntimeData.getInstance().addStatisticalEvent("diamond_recharge", recharge.getFee_fr());
        } else if (recharge.isRechargeWeb()) {
            // This branch leaves the app's dialogs entirely and hands the recharge URL to openUrl.
            openUrl(recharge.getRecharge_url());
        } else if (recharge.isRechargeAndroidVip()) {
            showRechargeDialog(recharge, "vip");
            RuntimeData.getInstance().addStatisticalEvent("vip_recharge", recharge.getFee_fr());
        }

    }

    public final void showRechargeDialog(final Recharge recharge, String type) {
        if (recharge == null) {
            return;
        }
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(currentActivity)) {
            return;
        }
        // Only "diamond" and "vip" are handled; any other type string shows nothing even though
        // the activity check passed.
        if (TextUtils.equals(type, "diamond")) {
            final RechargeDialog rechargeDialog = new RechargeDialog(currentActivity);
            // The shared rechargeListener makes a confirm in this dialog resume the paused call
            // through CallDialogController.
            rechargeDialog.setListener(rechargeListener);
            rechargeDialog.setRecharge(recharge);
            rechargeDialog.show();
            // The key listener is attached after show(); it treats Back as closing the dialog and
            // resumes the call just as confirm does.
            rechargeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        rechargeDialog.dismiss();
                        CallDialogController.getInstance().resumeIfNeeded();
                    }
                    // Returning false leaves the key event unconsumed, so the dialog's default
                    // Back handling still runs after this code.
                    return false;
                }
            });

        } else if (TextUtils.equals(type, "vip")) {
            // The VIP dialog gets no listener, so closing it does not call resumeIfNeeded.
            RechargeVipDialog rechargeDialog = new RechargeVipDialog(currentActivity);
            rechargeDialog.setRecharge(recharge);
            rechargeDialog.show();
        }
    }

    public final void showWebRecharge(Recharge recharge) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        // Only one web recharge dialog can be visible: a call made while the previous one is
        // showing is dropped. A dismissed previous dialog is simply replaced by a new instance.
        if (webRechargeDialog != null) {
            if (webRechargeDialog.isShowing()) {
                return;
            }
        }
        webRechargeDialog = new WebRechargeDialog(activity);
        webRechargeDialog.bindRecharge(recharge);
        // The new dialog reports through the same inherited dialogCallback used by tip popups.
        webRechargeDialog.setCallback(dialogCallback);
        webRechargeDialog.show();
    }

    public void openGiftWall(User user) {
        openActivityWithData(GiftWallActivity.class, user);
    }

    @Override
    public void openChatSettings() {
        openActivity(NotificationSettingActivity.class);
    }

    @Override
    public void openFollowings(String userid) {
        openActivityWithUrl(SettingFollow.class, userid);
    }

    public void openChatSetting(User userid) {
        openActivityWithData(ChatSettingActivity.class, userid);
    }

    public void openReport(UserForm user) {
        openActivityWithData(ReportActivity.class, user);
    }

    public void openReportUser(int userId) {
        // The report form carries only the target id and the fixed source "report_user", which
        // ReportActivity receives as its data.
        UserForm form = new UserForm();
        form.setUserid(userId);
        form.setFrom("report_user");
        openReport(form);
    }

    public void openWantChatAccost(String userid) {
        openActivityWithUrl(WantChatAccostActivity.class, userid);
    }

    @Override
    public void openSetting() {
        openActivity(MySettingActivity.class);
    }

    @Override
    public void openAboutUs() {
        openActivity(AboutMeActivity.class);
    }

    public void openEditRalvavelReply() {
        openActivity(EditAccosstingReplyActivity.class);
    }

    public void openRespondChat() {
        openActivity(RespondChatActivity.class);
    }

    @Override
    public void openPrivacySettings() {
        openActivity(PrivacySettingActivity.class);
    }

    @Override
    public void openNobleSetting() {
        openActivity(NobleSettingActivity.class);
    }

    public void openTabAt(int tabId) {
        openActivityWithUrl(UserPolicyActivity.class, String.valueOf(tabId));
    }

    @Override
    public void openAdvises() {
        openActivity(FeedBackActivity.class);
    }

    @Override
    public void logout() {
        // The profile-complete flag is cleared before leaving, so it starts false for the next
        // login.
        SPManager.getInstance().putBoolean("complete_profile", false);
        // NEW_TASK together with CLEAR_TASK removes the activities of the existing task, so
        // LoginActivity becomes the only screen and Back cannot return to the logged-in screens.
        getNavigator().openActivity(LoginActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);


    }

    public void openFullScreenPlay(VideoForm videoForm) {
        // When checkBusyWithTip returns true, meaning a call is in progress, the player is not
        // opened.
        if (CallDialogController.getInstance().checkBusyWithTip()) {
            return;
        }
        openActivityWithData(FullScreenPlayActivity.class, videoForm);
    }

    @Override
    public void openCharm() {
        openActivity(CharmLevelActivity.class);
    }

    @Override
    public void openFortune() {
        openActivity(FortuneLevelActivity.class);
    }

    public void openSpeedDatingHistory(String userid) {
        openActivityWithUrl(SpeedDatingHistoryActivity.class, userid);
    }

    public void openSpeedDating() {
        openActivity(SpeedDatingActivity.class);
    }

    @Override
    public void openAudioPrice() {
        openActivity(FeeSettingActivity.class);
    }

    public void openUserChat(int userId) {
        // Routing through openChatWithForm keeps the self-chat check and the special handling of
        // ids 1 and 2.
        openChatWithForm(new UserForm(userId, "", ""));
    }

    public void showSpeedDatingDialog() {
        // No usability check is made on the current activity before this dialog is shown.
        new ChatSpeedDatingDialog(RuntimeData.getInstance().getCurrentActivity()).show();
    }

    public void openVideoSpeed() {
        openActivity(VideoSpeedActivity.class);
    }

    @Override
    public void onChatMessage(final ChatMsgDM msg) {
        // A tip is shown only if the app is in the foreground, the server marked the message for
        // prompting, MainActivity is current and its chat tab is not selected; failing any of
        // these returns silently.
        if (RuntimeData.getInstance().isBack()) {
            return;
        }
        if (!msg.isPrompts()) {
            MLog.i("devlog", "showChatTip 顶部不显示(服务器控制)");
            return;
        }
        final AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!(activity instanceof MainActivity)) {
            return;
        }
        if (activity instanceof MainActivity) {
            if (((MainActivity) activity).isChatTabSelected()) {
                return;
            }
        }
        // While an earlier tip is still visible new messages are dropped rather than queued, so
        // only the first of a burst is shown.
        if (topTipView != null) {
            if (topTipView.isShowing()) {
                MLog.i("devlog", "showChatTip 正在显示中");
                return;
            }
        }
        // A fresh TopTipView is created for each shown message and kept in the field so the next
        // message and the click handler can see it.
        topTipView = new TopTipView(activity);
        topTipView.show(R.layout.layout_chat_top_tip, activity);
        topTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal is posted rather than called directly, so it is queued behind this
                // click and the isShowing check below still sees the tip as visible.
                topTipView.post(new Runnable() {
                    @Override
                    public void run() {
                        topTipView.dismiss();
                    }
                });
                if (topTipView.isShowing()) {
                    // The chat opened is with the message's sender, through openUserChat and so
                    // through openChatWithForm.
                    openUserChat(msg.getSender().getId());
                }
            }
        });
        topTipView.showMessage(msg);
    }


    @Override
    public boolean handleAppUrl(String url, String action, WeexCallbackListener listener) {
        // The superclass gets the first chance at the URL; when it declines, MainActivity is
        // opened and true is still returned, so every URL is reported as handled.
        if (super.handleAppUrl(url, action, listener)) {
            return true;
        }
        openActivity(MainActivity.class);

        return true;
    }

    @Override
    public void enterGroup(final String number, final String groupName) {
        GroupChatService service = ApiFactory.getGroupChatService();
        // The group number must be a decimal integer; Integer.parseInt throws
        // NumberFormatException before any request is sent if it is not, for example "12a".
        final int id = Integer.parseInt(number);
        service.requestGroupInfo(number, new RequestDataCallback<GroupChat>() {
            @Override
            public void dataCallback(GroupChat info) {
                if (info.isSuccess()) {
                    // A new GroupChat is built instead of reusing the response: its id comes from
                    // the parsed number and its name from the caller's groupName, while poster,
                    // notice, role, top price text, charm and fortune users and the manager flag
                    // come from the server.
                    GroupChat groupChat = new GroupChat();
                    groupChat.setId(id);
                    groupChat.setPoster_url(info.getPoster_url());
                    groupChat.setName(groupName);
                    groupChat.setSystem_notice(info.getSystem_notice());
                    groupChat.setRole(info.getRole());
                    groupChat.setTop_price_text(info.getTop_price_text());
                    groupChat.setCharm_user(info.getCharm_user());
                    groupChat.setFortune_user(info.getFortune_user());
                    groupChat.setManager(info.isManager());
                    openGroupChat(groupChat);

                } else {
                    // On failure the server's error reason is shown as a toast and no screen
                    // opens.
                    showToast(info.getError_reason());
                }
            }
        });

    }

    @Override
    public void openGroupList() {
        openActivity(GroupChatListActivity.class);
    }

    public void openGroupMembers(int groupId, String from) {
        UserForm form = new UserForm();
        form.setFrom(from);
        // The group id goes into the form as text together with the caller's source; request code
        // 29 identifies the members screen's result.
        form.setGroupChatId(String.valueOf(groupId));
        openActivityWithDataForResult(GroupMembersActivity.class, form, 29);
    }

    public void openChatWithSource(int userid, String source, String chatId) {
        UserForm userForm = new UserForm(userid, "", "");
        userForm.setFrom(source);
        // Source and chat id ride on the form, but for system ids 1 and 2 openChatWithForm passes
        // only the id on.
        userForm.setChatId(chatId);
        openChatWithForm(userForm);
    }

    public void checkCallStatus() {
        // The boolean result is discarded; this is called only for the tip that checkBusyWithTip
        // may show.
        CallDialogController.getInstance().checkBusyWithTip();
    }

    public void openAliRealNameAuth() {
        openActivity(AliRealNameAuthenticationActivity.class);
    }

    public void openRealResult(RealPersonAuth realPersonAuth) {
        openActivityWithData(RealResultActivity.class, realPersonAuth);
    }

    @Override
    public void openIdcardAuth() {
        openActivity(CardIdAuthActivity.class);
    }

    @Override
    public void openSendFeed() {
        openActivity(CreateDynamicActivity.class);
    }

    @Override
    public void openCompleteReward() {
        openActivity(PerfectActivity.class);
    }

    public void openDynamicDetailById(String id) {
        // The string id is wrapped in a UserForm built with false, and the detail page receives
        // that form as its data.
        openDynamicDetail(new UserForm(id, false));
    }

    public void openDynamicDetail(UserForm id) {
        openActivityWithData(DynamicDetailActivity.class, id);
    }

    public void openDynamicNotify() {
        openActivity(DynamicNotifyActivity.class);
    }

    public void openGiftChat(String number, String giftType, int userId) {
        UserForm form = new UserForm(userId, "", "");
        // The gift number and type are set on the form so that ChatActivity receives them with the
        // user id.
        form.setGiftId(number);
        form.setGiftType(giftType);
        openChatWithForm(form);
    }

    @Override
    public void openMobileAuth() {
        openActivity(BindingPhoneNumberActivity.class);
    }

    @Override
    public void openBindMobile() {
        openActivity(BindMobileActivity.class);
    }

    public void openLivingCamera() {
        // Request code 21 identifies the result of the live camera screen.
        openActivityForResult(LivingCameraAcitivity.class, 21);
    }

    public void openUpLoadWithArg(String keepPlaying) {
        // The argument is passed to UpLoadActivity as its string, unlike openUpLoad, which passes
        // none.
        openActivityWithUrl(UpLoadActivity.class,keepPlaying);
    }

    @Override
    public void openUserFeeds(UserTa userTa) {
        openActivityWithData(TaUserDynamicActivity.class,userTa);
    }

    public void openUpLoadTextPage() {
        openActivity(UpLoadTextActivity.class);

    }

    public void openUploadPhoto() {
        openActivity(UploadPhotoActivity.class);

    }

    public void openUpLoadTextWithMessage(ReplyMessage message) {
        openActivityWithData(UpLoadTextActivity.class,message);
    }

    @Override
    public void openUrl(String url) {
        // Delegates with null extra parameters.
        openUrlWithParams(url, null);
    }

    @Override
    public void openWebPage(String url) {
        // Uses the inherited two-argument openUrl with false, a different overload from
        // openUrl(String) above.
        openUrl(url, false);
    }

    // 网页地址不改写，由 openWebPage 拼接公共参数
    @Override
    public String rewriteUrl(String url) {
        return "";
    }

    @Override
    public boolean checkPermission(String permission) {
        // Delegates the check to PermissionManager with the single permission string.
        return PermissionManager.getInstance().hasPermissions(permission);
    }

    @Override
    public void saveBoolean(String key, boolean value) {
        SPManager.getInstance().putBoolean(key, value);
    }

    @Override
    public void updateSetting(String key, boolean open) {
        // A setting change is persisted only as a boolean under the given key; nothing else reacts
        // here.
        saveBoolean(key, open);
    }

    // 在线客服是 2 号系统账号的会话
    @Override
    public void openOnlineService(int type) {
        // The type value itself becomes the SystemChatActivity string argument, the same argument
        // shape that openChatWithForm uses for ids 1 and 2.
        openActivityWithUrl(SystemChatActivity.class, String.valueOf(type));
    }

    // 美颜设置 (相机预览 + 美颜滑杆)
    @Override
    public void openBeautyProperties() {
        openActivity(com.faceunity.app.activity.BeautyOptionsSettingActivity.class);
    }

    // 金币明细在钱包页
    @Override
    public void openGolden() {
        // Opens a fixed wallet address through the inherited openUrlWallet with true as its flag.
        openUrlWallet("url://m/users/wallet", true);
    }

    @Override
    public void openFansPlain() {
        // The plain variants just forward to the regular fans, friends and chat entry points.
        openFans();
    }

    @Override
    public void openFriendsPlain() {
        openFriends();
    }

    @Override
    public void openChatFromForm(UserForm form) {
        openChatWithForm(form);
    }

    // 首页视频速配 / 偶遇: 在线速配 (星球)
    @Override
    public void openMatch() {
        // Opens GeneralSpeedActivity with no argument, unlike openGeneralSpeed below.
        openActivity(com.bravatro.assemble.activity.GeneralSpeedActivity.class);
    }

    // source "change": 进入后立即开始匹配
    public void openGeneralSpeed(String source, String type) {
        // Source and type are joined with a comma into the single string argument; for example
        // "change" and "video" arrive as "change,video".
        openActivityWithUrl(com.bravatro.assemble.activity.GeneralSpeedActivity.class, source + "," + type);
    }



}
