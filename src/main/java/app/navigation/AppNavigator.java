package app.navigation;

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

public class AppNavigator extends BaseInteractionHandler {
    public TipPopupDialog tipPopupDialog;
    public WebRechargeDialog webRechargeDialog;
    public TopTipView topTipView;

    @Override
    public void initDebugSettings() {
        super.initDebugSettings();
        initCrashReport();
        LoginManager.getInstance().initAuthHelper(RuntimeData.getInstance().getContext());
    }

    /**
     * 初始化bug收集sdk
     */
    public final void initCrashReport() {
        AppConfig appConfig = RuntimeData.getInstance().getAppConfig();
        if (!TextUtils.isEmpty(appConfig.buglyId)) {
            //Bugly异常捕获策略
            CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(RuntimeData.getInstance().getContext());
            userStrategy.setAppVersion(appConfig.version_name + "");
            userStrategy.setAppPackageName(RuntimeData.getInstance().getContext().getPackageName());
            userStrategy.setAppChannel(appConfig.channel);
            CrashReport.initCrashReport(RuntimeData.getInstance().getContext(), appConfig.buglyId,
                    appConfig.getDebug(), userStrategy);
        }
    }

    @Override
    public void onCleared() {

    }

    @Override
    public void onStopEmpty() {

    }

    @Override
    public void onResumeEmpty() {

    }

    @Override
    public void countAndOpenCall(String tag, String chatType) {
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
    public void onNotification(Notification notification) {


    }

    @Override
    public void handleUserForm(UserForm form) {

    }

    @Override
    public boolean isInMainActivity() {
        if (RuntimeData.getInstance().getCurrentActivity() instanceof MainActivity) return true;
        return false;
    }

    @Override
    public void openMain(String userId) {
        openActivityWithParam(MainActivity.class, userId);
    }

    @Override
    public void openUserDetailById(int userid) {
        openUserDetail(new UserForm(userid, "", ""));
    }

    public void openUserDetail(UserForm userform) {
        openActivityWithData(UserDetailActivity.class, userform);
    }

    @Override
    public void openEditInfo(String nodeId) {
        openActivityWithParamForResult(EditInfoActivity.class, nodeId, 26);
    }

    @Override
    public void openEditInfoPage() {
        openActivityForResult(EditInfoActivity.class, 26);
    }

    @Override
    public void openPerfectInformation() {
        openActivity(PerfectInformationActivity.class);
    }

    @Override
    public void openNickName(String nickName) {
        openActivityWithParamForResult(NickNameActivity.class, nickName, 17);
    }

    @Override
    public void openMonologue(String monologueText) {
        openActivityWithParamForResult(MonologueActivity.class, monologueText, 16);
    }

    @Override
    public void openTagPage() {
        openActivityForResult(TagActivity.class, 18);
    }

    @Override
    public void openOccupation() {
        openActivityForResult(OccupationActivity.class, 19);
    }

    @Override
    public void openCoverVideo() {
        openActivityForResult(CoverVideoActivity.class, 20);
    }

    @Override
    public void openAudioTag() {
        openActivityForResult(AudioTagActivity.class, 20);
    }

    @Override
    public void openVideoHomePlay(int type) {
        openActivityWithParam(VideoHomePlayActivity.class, "" + type);
    }

    @Override
    public void openPicturePreview(PhotoPreviewRequest request) {
        openActivityWithDataForResult(PicturePreviewActivity.class, request, 25);
    }

    @Override
    public void openAlbum() {
        openActivityWithCode(AlbumActivity.class, 27);
    }

    @Override
    public void openRealPeopleAuth() {
        openActivity(RealPeopleAuthenticationActivity.class);
    }

    @Override
    public void openAuthInfo() {
        openActivity(AuthInfoActivity.class);
    }

    @Override
    public void openUpLoad() {
        openActivity(UpLoadActivity.class);
    }

    @Override
    public void openNewsSteward() {
        openActivity(NewsStewardActivity.class);
    }

    @Override
    public void openChat(UserForm userid) {

        if (userid.getUserid() == BaseRuntimeData.getInstance().getUser().getId()) {
            return;
        }
        // ids 1 and 2 are system accounts
        switch (userid.getUserid()) {
            case 1:


            case 2:

                openActivityWithParam(SystemChatActivity.class, String.valueOf(userid.getUserid()));

                break;

            default:
                openActivityWithData(ChatActivity.class, userid);
        }
    }

    @Override
    public void openGroupChat(GroupChat item) {
        getDataCache().put("groupChat", item);
        openActivity(GroupChatActivity.class);
    }

    @Override
    public void openWantChat() {
        openActivity(WantChatActivity.class);
    }

    @Override
    public void openTextChat(String userid) {
        openActivityWithParam(TextChatActivity.class, userid);
    }

    @Override
    public void openImageChat(String userid) {
        openActivityWithParam(ImageChatActivity.class, userid);
    }

    @Override
    public void openAudioChat(String userid) {
        openActivityWithParam(AudioChatActivity.class, userid);
    }

    @Override
    public void openTransferChat(String userid) {
        openActivityWithParam(TransferChatActivity.class, userid);
    }

    @Override
    public void openPhoneLogin(String userid) {
        openActivityWithParam(PhoneLoginActivity.class, userid);
    }

    @Override
    public void openCommonWords() {
        openActivityForResult(CommondWordsActivity.class, 28);
    }

    @Override
    public void showNoticePopup(TipPopup tipPopup) {
        ChatTipDialog dialog = new ChatTipDialog(RuntimeData.getInstance().getCurrentCoreActivity(), tipPopup);
        dialog.show();

    }

    @Override
    public void showTipPopup(TipPopup tipPopup) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        if (tipPopup == null) {
            return;
        }
        tipPopupDialog = new TipPopupDialog(activity, tipPopup);
        tipPopupDialog.setCallback(callback);
        tipPopupDialog.show();
    }

