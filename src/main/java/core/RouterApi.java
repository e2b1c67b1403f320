package core;

import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserForm;
import com.app.model.protocol.bean.UserTa;

/**
 * 路由的页面入口，默认实现见 PageLauncher
 */
public interface RouterApi {

    void openVideoHome();

    void openUserProfile(User user);

    void openVisitors();

    void openCharm();

    void openPageOfType(int type);

    default void openPage(int type, String from) {
        openPageOfType(type);
    }

    void openGuards();

    void openFortune();

    void openCompleteReward();

    void onResultReceived(int code, String message);

    void openChatList(String key);

    void openMyFeeds();

    void openOnlineService(int type);

    void openBeautyProperties();

    void openProfile(int userId);

    void openCompleteProfile();

    void openPhoneLogin(String sex);

    void openDynamicDetail(UserForm form);

    void openDynamicDetailById(String id);

    void openMobileAuth();

    void openBindMobile();

    void openSetting();

    void openAuthInfo();

    void openEditProfile();

    void openEditProfileTab(String tab);

    // 编辑资料的子页面, 结果回到编辑资料页
    void openNickName(String nickName);

    void openMonologue(String monologueText);

    void openTagPage();

    void openOccupation();

    void openAudioTag();

    void openGroupList();

    void openFollowings(String type);

    void openFriends();

    void openFriendsPlain();

    void openChatWithForm(UserForm form);

    void openChatFromForm(UserForm form);

    void openAdvises();

    void openInvite(String type, String params);

    void openNobleSetting();

    void openFastDialog(String change, String type);

    void openAboutUs();

    void openRingMessages();

    void openBlacks();

    void openIdcardAuth();

    void openFans();

    void openFansPlain();

    void openGolden();

    void openRealPersonAuth();

    void openUserFeeds(UserTa userTa);

    void openSendFeed();

    void enterGroup(String id, String title);

    void openAudioPrice();

    void openPrivacySettings();

    void openMatch();

    void openChatSettings();

    void openFastAudio(String id);

    void openFastImage(String id);

    void openFastText(String id);

    void openFastTransfer(String id);

    void openFastMessages();

    void openUrlDiamond(String url, boolean isHttp);

    void openUrlWallet(String url, boolean isHttp);

    // 用户详情/礼物墙/图片预览等页面入口 (实现见 AppNavigator)
    void openUserChat(int userId);

    void openAlbum();

    void openPicturePreview(preview.PhotoPreviewRequest request);

    void openGiftWall(User user);

    void openFullScreenPlay(com.app.model.form.VideoForm videoForm);

    void openGiftChat(String giftId, String giftType, int userId);

    void openChatSetting(User user);

    void openReportUser(int userId);

    // 搭讪回复语上传页入口 (实现见 AppNavigator): 语音 (可带回复 id), 文字 (可带要修改的回复语), 图片
    void openUpLoad();

    void openUpLoadWithArg(String replyId);

    void openUpLoadTextPage();

    void openUpLoadTextWithMessage(com.app.model.protocol.ReplyMessage message);

    void openUploadPhoto();

    // JS 页面（js://、task://）的导航器；未接入 JS 引擎时为 null，网页走 openUrl
    default TaskNavigator getTaskNavigator() {
        return null;
    }

    interface TaskNavigator {

        void openPage(String url, String title, boolean matchApp);

        void openTask(String url, String title, boolean backable, boolean newTask);
    }
}
