package app.router;

import android.net.Uri;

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
import com.alibaba.fastjson.JSON;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.protocol.ClientConfigP;

import java.util.ArrayList;
import java.util.List;

import api.ConfigApi;
import app.api.UserApi;

/**
 * 用户与配置接口
 */
public class UserImpl implements UserApi, ConfigApi {

    private static UserImpl instance;

    public static synchronized UserImpl getInstance() {
        if (instance == null) instance = new UserImpl();
        return instance;
    }

    // 接口地址加查询参数（参数同 params）
    public static String url(String path, Object... keyValues) {
        StringBuilder sb = new StringBuilder(RuntimeData.getInstance().getURL(path));
        for (NameValuePair pair : params(keyValues))
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(pair.getName()).append('=').append(Uri.encode(pair.getValue()));
        return sb.toString();
    }

    // 请求参数：键值交替，Map 或对象按字段展开，null 值不发送
    public static List<NameValuePair> params(Object... keyValues) {
        List<NameValuePair> list = new ArrayList<>();
        for (int i = 0; i < keyValues.length; i++) {
            Object item = keyValues[i];
            if (item instanceof String) {
                Object value = keyValues[++i];
                if (value != null) list.add(new NameValuePair((String) item, String.valueOf(value)));
            } else if (item != null) {
                for (Map.Entry<String, Object> entry : ((Map<String, Object>) JSON.toJSON(item)).entrySet())
                    if (entry.getValue() != null) list.add(new NameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
            }
        }
        return list;
    }

    @Override
    public void requestClientConfig(RequestDataCallback<ClientConfigP> callback) {
        HTTPCaller.Instance().get(ClientConfigP.class, url("/api/client_config"), callback);
    }

    @Override
    public void updateUserField(User userP, String key, RequestDataCallback<User> callback) {
        HTTPCaller.Instance().post(User.class, RuntimeData.getInstance().getURL("/api/users/update"), params(userP, "key", key), callback);
    }

    @Override
    public void fetchGeneralResult(RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().get(GeneralResultP.class, url("/api/users/general"), callback);
    }

    @Override
    public void loadSettings(int userId, RequestDataCallback<UsersSetting> callback) {
        HTTPCaller.Instance().get(UsersSetting.class, url("/api/users/settings", "user_id", userId), callback);
    }

    @Override
    public void loadUserList(UserListP userP, RequestDataCallback<UserListP> callback) {
        HTTPCaller.Instance().get(UserListP.class, url("/api/users/recommend", "page", userP.getCurrent_page() + 1), callback);
    }

    @Override
    public void loadFriendList(UserListP userP, RequestDataCallback<UserListP> callback) {
        HTTPCaller.Instance().get(UserListP.class, url("/api/followings", "page", userP.getCurrent_page() + 1), callback);
    }

    @Override
    public void followUser(String userId, String keyword, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/followings/create"), params("user_id", userId, "keyword", keyword), callback);
    }

    @Override
    public void cancelFollow(String userId, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/followings/delete"), params("user_id", userId), callback);
    }

    @Override
    public void unblockUser(String userId, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/blacks/delete"), params("user_id", userId), callback);
    }

    @Override
    public void deleteDynamic(String dynamicId, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/feeds/delete"), params("dynamic_id", dynamicId), callback);
    }

    @Override
    public void updateProfile(Map<String, String> params, RequestDataCallback<User> callback) {
        HTTPCaller.Instance().post(User.class, RuntimeData.getInstance().getURL("/api/users/update"), params(params), callback);
    }

    @Override
    public void changeNickname(String name, RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().post(GeneralResultP.class, RuntimeData.getInstance().getURL("/api/users/update"), params("name", name), callback);
    }

    @Override
    public void loadUserDetail(String userId, String type, RequestDataCallback<User> callback) {
        HTTPCaller.Instance().get(User.class, url("/api/users/detail", "user_id", userId, "type", type), callback);
    }

    @Override
    public void loadTaskList(RequestDataCallback<TaskListP> callback) {
        HTTPCaller.Instance().get(TaskListP.class, url("/api/tasks"), callback);
    }

    @Override
    public void requestCode(String userId, String mobile, String sex, String age, String type, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/users/send_code"), params("user_id", userId, "mobile", mobile, "sex", sex, "age", age, "type", type), callback);
    }

    @Override
    public void loadIntimacy(String userId, RequestDataCallback<IntimacyP> callback) {
        HTTPCaller.Instance().get(IntimacyP.class, url("/api/intimacies", "user_id", userId), callback);
    }

    @Override
    public void loadDynamicList(DynamicListP dynamicListP, RequestDataCallback<DynamicListP> callback) {
        HTTPCaller.Instance().get(DynamicListP.class, url("/api/feeds", "page", dynamicListP.getCurrent_page() + 1), callback);
    }

    @Override
    public void sendGift(String userId, int giftId, String token, RequestDataCallback<GiftChatup> callback) {
        HTTPCaller.Instance().post(GiftChatup.class, RuntimeData.getInstance().getURL("/api/gifts/chatup"), params("from", userId, "user_id", giftId, "feed_id", token), callback);
    }

    @Override
    public void saveSettings(int status, int visitor, int userId, RequestDataCallback<UsersSetting> callback) {
        HTTPCaller.Instance().post(UsersSetting.class, RuntimeData.getInstance().getURL("/api/users/update_setting"), params("status", status, "visitor", visitor, "user_id", userId), callback);
    }

    @Override
    public void commentDynamic(String text, String userId, String momentId, String replyId, String type, RequestDataCallback<DynamicComment> callback) {
        HTTPCaller.Instance().post(DynamicComment.class, RuntimeData.getInstance().getURL("/api/feed_comments/create"), params("feed_id", text, "user_id", userId, "reply_user_id", momentId, "reply_comment_id", replyId, "content", type), callback);
    }

    @Override
    public void updateRemark(String userId, String content, RequestDataCallback<Remark> callback) {
        HTTPCaller.Instance().post(Remark.class, RuntimeData.getInstance().getURL("/api/users/remark"), params("content", content, "user_id", userId), callback);
    }

    @Override
    public void loadUserAudios(int type, String age, String city, String sex, int direction, RequestDataCallback<UserAudios> callback) {
        HTTPCaller.Instance().get(UserAudios.class, url("/api/user_audios", "type", type, "age", age, "city", city, "sex", sex, "direction", direction), callback);
    }

    @Override
    public void loadGiftRecord(String nextMessageId, int userId, RequestDataCallback<GiftChatup> callback) {
        HTTPCaller.Instance().post(GiftChatup.class, RuntimeData.getInstance().getURL("/api/gifts/chatup"), params("from", nextMessageId, "user_id", userId), callback);
    }

    @Override
    public void uploadContacts(String qq, String contact, String wechat, String callCode, String phoneCode, String phone, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/users/contacts"), params("qq", qq, "contact", contact, "wechat", wechat, "call_code", callCode, "phone_code", phoneCode, "phone", phone), callback);
    }

    @Override
    public void modifyUser(String avatarUrl, String sessionId, String birthday, String recruiterId, String nickname, RequestDataCallback<User> callback) {
        HTTPCaller.Instance().post(User.class, RuntimeData.getInstance().getURL("/api/users/complete_profile"), params("avatar_url", avatarUrl, "session_id", sessionId, "birthday", birthday, "recruiter_id", recruiterId, "nickname", nickname), callback);
    }

    @Override
    public void registerUser(String phone, String address, String password, RequestDataCallback<User> callback) {
        HTTPCaller.Instance().post(User.class, RuntimeData.getInstance().getURL("/api/users/register"), params("phone", phone, "address", address, "password", password), callback);
    }

    @Override
    public void loadUserByPhone(String phone, RequestDataCallback<User> callback) {
        HTTPCaller.Instance().post(User.class, RuntimeData.getInstance().getURL("/api/users/password"), params("phone", phone), callback);
    }

    @Override
    public void changePassword(String phone, RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().post(GeneralResultP.class, RuntimeData.getInstance().getURL("/api/users/password"), params("phone", phone), callback);
    }

    @Override
    public void saveCommonWord(CommondWordP word, RequestDataCallback<CommondWordP> callback) {
        HTTPCaller.Instance().post(CommondWordP.class, RuntimeData.getInstance().getURL("/api/fast_words"), params(word), callback);
    }

    @Override
    public void loadDynamic(String moodId, String account, RequestDataCallback<Dynamic> callback) {
        HTTPCaller.Instance().get(Dynamic.class, url("/api/feeds/detail", "from", moodId, "id", account), callback);
    }

    @Override
    public void unblockUser(int userId, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/blacks/delete"), params("user_id", userId), callback);
    }

    @Override
    public void followUser(int userId, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/followings/create"), params("user_id", userId), callback);
    }

    @Override
    public void loadComment(String momentId, RequestDataCallback<DynamicComment> callback) {
        HTTPCaller.Instance().post(DynamicComment.class, RuntimeData.getInstance().getURL("/api/feed_comments/delete"), params("id", momentId), callback);
    }

    @Override
    public void unbindCid(String cid, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/users/unbind_cid"), params("cid", cid), callback);
    }

    @Override
    public void uploadToken(String token, RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().post(GeneralResultP.class, RuntimeData.getInstance().getURL("/api/users/push_token"), params("token", token), callback);
    }

    @Override
    public void loadRadioHeadline(RequestDataCallback<RadioHeadlineP> callback) {
        HTTPCaller.Instance().get(RadioHeadlineP.class, url("/api/headlines"), callback);
    }

    @Override
    public void requestAccost(String content, String phoneType, String phone, int userId, RequestDataCallback<AccosstingP> callback) {
        HTTPCaller.Instance().post(AccosstingP.class, RuntimeData.getInstance().getURL("/api/accost_messages/create"), params("content", content, "phone_type", phoneType, "phone", phone, "user_id", userId), callback);
    }

    @Override
    public void loadCurrentUser(RequestDataCallback<User> callback) {
        HTTPCaller.Instance().get(User.class, url("/api/users/mine"), callback);
    }

    @Override
    public User getCachedUser() {
        return BaseRuntimeData.getInstance().getUser();
    }

    @Override
    public void updateUserMap(String userId, Map<String, String> params, RequestDataCallback<User> callback) {
        HTTPCaller.Instance().post(User.class, RuntimeData.getInstance().getURL("/api/users/update"), params("user_id", userId, params), callback);
    }

    @Override
    public void loadUsersByKeyword(String keyword, RequestDataCallback<UserListP> callback) {
        HTTPCaller.Instance().get(UserListP.class, url("/api/guards", "keyword", keyword), callback);
    }

    @Override
    public void loadFishes(int userId, String lastId, RequestDataCallback<FishesP> callback) {
        HTTPCaller.Instance().get(FishesP.class, url("/api/fishes", "user_id", userId, "last_id", lastId), callback);
    }

    @Override
    public void requestVerifyCode(String phone, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/users/send_code"), params("phone", phone), callback);
    }

    @Override
    public void loadOnlineUsers(UserListP onlineP, RequestDataCallback<UserListP> callback) {
        HTTPCaller.Instance().get(UserListP.class, url("/api/users/online", "page", onlineP.getCurrent_page() + 1), callback);
    }

    @Override
    public void requestSmsToken(String phone, String lastId, String items, RequestDataCallback<SmsToken> callback) {
        HTTPCaller.Instance().post(SmsToken.class, RuntimeData.getInstance().getURL("/api/users/password"), params("phone", phone, "last_id", lastId, "items", items), callback);
    }

    @Override
    public void loadGeneralStatus(RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().get(GeneralResultP.class, url("/api/users/status"), callback);
    }

    @Override
    public void loginByPhone(String phone, String password, String uid, RequestDataCallback<User> callback) {
        HTTPCaller.Instance().post(User.class, RuntimeData.getInstance().getURL("/api/users/login"), params("phone", phone, "password", password, "uid", uid), callback);
    }

    @Override
    public void cancelFollow(int userId, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/followings/delete"), params("user_id", userId), callback);
    }

    @Override
    public void thirdLogin(ThirdLogin loginInfo, RequestDataCallback<User> callback) {
        HTTPCaller.Instance().post(User.class, RuntimeData.getInstance().getURL("/api/users/third_login"), params(loginInfo), callback);
    }

    @Override
    public void requestWithdraw(int userId, String mobile, String credit, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/withdraws/create"), params("user_id", userId, "mobile", mobile, "credit", credit), callback);
    }

    @Override
    public void submitReport(int type, String content, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/complaints/create"), params("type", type, "content", content), callback);
    }

    @Override
    public void reportUser(String content, String nextMessageId, String userId, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/complaints/create"), params("content", content, "next_message_id", nextMessageId, "user_id", userId), callback);
    }

    @Override
    public void loadRalvavelList(String summary, String backdrop, String signature, RequestDataCallback<AccosstingP> callback) {
        HTTPCaller.Instance().get(AccosstingP.class, url("/api/accost_messages", "summary", summary, "backdrop", backdrop, "signature", signature), callback);
    }

    @Override
    public void loadGiftWall(String userId, RequestDataCallback<GiftWall> callback) {
        HTTPCaller.Instance().get(GiftWall.class, url("/api/gifts/wall", "user_id", userId), callback);
    }

    @Override
    public void loadAlbums(String summary, RequestDataCallback<AlbumListP> callback) {
        HTTPCaller.Instance().get(AlbumListP.class, url("/api/albums", "summary", summary), callback);
    }

    @Override
    public void bindThirdAccount(String phone, String recruiterId, String nickname, String avatarUrl, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/users/bind_third"), params("phone", phone, "recruiter_id", recruiterId, "nickname", nickname, "avatar_url", avatarUrl), callback);
    }

    @Override
    public void loadRalvavelTags(RequestDataCallback<AccosstingP> callback) {
        HTTPCaller.Instance().get(AccosstingP.class, url("/api/accost_messages"), callback);
    }

    @Override
    public void loadAvatars(RequestDataCallback<Avatars> callback) {
        HTTPCaller.Instance().get(Avatars.class, url("/api/users/avatars"), callback);
    }

    @Override
    public void registerByPhone(String gender, String city, String birth, String username, String phone, RequestDataCallback<User> callback) {
        HTTPCaller.Instance().post(User.class, RuntimeData.getInstance().getURL("/api/users/register"), params("gender", gender, "city", city, "birth", birth, "username", username, "phone", phone), callback);
    }

    @Override
    public void loadLevelOptions(String type, RequestDataCallback<LevelOptions> callback) {
        HTTPCaller.Instance().get(LevelOptions.class, url("/api/levels", "type", type), callback);
    }

    @Override
    public void publishDynamic(String videoThumb, String imageThumb, String albumType, String sign, String address, int videoDuration, RequestDataCallback<Dynamic> callback) {
        HTTPCaller.Instance().post(Dynamic.class, RuntimeData.getInstance().getURL("/api/feeds/create"), params("content", videoThumb, "city_name", imageThumb, "lng", albumType, "lat", sign, "file_urls", address, "type", videoDuration), callback);
    }

    @Override
    public void loadDynamicDetail(String moodId, RequestDataCallback<Dynamic> callback) {
        HTTPCaller.Instance().get(Dynamic.class, url("/api/feeds/detail", "id", moodId), callback);
    }

    @Override
    public void loadFollowingList(UserListP userListP, RequestDataCallback<UserListP> callback) {
        HTTPCaller.Instance().get(UserListP.class, url("/api/followings", "page", userListP.getCurrent_page() + 1), callback);
    }

    @Override
    public void loadBatchRing(String function, String address, String nicknameAd, String renewSuccess, RequestDataCallback<BatchRing> callback) {
        HTTPCaller.Instance().post(BatchRing.class, RuntimeData.getInstance().getURL("/api/users/batch_ring"), params("function", function, "address", address, "nickname_ad", nicknameAd, "renew_success", renewSuccess), callback);
    }

    @Override
    public void uploadUserAudio(String audioUrl, String lastId, String nextItems, int direction, RequestDataCallback<UserAudios> callback) {
        HTTPCaller.Instance().post(UserAudios.class, RuntimeData.getInstance().getURL("/api/user_audios"), params("audio_url", audioUrl, "last_id", lastId, "next_items", nextItems, "direction", direction), callback);
    }

    @Override
    public void postAudio(int id, String tag, String title, String url, int duration, RequestDataCallback<UserAudios> callback) {
        HTTPCaller.Instance().post(UserAudios.class, RuntimeData.getInstance().getURL("/api/user_audios/update"), params("id", id, "content_type", tag, "title", title, "file_oss_url", url, "duration", duration), callback);
    }

    @Override
    public void postAudioUrl(String tag, String title, String url, int duration, RequestDataCallback<UserAudios> callback) {
        HTTPCaller.Instance().post(UserAudios.class, RuntimeData.getInstance().getURL("/api/user_audios/create"), params("content_type", tag, "title", title, "file_oss_url", url, "duration", duration), callback);
    }

    @Override
    public void logoutUser(RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/users/logout"), params(), callback);
    }

    @Override
    public void loadReward(RequestDataCallback<RewardP> callback) {
        HTTPCaller.Instance().get(RewardP.class, url("/api/rewards"), callback);
    }

    @Override
    public void claimReward(int id, String type, String from, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/rewards/receive"), params("id", id, "type", type, "from", from), callback);
    }

    @Override
    public void requestApiUrl(String url, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().get(BaseProtocol.class, RuntimeData.getInstance().getURL(url.replace("api://", "/")), callback);
    }

    @Override
    public void sendRalvavel(int title, String desc, String categoryId, String userId, int type, RequestDataCallback<AccosstingP> callback) {
        HTTPCaller.Instance().post(AccosstingP.class, RuntimeData.getInstance().getURL("/api/accost_messages/create"), params("title", title, "desc", desc, "category_id", categoryId, "user_id", userId, "type", type), callback);
    }

    @Override
    public void loadRalvavelHistory(RequestDataCallback<AccosstingP> callback) {
        HTTPCaller.Instance().get(AccosstingP.class, url("/api/accost_messages/replies"), callback);
    }

    @Override
    public void signIn(RequestDataCallback<SignIn> callback) {
        HTTPCaller.Instance().post(SignIn.class, RuntimeData.getInstance().getURL("/api/sign_ins/create"), params(), callback);
    }

    @Override
    public void loadCometUrl(RequestDataCallback<CometUrl> callback, int flag) {
        HTTPCaller.Instance().get(CometUrl.class, url("/api/users/comet_url", "flag", flag), callback);
    }

    @Override
    public void loadRalvavelByType(int type, RequestDataCallback<AccosstingP> callback) {
        HTTPCaller.Instance().get(AccosstingP.class, url("/api/accost_messages", "type", type), callback);
    }

    @Override
    public void loadGuardPopup(String userId, RequestDataCallback<GuardPopup> callback) {
        HTTPCaller.Instance().get(GuardPopup.class, url("/api/guards/popup", "user_id", userId), callback);
    }

    @Override
    public void loadDynamicListByTag(DynamicListP dynamicListP, String source, RequestDataCallback<DynamicListP> callback) {
        HTTPCaller.Instance().get(DynamicListP.class, url("/api/feeds", "page", dynamicListP.getCurrent_page() + 1, "source", source), callback);
    }

    @Override
    public void likeDynamic(String type, String userId, RequestDataCallback<Like> callback) {
        HTTPCaller.Instance().post(Like.class, RuntimeData.getInstance().getURL("/api/feeds/like"), params("feed_id", type, "from", userId), callback);
    }

    @Override
    public void blockUser(int userId, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/blacks/create"), params("user_id", userId), callback);
    }

    @Override
    public void loadConsetAll(int userId, RequestDataCallback<Consetall> callback) {
        HTTPCaller.Instance().get(Consetall.class, url("/api/users/consent", "user_id", userId), callback);
    }

    @Override
    public void loadBlockedList(UserListP userP, RequestDataCallback<UserListP> callback) {
        HTTPCaller.Instance().get(UserListP.class, url("/api/blacks", "page", userP.getCurrent_page() + 1), callback);
    }

    @Override
    public void loadRealPersonAuth(RequestDataCallback<RealPersonAuth> callback) {
        HTTPCaller.Instance().get(RealPersonAuth.class, url("/api/users/real_person_auth"), callback);
    }

    @Override
    public void submitRealPersonAuth(String content, RequestDataCallback<RealPersonAuth> callback) {
        HTTPCaller.Instance().post(RealPersonAuth.class, RuntimeData.getInstance().getURL("/api/users/real_person_auth"), params("content", content), callback);
    }

    @Override
    public void loadChatAsk(RequestDataCallback<ChatAskP> callback) {
        HTTPCaller.Instance().post(ChatAskP.class, RuntimeData.getInstance().getURL("/api/users/chat_ask"), params(), callback);
    }

    @Override
    public void loadChatSpeed(RequestDataCallback<ChatSpeedP> callback) {
        HTTPCaller.Instance().get(ChatSpeedP.class, url("/api/speed_dating/users"), callback);
    }

    @Override
    public void loadCommonWord(String messageType, RequestDataCallback<CommondWordP> callback) {
        HTTPCaller.Instance().get(CommondWordP.class, url("/api/fast_words", "message_type", messageType), callback);
    }

    @Override
    public void loadUserByToken(String addressCallback, RequestDataCallback<User> callback) {
        HTTPCaller.Instance().post(User.class, RuntimeData.getInstance().getURL("/api/users/token_login"), params("address_callback", addressCallback), callback);
    }

    @Override
    public void loadSignInList(RequestDataCallback<SignInListP> callback) {
        HTTPCaller.Instance().get(SignInListP.class, url("/api/sign_ins"), callback);
    }

    @Override
    public void uploadIdCard(String idCard, String imageFront, String imageBack, String recruiterCode, RequestDataCallback<UploadIdCard> callback) {
        HTTPCaller.Instance().post(UploadIdCard.class, RuntimeData.getInstance().getURL("/api/users/idcard_auth"), params("id_card", idCard, "image_front", imageFront, "image_back", imageBack, "recruiter_code", recruiterCode), callback);
    }

    @Override
    public void reportFishClick(String id, String clickFrom, String action, RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().post(GeneralResultP.class, RuntimeData.getInstance().getURL("/api/fishes/click"), params("id", id, "click_from", clickFrom, "action", action), callback);
    }

    @Override
    public void loadCommonWordList(int source, RequestDataCallback<CommondWordP> callback) {
        HTTPCaller.Instance().get(CommondWordP.class, url("/api/fast_words", "source", source), callback);
    }

    @Override
    public void loadDynamicConfig(RequestDataCallback<DynamicConfiguration> callback) {
        HTTPCaller.Instance().get(DynamicConfiguration.class, url("/api/feeds/config"), callback);
    }

    @Override
    public void loadFastWords(RequestDataCallback<FastWordListP> callback) {
        HTTPCaller.Instance().get(FastWordListP.class, url("/api/fast_words/system"), callback);
    }

    @Override
    public boolean isRealNameVerified() {
        return BaseRuntimeData.getInstance().getUser().getReal_person_status() == 1;
    }

    @Override
    public void loadCoverVideo(String photoUrl, String sessionId, RequestDataCallback<CoverVideo> callback) {
        HTTPCaller.Instance().post(CoverVideo.class, RuntimeData.getInstance().getURL("/api/users/cover_video"), params("photo_url", photoUrl, "session_id", sessionId), callback);
    }

    @Override
    public void loadLoversGift(String userId, RequestDataCallback<LoversGift> callback) {
        HTTPCaller.Instance().get(LoversGift.class, url("/api/gifts/lovers", "user_id", userId), callback);
    }

    @Override
    public void cancelAccount(RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().post(GeneralResultP.class, RuntimeData.getInstance().getURL("/api/users/cancel"), params(), callback);
    }

    @Override
    public void loadAlbumById(String userId, RequestDataCallback<AlbumListP> callback) {
        HTTPCaller.Instance().get(AlbumListP.class, url("/api/albums", "user_id", userId), callback);
    }

    @Override
    public void loadReplyImages(RequestDataCallback<ReplyImageListP> callback) {
        HTTPCaller.Instance().get(ReplyImageListP.class, url("/api/accost_messages/images"), callback);
    }

    @Override
    public void loadDynamicListFor(String defaultText, DynamicListP dynamicListP, RequestDataCallback<DynamicListP> callback) {
        HTTPCaller.Instance().get(DynamicListP.class, url("/api/feeds", "default_text", defaultText, "user_id", dynamicListP.getUserId() > 0 ? dynamicListP.getUserId() : null, "page", dynamicListP.getFeeds() == null ? 1 : dynamicListP.getCurrent_page() + 1), callback);
    }

    @Override
    public void loadUserOption(String prefix, RequestDataCallback<UserOptionP> callback) {
        HTTPCaller.Instance().get(UserOptionP.class, url("/api/users/options", "prefix", prefix), callback);
    }

    @Override
    public void submitProfile(Map<String, String> params, RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().post(GeneralResultP.class, RuntimeData.getInstance().getURL("/api/users/update"), params(params), callback);
    }

    @Override
    public void loadMyInfo(RequestDataCallback<User> callback) {
        HTTPCaller.Instance().get(User.class, url("/api/users/mine"), callback);
    }

    @Override
    public void requestPasswordReset(String newPassword, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/users/password"), params("new_password", newPassword), callback);
    }

    @Override
    public void loadRecommendUser(RequestDataCallback<User> callback) {
        HTTPCaller.Instance().get(User.class, url("/api/users/recommend_user"), callback);
    }

    @Override
    public void sendVerifyMessage(String hongbaoId, String nextMessageId, String password, int a, String usdt, String requirement, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/red_packets/verify"), params("hongbao_id", hongbaoId, "next_message_id", nextMessageId, "password", password, "a", a, "usdt", usdt, "requirement", requirement), callback);
    }

}
