/*
 * Declares the user-side server calls: login and registration, profile and settings, follows and
 * blocks, moments, audio, accosting, gifts, rewards, sign-in and verification. Abstract methods
 * are left to an implementation. The default methods build their own requests with HTTPCaller's
 * singleton, using RuntimeData.getURL for the address and UserImpl.params or UserImpl.url for the
 * key/value pairs. Defaults whose reply is a plain BaseProtocol go through the static post helper
 * at the end, while those needing a richer reply type call HTTPCaller directly. The paged defaults
 * work out the next page number from the page object passed in.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AccosstingP;
import com.app.model.protocol.AlbumListP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ChatAskP;
import com.app.model.protocol.ChatSpeedP;
import com.app.model.protocol.CommondWordP;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.FastWordListP;
import com.app.model.protocol.FishesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.IntimacyP;
import com.app.model.protocol.Remark;
import com.app.model.protocol.RewardP;
import com.app.model.protocol.SignInListP;
import com.app.model.protocol.TaskListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.Avatars;
import com.app.model.protocol.bean.BatchRing;
import com.app.model.protocol.bean.CometUrl;
import com.app.model.protocol.bean.Consetall;
import com.app.model.protocol.bean.CoverVideo;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.DynamicConfiguration;
import com.app.model.protocol.bean.GiftChatup;
import com.app.model.protocol.bean.GiftWall;
import com.app.model.protocol.bean.GuardPopup;
import com.app.model.protocol.bean.LevelOptions;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.LoversGift;
import com.app.model.protocol.bean.RadioHeadlineP;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.ReplyImageListP;
import com.app.model.protocol.bean.SignIn;
import com.app.model.protocol.bean.SmsToken;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.model.protocol.bean.UploadIdCard;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserAudios;
import com.app.model.protocol.bean.UsersSetting;

import java.util.Map;

public interface UserApi {

    void updateUserField(User userP, String key, RequestDataCallback<User> callback);

    void fetchGeneralResult(RequestDataCallback<GeneralResultP> callback);

    void loadSettings(int userId, RequestDataCallback<UsersSetting> callback);

    void loadUserList(UserListP userP, RequestDataCallback<UserListP> callback);

    void loadFriendList(UserListP userP, RequestDataCallback<UserListP> callback);

    /**
     * followUser, cancelFollow and unblockUser each exist twice, once with a String id and once
     * with an int id; followUser's String form also takes a keyword. The argument type picks the
     * overload.
     */
    void followUser(String userId, String keyword, RequestDataCallback<BaseProtocol> callback);

    void cancelFollow(String userId, RequestDataCallback<BaseProtocol> callback);

    void unblockUser(String userId, RequestDataCallback<BaseProtocol> callback);

    void deleteDynamic(String dynamicId, RequestDataCallback<BaseProtocol> callback);

    void updateProfile(Map<String, String> params, RequestDataCallback<User> callback);

    void changeNickname(String name, RequestDataCallback<GeneralResultP> callback);

    void loadUserDetail(String userId, String type, RequestDataCallback<User> callback);

    void loadTaskList(RequestDataCallback<TaskListP> callback);

    void requestCode(String userId, String mobile, String sex, String age, String type, RequestDataCallback<BaseProtocol> callback);

    void loadIntimacy(String userId, RequestDataCallback<IntimacyP> callback);

    void loadDynamicList(DynamicListP dynamicListP, RequestDataCallback<DynamicListP> callback);

    void sendGift(String userId, int giftId, String token, RequestDataCallback<GiftChatup> callback);

    void saveSettings(int status, int visitor, int userId, RequestDataCallback<UsersSetting> callback);

    void commentDynamic(String text, String userId, String momentId, String replyId, String type, RequestDataCallback<DynamicComment> callback);

    void updateRemark(String userId, String content, RequestDataCallback<Remark> callback);

    void loadUserAudios(int type, String age, String city, String sex, int direction, RequestDataCallback<UserAudios> callback);

    void loadGiftRecord(String nextMessageId, int userId, RequestDataCallback<GiftChatup> callback);

    void uploadContacts(String qq, String contact, String wechat, String callCode, String phoneCode, String phone, RequestDataCallback<BaseProtocol> callback);

    void modifyUser(String avatarUrl, String sessionId, String birthday, String recruiterId, String nickname, RequestDataCallback<User> callback);

    void registerUser(String phone, String address, String password, RequestDataCallback<User> callback);

    void loadUserByPhone(String phone, RequestDataCallback<User> callback);

    void changePassword(String phone, RequestDataCallback<GeneralResultP> callback);

    void saveCommonWord(CommondWordP word, RequestDataCallback<CommondWordP> callback);

    void loadDynamic(String moodId, String account, RequestDataCallback<Dynamic> callback);

    void unblockUser(int userId, RequestDataCallback<BaseProtocol> callback);

    void followUser(int userId, RequestDataCallback<BaseProtocol> callback);

    void loadComment(String momentId, RequestDataCallback<DynamicComment> callback);

    void unbindCid(String phone, RequestDataCallback<BaseProtocol> callback);

    void uploadToken(String token, RequestDataCallback<GeneralResultP> callback);

    void loadRadioHeadline(RequestDataCallback<RadioHeadlineP> callback);

    void requestAccost(String content, String phoneType, String phone, int userId, RequestDataCallback<AccosstingP> callback);

    void loadCurrentUser(RequestDataCallback<User> callback);

    /**
     * getCachedUser and isRealNameVerified are the only declarations here that return a value
     * directly instead of through a callback.
     */
    User getCachedUser();

    void updateUserMap(String userId, Map<String, String> params, RequestDataCallback<User> callback);

    void loadUsersByKeyword(String keyword, RequestDataCallback<UserListP> callback);

    void loadFishes(int userId, String lastId, RequestDataCallback<FishesP> callback);

    void requestVerifyCode(String phone, RequestDataCallback<BaseProtocol> callback);

    void loadOnlineUsers(UserListP onlineP, RequestDataCallback<UserListP> callback);

    void requestSmsToken(String phone, String lastId, String items, RequestDataCallback<SmsToken> callback);

    void loadGeneralStatus(RequestDataCallback<GeneralResultP> callback);

    void loginByPhone(String phone, String password, String uid, RequestDataCallback<User> callback);

    void cancelFollow(int userId, RequestDataCallback<BaseProtocol> callback);

    void thirdLogin(ThirdLogin loginInfo, RequestDataCallback<User> callback);

    void requestWithdraw(int userId, String mobile, String credit, RequestDataCallback<BaseProtocol> callback);

    void submitReport(int type, String content, RequestDataCallback<BaseProtocol> callback);

    void reportUser(String content, String nextMessageId, String userId, RequestDataCallback<BaseProtocol> callback);

    void loadRalvavelList(String summary, String backdrop, String signature, RequestDataCallback<AccosstingP> callback);

    void loadGiftWall(String userId, RequestDataCallback<GiftWall> callback);

    void loadAlbums(String summary, RequestDataCallback<AlbumListP> callback);

    void bindThirdAccount(String phone, String recruiterId, String nickname, String avatarUrl, RequestDataCallback<BaseProtocol> callback);

    void loadRalvavelTags(RequestDataCallback<AccosstingP> callback);

    void loadAvatars(RequestDataCallback<Avatars> callback);

    void registerByPhone(String gender, String city, String birth, String username, String phone, RequestDataCallback<User> callback);

    void loadLevelOptions(String type, RequestDataCallback<LevelOptions> callback);

    void publishDynamic(String videoThumb, String imageThumb, String albumType, String sign, String address,
                        int videoDuration, RequestDataCallback<Dynamic> callback);

    void loadDynamicDetail(String moodId, RequestDataCallback<Dynamic> callback);

    void loadFollowingList(UserListP userListP, RequestDataCallback<UserListP> callback);

    void loadBatchRing(String function, String address, String nicknameAd, String renewSuccess, RequestDataCallback<BatchRing> callback);

    void uploadUserAudio(String audioUrl, String lastId, String nextItems, int direction, RequestDataCallback<UserAudios> callback);

    // 独白语音: 替换已有的一条 (id) / 新增一条; tag 为 content_type, duration 单位秒
    void postAudio(int id, String tag, String title, String url, int duration, RequestDataCallback<UserAudios> callback);

    /**
     * Same fields as postAudio without the id argument, which matches the add case described for
     * postAudio.
     */
    void postAudioUrl(String tag, String title, String url, int duration, RequestDataCallback<UserAudios> callback);

    void logoutUser(RequestDataCallback<BaseProtocol> callback);

    void loadReward(RequestDataCallback<RewardP> callback);

    void claimReward(int id, String type, String from, RequestDataCallback<BaseProtocol> callback);

    void requestApiUrl(String sortedFilter, RequestDataCallback<BaseProtocol> callback);

    void sendRalvavel(int title, String desc, String categoryId, String userId, int type, RequestDataCallback<AccosstingP> callback);

    void loadRalvavelHistory(RequestDataCallback<AccosstingP> callback);

    void signIn(RequestDataCallback<SignIn> callback);

    /**
     * The only method here that takes the callback first and another argument after it.
     */
    void loadCometUrl(RequestDataCallback<CometUrl> callback, int flag);

    void loadRalvavelByType(int type, RequestDataCallback<AccosstingP> callback);

    void loadGuardPopup(String userId, RequestDataCallback<GuardPopup> callback);

    void loadDynamicListByTag(DynamicListP dynamicListP, String source, RequestDataCallback<DynamicListP> callback);

    void likeDynamic(String type, String userId, RequestDataCallback<Like> callback);

    void blockUser(int userId, RequestDataCallback<BaseProtocol> callback);

    void loadConsetAll(int userId, RequestDataCallback<Consetall> callback);

    void loadBlockedList(UserListP userP, RequestDataCallback<UserListP> callback);

    void loadRealPersonAuth(RequestDataCallback<RealPersonAuth> callback);

    void submitRealPersonAuth(String content, RequestDataCallback<RealPersonAuth> callback);

    void loadChatAsk(RequestDataCallback<ChatAskP> callback);

    void loadChatSpeed(RequestDataCallback<ChatSpeedP> callback);

    void loadCommonWord(String messageType, RequestDataCallback<CommondWordP> callback);

    void loadUserByToken(String addressCallback, RequestDataCallback<User> callback);

    void loadSignInList(RequestDataCallback<SignInListP> callback);

    void uploadIdCard(String idCard, String imageFront, String imageBack, String recruiterCode, RequestDataCallback<UploadIdCard> callback);

    void reportFishClick(String status, String moodId, String nextMessageId, RequestDataCallback<GeneralResultP> callback);

    void loadCommonWordList(int source, RequestDataCallback<CommondWordP> callback);

    void loadDynamicConfig(RequestDataCallback<DynamicConfiguration> callback);

    void loadFastWords(RequestDataCallback<FastWordListP> callback);

    boolean isRealNameVerified();

    void loadCoverVideo(String photoUrl, String sessionId, RequestDataCallback<CoverVideo> callback);

    void loadLoversGift(String userId, RequestDataCallback<LoversGift> callback);

    void cancelAccount(RequestDataCallback<GeneralResultP> callback);

    void loadAlbumById(String userId, RequestDataCallback<AlbumListP> callback);

    void loadReplyImages(RequestDataCallback<ReplyImageListP> callback);

    void loadDynamicListFor(String defaultText, DynamicListP dynamicListP, RequestDataCallback<DynamicListP> callback);

    void loadUserOption(String prefix, RequestDataCallback<UserOptionP> callback);

    void submitProfile(Map<String, String> params, RequestDataCallback<GeneralResultP> callback);

    void loadMyInfo(RequestDataCallback<User> callback);

    void requestPasswordReset(String newPassword, RequestDataCallback<BaseProtocol> callback);

    void loadRecommendUser(RequestDataCallback<User> callback);

    void sendVerifyMessage(String hongbaoId, String nextMessageId, String password, int a, String usdt, String requirement, RequestDataCallback<BaseProtocol> callback);

    // chat screen calls with no declaration above
    default void report(String userId, String type, RequestDataCallback<BaseProtocol> callback) {
        // report and submit both post to /api/complaints/create. report sends only user_id and
        // type, while submit also sends the target, image URLs and remark.
        post("/api/complaints/create", callback, "user_id", userId, "type", type);
    }

    default void unlock(String userId, RequestDataCallback<BaseProtocol> callback) {
        // Posts user_id alone to /api/chats/unlock, and the reply is parsed only as BaseProtocol.
        post("/api/chats/unlock", callback, "user_id", userId);
    }

    default void applyExchange(String type, String userId, String content, RequestDataCallback<BaseProtocol> callback) {
        // applyExchange and requestExchange share /api/exchanges/create; requestExchange adds an
        // address field.
        post("/api/exchanges/create", callback, "type", type, "user_id", userId, "content", content);
    }

    default void requestExchange(String type, String userId, String content, String address, RequestDataCallback<BaseProtocol> callback) {
        post("/api/exchanges/create", callback, "type", type, "user_id", userId, "content", content, "address", address);
    }

    default void agreeExchange(String type, String status, String chatId, String userId, String state, RequestDataCallback<BaseProtocol> callback) {
        // agreeExchange and replyExchange share /api/exchanges/reply, and replyExchange also sends
        // content. status and state are separate fields, passed through as given.
        post("/api/exchanges/reply", callback, "type", type, "status", status, "chat_id", chatId, "user_id", userId, "state", state);
    }

    default void replyExchange(String type, String status, String content, String userId, String chatId, String state, RequestDataCallback<BaseProtocol> callback) {
        post("/api/exchanges/reply", callback, "type", type, "status", status, "content", content, "user_id", userId, "chat_id", chatId, "state", state);
    }

    // dynamic screens
    default void getComments(DynamicListP page, String feedId, RequestDataCallback<DynamicListP> callback) {
        // The page number is 1 while the page object has no feed_comments yet, and current_page +
        // 1 otherwise. After page 2 has been loaded, the next call asks for page 3. page must not
        // be null, or the getter call throws NullPointerException.
        com.app.model.net.HTTPCaller.Instance().get(DynamicListP.class, app.router.UserImpl.url("/api/feed_comments", "feed_id", feedId, "page", page.getFeed_comments() == null ? 1 : page.getCurrent_page() + 1), callback);
    }

    default void loadFeedNotices(DynamicListP page, RequestDataCallback<DynamicListP> callback) {
        // Uses the same next-page rule as getComments, keyed on whether notices has been filled,
        // so null notices requests page 1.
        com.app.model.net.HTTPCaller.Instance().get(DynamicListP.class, app.router.UserImpl.url("/api/feed_notices", "page", page.getNotices() == null ? 1 : page.getCurrent_page() + 1), callback);
    }

    // home tab lists: a page of the tab's url (TabMenu.url), nearby by default
    default void loadTabUsers(String url, UserListP page, RequestDataCallback<UserListP> callback) {
        // url is the tab's path. The page rule checks the users list: a fresh UserListP with no
        // users requests page 1, and one whose current_page is 4 requests page 5.
        com.app.model.net.HTTPCaller.Instance().get(UserListP.class, app.router.UserImpl.url(url, "page", page.getUsers() == null ? 1 : page.getCurrent_page() + 1), callback);
    }

    default void loadNearbyUsers(UserListP page, RequestDataCallback<UserListP> callback) {
        // The nearby list is loadTabUsers with the fixed /api/users/nearby path.
        loadTabUsers("/api/users/nearby", page, callback);
    }

    // greet / chat-up gift; from: near | recommend | golden ...
    default void sendGreet(String userId, RequestDataCallback<BaseProtocol> callback) {
        // Posts user_id to /api/greets/create. Unlike sendChatUp, it sends no from value and gets
        // a plain BaseProtocol back.
        post("/api/greets/create", callback, "user_id", userId);
    }

    default void sendChatUp(String from, int userId, RequestDataCallback<GiftChatup> callback) {
        // Calls HTTPCaller directly rather than through post, so that the reply is parsed as
        // GiftChatup. The int userId goes into params unconverted.
        com.app.model.net.HTTPCaller.Instance().post(GiftChatup.class, com.app.model.RuntimeData.getInstance().getURL("/api/gifts/chatup"), app.router.UserImpl.params("from", from, "user_id", userId), callback);
    }

    // visitors and complaints
    default void loadVisitors(UserListP page, RequestDataCallback<UserListP> callback) {
        // Visitors use the same users-list paging as loadTabUsers, on /api/users/visitors.
        com.app.model.net.HTTPCaller.Instance().get(UserListP.class, app.router.UserImpl.url("/api/users/visitors", "page", page.getUsers() == null ? 1 : page.getCurrent_page() + 1), callback);
    }

    default void submit(String userId, String type, String targetId, int targetType, String images, String remark, RequestDataCallback<BaseProtocol> callback) {
        // targetType is sent as an int, images goes out as image_urls and remark as content.
        post("/api/complaints/create", callback, "user_id", userId, "type", type, "target_id", targetId, "target_type", targetType, "image_urls", images, "content", remark);
    }

    // 我的相册: 按顺序提交全部图片地址 (逗号分隔) / 删除一张
    default void saveAlbums(String fileUrls, RequestDataCallback<BaseProtocol> callback) {
        // The whole comma-separated list goes in one file_urls field, so every call carries the
        // full set rather than one added image.
        post("/api/albums/update", callback, "file_urls", fileUrls);
    }

    default void deleteAlbum(String id, RequestDataCallback<BaseProtocol> callback) {
        post("/api/albums/delete", callback, "id", id);
    }

    // 删除封面视频 (MediaUploadPresenter.deleteCoverVideo)
    default void deleteCoverVideo(RequestDataCallback<BaseProtocol> callback) {
        // Posts with no key/value pairs, so params receives an empty array.
        post("/api/users/cover_video/delete", callback);
    }

    // 搭讪回复图片: 提交全部图片地址 (逗号分隔)
    default void saveReplyImages(String images, RequestDataCallback<BaseProtocol> callback) {
        post("/api/accost_messages/images/update", callback, "images", images);
    }

    // 新增常用语
    default void sendCommandWord(String content, RequestDataCallback<CommondWordP> callback) {
        // The reply is parsed as CommondWordP, so this calls HTTPCaller directly instead of going
        // through post.
        com.app.model.net.HTTPCaller.Instance().post(CommondWordP.class, com.app.model.RuntimeData.getInstance().getURL("/api/fast_words/create"), app.router.UserImpl.params("content", content), callback);
    }

    // 搭讪消息: 主动搭讪语 / 回复第 id 条搭讪的语音; 删除搭讪回复语
    default void accost(String contentType, String content, String fileUrl, int duration, RequestDataCallback<AccosstingP> callback) {
        // accost creates a new message at /api/accost_messages/create. accostVoice sends the same
        // fields plus id to /api/accost_messages/replies/update. duration is sent as an int in
        // both.
        com.app.model.net.HTTPCaller.Instance().post(AccosstingP.class, com.app.model.RuntimeData.getInstance().getURL("/api/accost_messages/create"), app.router.UserImpl.params("content_type", contentType, "content", content, "file_oss_url", fileUrl, "duration", duration), callback);
    }

    default void accostVoice(int id, String contentType, String content, String fileUrl, int duration, RequestDataCallback<AccosstingP> callback) {
        com.app.model.net.HTTPCaller.Instance().post(AccosstingP.class, com.app.model.RuntimeData.getInstance().getURL("/api/accost_messages/replies/update"), app.router.UserImpl.params("id", id, "content_type", contentType, "content", content, "file_oss_url", fileUrl, "duration", duration), callback);
    }

    default void deleteReply(int id, RequestDataCallback<AccosstingP> callback) {
        // Sends only the id, and parses the reply as AccosstingP.
        com.app.model.net.HTTPCaller.Instance().post(AccosstingP.class, com.app.model.RuntimeData.getInstance().getURL("/api/accost_messages/delete"), app.router.UserImpl.params("id", id), callback);
    }

    // 完善资料: 昵称、头像、年龄、邀请码; avatarFile 为未上传成功的本地图片时不提交头像
    default void saveProfile(User user, String avatarFile, RequestDataCallback<User> callback) {
        // avatar_url carries the user's avatar only when avatarFile is empty; any non-empty
        // avatarFile puts null in that slot. avatarFile must not be null, because isEmpty is
        // called on it. Nickname, age and invitation code come from user, and the reply is parsed
        // as User.
        com.app.model.net.HTTPCaller.Instance().post(User.class, com.app.model.RuntimeData.getInstance().getURL("/api/users/complete_profile"), app.router.UserImpl.params("nickname", user.getNickname(), "avatar_url", avatarFile.isEmpty() ? user.getAvatar_url() : null, "age", user.getAge(), "invitation_code", user.getInvitation_code()), callback);
    }

    // 随机昵称
    default void loadRandomNickname(RequestDataCallback<User> callback) {
        // A GET with no parameters; the suggested nickname arrives inside a User.
        com.app.model.net.HTTPCaller.Instance().get(User.class, com.app.model.RuntimeData.getInstance().getURL("/api/users/random_nickname"), callback);
    }

    static void post(String path, RequestDataCallback<BaseProtocol> callback, Object... keyValues) {
        // keyValues alternate key and value, so ("user_id", "42", "type", "1") gives two pairs.
        // The path is resolved by RuntimeData.getURL and the reply parsed as BaseProtocol. Being a
        // static interface method, it must be called as UserApi.post from outside the interface.
        com.app.model.net.HTTPCaller.Instance().post(BaseProtocol.class, com.app.model.RuntimeData.getInstance().getURL(path), app.router.UserImpl.params(keyValues), callback);
    }
}