    @Override
    public void showSubscribePopup(TipPopup tipPopup) {
        showTipPopup(tipPopup);
    }

    @Override
    public void openAddCommWord() {
        openActivityForResult(AddCommWordActivity.class, 30);
    }

    @Override
    public void openEditRalvavel() {
        openActivity(EditAccosstingActivity.class);
    }

    @Override
    public void openFriends() {
        openActivity(FriendsActivity.class);
    }

    @Override
    public void openBlackList() {
        openActivity(BlackListActivity.class);
    }

    @Override
    public void openFollowMe() {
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
    public void openMineDynamic() {
        openActivity(MineDynamicActivity.class);
    }

    @Override
    public void refreshUserInfo() {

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
    public void showShareDialog(final String shareType, final String shareUrl) {
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
                if (!Util.isActivityUseable(activity)) {
                    return;
                }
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
        if (recharge.isRechargeNormalWeb()) {
            showWebRecharge(recharge);//显示webview充值dialog
        } else if (recharge.isRechargeAndroidDiamond()) {
            showRechargeDialog(recharge, "diamond");
            RuntimeData.getInstance().addStatisticalEvent("diamond_recharge", recharge.getFee_fr());
        } else if (recharge.isRechargeWeb()) {
            openWebUrl(recharge.getRecharge_url());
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
        if (TextUtils.equals(type, "diamond")) {
            final RechargeDialog rechargeDialog = new RechargeDialog(currentActivity);
            rechargeDialog.setListener(callback);
            rechargeDialog.setRecharge(recharge);
            rechargeDialog.show();
            rechargeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        rechargeDialog.dismiss();
                        CallDialogController.getInstance().resumeIfNeeded();
                    }
                    return false;
                }
            });

        } else if (TextUtils.equals(type, "vip")) {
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
        if (webRechargeDialog != null) {
            if (webRechargeDialog.isShowing()) {
                return;
            }
        }
        webRechargeDialog = new WebRechargeDialog(activity);
        webRechargeDialog.bindRecharge(recharge);
        webRechargeDialog.setCallback(callback);
        webRechargeDialog.show();
    }

    @Override
    public void openGiftWall(User user) {
        openActivityWithData(GiftWallActivity.class, user);
    }

    @Override
    public void openNotificationSetting() {
        openActivity(NotificationSettingActivity.class);
    }

    @Override
    public void openSettingFollow(String userid) {
        openActivityWithParam(SettingFollow.class, userid);
    }

    @Override
    public void openChatSetting(User userid) {
        openActivityWithData(ChatSettingActivity.class, userid);
    }

    public void openReport(UserForm user) {
        openActivityWithData(ReportActivity.class, user);
    }

    @Override
    public void openReportUser(int userId) {
        UserForm form = new UserForm();
        form.setUserid(userId);
        form.setFrom("report_user");
        openReport(form);
    }

    @Override
    public void openWantChatAccost(String userid) {
        openActivityWithParam(WantChatAccostActivity.class, userid);
    }

    @Override
    public void openMySetting() {
        openActivity(MySettingActivity.class);
    }

    @Override
    public void openAboutMe() {
        openActivity(AboutMeActivity.class);
    }

    @Override
    public void openEditRalvavelReply() {
        openActivity(EditAccosstingReplyActivity.class);
    }

    @Override
    public void openRespondChat() {
        openActivity(RespondChatActivity.class);
    }

    @Override
    public void openPrivacySetting() {
        openActivity(PrivacySettingActivity.class);
    }

    @Override
    public void openNobleSetting() {
        openActivity(NobleSettingActivity.class);
    }

    @Override
    public void openTabAt(int tabId) {
        openActivityWithParam(UserPolicyActivity.class, String.valueOf(tabId));
    }

    @Override
    public void openFeedBack() {
        openActivity(FeedBackActivity.class);
    }

    @Override
    public void logout() {
        SPManager.getInstance().putBoolean("complete_profile", false);
        openActivityWithCode(LoginActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);


    }

    @Override
    public void openFullScreenPlay(VideoForm videoForm) {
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

    @Override
    public void openSpeedDatingHistory(String userid) {
        openActivityWithParam(SpeedDatingHistoryActivity.class, userid);
    }

    public void openSpeedDating() {
        openActivity(SpeedDatingActivity.class);
    }

    @Override
    public void openFeeSetting() {
        openActivity(FeeSettingActivity.class);
    }

    @Override
    public void openUserChat(int userId) {
        openChat(new UserForm(userId, "", ""));
    }

    @Override
    public void showSpeedDatingDialog() {
        new ChatSpeedDatingDialog(RuntimeData.getInstance().getCurrentActivity()).show();
    }

    public void openVideoSpeed() {
        openActivity(VideoSpeedActivity.class);
    }

    @Override
    public void onChatMessage(final ChatMsgDM msg) {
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
        if (topTipView != null) {
            if (topTipView.isShowingTip()) {
                MLog.i("devlog", "showChatTip 正在显示中");
                return;
            }
        }
        topTipView = new TopTipView(activity);
        topTipView.showInActivity(R.layout.layout_chat_top_tip, activity);
        topTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topTipView.post(new Runnable() {
                    @Override
                    public void run() {
                        topTipView.hideTip();
                    }
                });
                if (topTipView.isShowingTip()) {
                    openUserChat(msg.getSender().getId());
                }
            }
        });
        topTipView.showMessage(msg);
    }


    @Override
    public boolean handleAppUrl(String url, String action, WeexCallbackListener listener) {
        if (super.handleAppUrl(url, action, listener)) {
            return true;
        }
        openActivity(MainActivity.class);

        return true;
    }

    @Override
    public void loadGroupChat(final String number, final String groupName) {
        GroupChatService service = ApiFactory.groupChatService();
        final int id = Integer.parseInt(number);
        service.getGroupChatDetail(number, new RequestDataCallback<GroupChat>() {
            @Override
            public void dataCallback(GroupChat info) {
                if (info.isSuccess()) {
                    GroupChat groupChat = new GroupChat();
                    groupChat.setId(id);
                    groupChat.setPoster_url(info.getPoster_url());
                    groupChat.setName(groupName);
                    groupChat.setSystem_notice(info.getSystem_notice());
                    groupChat.setRole(info.getRole());
                    groupChat.setTop_price_text(info.getTop_price_text());
                    groupChat.setCharm_user(info.getCharm_user());
                    groupChat.setFortune_user(info.getFortune_user());
                    openGroupChat(groupChat);

                } else {
                    showToast(info.getError_reason());
                }
            }
        });

    }

    @Override
    public void openGroupChatList() {
        openActivity(GroupChatListActivity.class);
    }

    @Override
    public void openGroupMembers(int groupId, String from) {
        UserForm form = new UserForm();
        form.setFrom(from);
        form.setGroupChatId(String.valueOf(groupId));
        openActivityWithDataForResult(GroupMembersActivity.class, form, 29);
    }

    @Override
    public void openChatWithSource(int userid, String source, String chatId) {
        UserForm userForm = new UserForm(userid, "", "");
        userForm.setFrom(source);
        userForm.setChatId(chatId);
        openChat(userForm);
    }

    @Override
    public void checkCallStatus() {
        CallDialogController.getInstance().checkBusyWithTip();
    }

    @Override
    public void openAliRealNameAuth() {
        openActivity(AliRealNameAuthenticationActivity.class);
    }

    @Override
    public void openRealResult(RealPersonAuth realPersonAuth) {
        openActivityWithData(RealResultActivity.class, realPersonAuth);
    }

    @Override
    public void openCardIdAuth() {
        openActivity(CardIdAuthActivity.class);
    }

    @Override
    public void openCreateDynamic() {
        openActivity(CreateDynamicActivity.class);
    }

    @Override
    public void openCompleteReward() {
        openActivity(PerfectActivity.class);
    }

    @Override
    public void openDynamicDetailById(String id) {
        openDynamicDetail(new UserForm(id, false));
    }

    @Override
    public void openDynamicDetail(UserForm id) {
        openActivityWithData(DynamicDetailActivity.class, id);
    }

    @Override
    public void openDynamicNotify() {
        openActivity(DynamicNotifyActivity.class);
    }

    @Override
    public void openGiftChat(String number, String giftType, int userId) {
        UserForm form = new UserForm(userId, "", "");
        form.setGiftId(number);
        form.setGiftType(giftType);
        openChat(form);
    }

    @Override
    public void openBindingPhone() {
        openActivity(BindingPhoneNumberActivity.class);
    }

    @Override
    public void openLivingCamera() {
        openActivityForResult(LivingCameraAcitivity.class, 21);
    }

    @Override
    public void openUpLoadWithArg(String keepPlaying) {
        openActivityWithParam(UpLoadActivity.class,keepPlaying);
    }

    @Override
    public void openTaDynamic(UserTa userTa) {
        openActivityWithData(TaUserDynamicActivity.class,userTa);
    }

    @Override
    public void openUpLoadTextPage() {
        openActivity(UpLoadTextActivity.class);

    }

    @Override
    public void openUploadPhoto() {
        openActivity(UploadPhotoActivity.class);

    }

    @Override
    public void openUpLoadTextWithMessage(ReplyMessage message) {
        openActivityWithData(UpLoadTextActivity.class,message);
    }



}
