package app.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.BaseActivity;
import com.app.activity.CoreActivity;
import com.app.activity.SimpleCoreActivity;
import com.app.base.R;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.WeexCallbackDataB;
import com.app.model.dao.DaoManager;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.form.PayForm;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.AuthVersion;
import com.app.model.protocol.bean.ClientUrl;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Fish;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.Operation;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserForm;
import com.app.model.protocol.bean.UserTa;
import com.app.util.BaseUtil;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;
import com.app.util.WeexUtil;
import com.app.views.GiftView;

import action.ActionCallback;
import alipay.AlipayManager;
import app.api.Analytics;
import app.api.ApiFactory;
import core.PageLauncher;
import core.RouterApi;
import app.dialog.WebViewDialog;
import app.download.DownloadTask;
import app.download.Downloader;
import engine.AudioEngine;
import app.websocket.EventBusHolder;
import executor.AppExecutors;
import com.alibaba.fastjson.JSONException;
import app.pay.MiniProgramPayManager;
import toast.ToastHelper;
import app.weex.WeexCallbackListener;
import app.wxpay.WxPayManager;

import java.util.List;
import java.util.Map;

/**
 * 路由基础功能
 * 根据Url跳转Activity界面和打开web界面
 */
public abstract class BaseFunctionRouter extends UrlRouter implements RouterApi {

    /**
     * Only setNavCallback and clearNavCallback touch this field here; it is public, so other code
     * may read or replace it.
     */
    public ActionCallback navCallback;
    /**
     * The dialog most recently created by openWebViewDialog. A visible or added one is dismissed
     * before a new dialog takes its place, so only one is tracked at a time.
     */
    public WebViewDialog webViewDialog;
    /**
     * Handed to each WebViewDialog when openWebViewDialog creates it. Assigning a new value later
     * does not reach a dialog that is already showing, because that dialog kept the reference it
     * was given.
     */
    public ActionCallback dialogCallback;
    /**
     * This class never assigns the audio engine. It stays null unless other code sets the public
     * field, and hasBridge reports exactly that.
     */
    public AudioEngine bridge;
    /**
     * Assigned only by initCamera. unregisterCameraCallback checks it for null, so calling that
     * before initCamera does nothing.
     */
    public CameraManager cameraManager;


    public AudioEngine getBridge() {
        return bridge;
    }

    /**
     * Runs the parent setup, then connects the event bus before the debug flag is applied.
     */
    @Override
    public void initDebugSettings() {
        super.initDebugSettings();
        EventBusHolder.getBus().connect();
        // 启动时按本地开关切换debug模式
        boolean b = SPManager.getInstance().getBoolean("launcher_start_debug");
        // The stored launcher_start_debug flag is applied only when debug is currently off. It can
        // switch debug on, but it never switches an enabled debug mode off; for example, config
        // true with a stored false stays true.
        if (!getNavigator().getConfig().getDebug()) {
            getNavigator().getConfig().setDebug(b);
        }
    }

    /**
     * 第三方登录，成功后把登录信息回调给Weex
     */
    @Override
    public void thirdPartyLogin(ThirdLogin thirdLogin, String callbackId, final WeexCallbackListener callback) {
        // Sends the login request asynchronously. A null response is dropped without any message.
        // Error 0 builds a payload for Weex, and any other error code shows error_reason as a
        // layout toast on the current activity without calling the callback.
        ApiFactory.getUserApi().thirdLogin(thirdLogin, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User object) {

                if (object == null) return;
                if (object.getError() == 0) {
                    MLog.i("devlog", "第三方登录成功 sid:" + object.getSid() + " callback:" + callback);
                    // The callback may be null; login still succeeds then, but nothing is returned
                    // to Weex.
                    if (callback != null) {
                        WeexCallbackDataB weexCallbackDataB = new WeexCallbackDataB();
                        // A JSONException while filling the payload is only printed, so the
                        // callback still fires with whatever fields were put before the failure.
                        try {
                            weexCallbackDataB.put("sid", object.getSid());
                            weexCallbackDataB.put("user_id", Integer.valueOf(object.getId()));
                            weexCallbackDataB.put("mobile", object.getMobile());
                            weexCallbackDataB.put("is_profile_complete", Boolean.valueOf(object.isIs_profile_complete()));
                            MLog.i("devlog", "设置sid");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MLog.i("devlog", "回掉。。。。");
                        // callbackId is passed back unchanged so Weex can match this payload to
                        // its original request.
                        callback.weexCallback(callbackId, weexCallbackDataB);
                    }
                } else {
                    ToastHelper.getInstance().showLayoutToast(RuntimeData.getInstance().getCurrentActivity(), object.getError_reason(),
                            R.layout.toast_msg, R.id.txt_toast_message);
                }
            }
        });
    }

    @Override
    public void fetchGeneralResult(RequestDataCallback<GeneralResultP> requestDataCallback) {
        ApiFactory.getUserApi().fetchGeneralResult(requestDataCallback);
    }

    public void setNavCallback(ActionCallback callback) {
        this.navCallback = callback;
    }

    public void clearNavCallback() {
        this.navCallback = null;
    }

    /**
     * Unbinds the push client id that RuntimeData currently holds. The null callback means the
     * server's answer is ignored.
     */
    @Override
    public void unbindPushCid() {
        ApiFactory.getUserApi().unbindCid(RuntimeData.getInstance().getCid(), null);
    }

    @Override
    public void initCamera() {
        RuntimeData.getInstance().getAppConfig().getDebug();
        // Beyond camera setup, this forces the navigator config api_version to "2.0" and loads
        // user info before registering the availability listener.
        getNavigator().getConfig().api_version = "2.0";

        BaseRuntimeData.getInstance().initUserInfo();

        // The camera service is taken from RuntimeData's context. Calling initCamera again
        // replaces the field with a fresh lookup.
        cameraManager = (CameraManager) RuntimeData.getInstance().getContext().getSystemService(Context.CAMERA_SERVICE);
        // A null handler makes CameraManager deliver availability events on the calling thread's
        // looper, so initCamera should run on a thread that has one, such as the main thread.
        cameraManager.registerAvailabilityCallback(cameraCallback, null);
    }

    @Override
    public void unregisterCameraCallback() {
        if (cameraManager != null) {
            cameraManager.unregisterAvailabilityCallback(cameraCallback);
        }
    }

    /**
     * Writes camera_is_used into the navigator store on every availability event for any camera
     * id. The flag therefore holds only the latest event. Example: camera 1 becomes unavailable
     * (TRUE), then camera 0 becomes available (FALSE); the stored value is FALSE.
     */
    public CameraManager.AvailabilityCallback cameraCallback = new CameraManager.AvailabilityCallback() {
        @Override
        public void onCameraAvailable(String cameraId) {
            super.onCameraAvailable(cameraId);
            MLog.i("camlog", "onCameraAvailable " + cameraId);
            navigator.putValue("camera_is_used", Boolean.FALSE);
        }

        @Override
        public void onCameraUnavailable(String cameraId) {
            super.onCameraUnavailable(cameraId);
            MLog.i("camlog", "onCameraUnavailable " + cameraId);
            navigator.putValue("camera_is_used", Boolean.TRUE);
        }
    };

    /**
     * Reads camera_is_used from the Analytics store. A null value counts as false, and any
     * exception, such as a stored value that is not a Boolean, also yields false.
     */
    public boolean isCameraUsed() {
        boolean isUsed = false;
        try {
            Object tmp = Analytics.getInstance().getValue("camera_is_used", false);
            if (tmp == null) {
                tmp = false;
            }
            isUsed = (Boolean) tmp;
        } catch (Exception e) {
            isUsed = false;
        }
        return isUsed;
    }

    /**
     * True only when the navigator holds an AuthVersion under auth_version whose is_auth_version
     * is set. The value is read with the flag false, so it stays stored. A missing value gives
     * false, which selects the plain variants of the friends, fans and chat screens in
     * handleAppUrl.
     */
    public boolean isAuthVersion() {
        AuthVersion version = (AuthVersion) getNavigator().getValue("auth_version", false);
        return version != null && version.isIs_auth_version();
    }

    public boolean hasBridge() {

        boolean hasBridge = bridge != null;
        return hasBridge;
    }

    @JavascriptInterface
    public String getClientUrl(String value) {

        MLog.i("devlog", "111回掉客户端:" + value);

        getNavigator().getTaskNavigator().openUrl(value);

        return "JsCallback";
    }

    @Override
    public boolean startPay(PayForm form) {
        // payType must be non-null because equals is called on it. Both mini-program types, Alipay
        // and WeChat, go to MiniProgramPayManager; any other value, such as "netpay_alipay", falls
        // through to the parent's startPay.
        if (form.payType.equals("netpay_alipay_xcx")) {
            // 支付宝小程序支付
            return MiniProgramPayManager.getInstance().pay(form);
        } else if (form.payType.equals("netpay_weixin_xcx")) {
            // 微信小程序支付
            return MiniProgramPayManager.getInstance().pay(form);
        } else {
            return super.startPay(form);
        }
    }

    @Override
    public void requestPayment(String url, RequestDataCallback<PaymentsP> callback) {
        ApiFactory.getPayApi().getPayments(url, callback);
    }

    @Override
    public void reportPaymentError(String value1, String value2, String value3, String value4, RequestDataCallback<GeneralResultP> callback) {
        // The four values are forwarded unchanged and in the same order to sendPayRequest.
        ApiFactory.getPayApi().sendPayRequest(value1, value2, value3, value4, callback);
    }

    /**
     * 支付宝支付
     */
    @Override
    public boolean startAlipaySdk(final PayForm form) {
        MLog.i("devlog", "开启支付宝支付");
        return AlipayManager.getInstance().pay(form);
    }

    /**
     * 微信支付
     */
    @Override
    public boolean startWeixinPay(final PayForm form) {
        MLog.i("devlog", "3333 开启微信支付");
        return WxPayManager.getInstance().pay(form);
    }

    @Override
    public void onLoginSuccess(String userId) {
        // Opens the per-user local database with the navigator's context.
        MLog.i("devlog", "BaseFunctionRouterImpl openDb 11111 context:" + getNavigator().getContext() + " userId:" + userId);
        // An empty or null userId skips opening the database entirely.
        if (!TextUtils.isEmpty(userId)) {
            DaoManager.instance().open(getNavigator().getContext(), userId, null);
        }
    }

    @Override
    public boolean handleAppUrl(String url, String reason, WeexCallbackListener callback) {

        // The parent router gets the first chance. Only URLs it does not claim reach the prefix
        // checks below.
        if (super.handleAppUrl(url, reason, callback)) {
            return true;
        }

        // An empty or null url is reported as handled without any action.
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        // Prefixes are tested in source order with startsWith, so a longer path must come before
        // any shorter prefix of it. main/home reuses the chat list opener with the optional key
        // query.
        if (url.startsWith("app://main/home")) {
            ClientUrl clientUrl = new ClientUrl(url);
            String key = clientUrl.getQuery("key");
            openChatList(key);
            return true;
        }

        if (url.startsWith("app://open_notice")) {
            BaseUtil.openSetting(RuntimeData.getInstance().getContext());
            return true;
        }

        if (url.startsWith("app://soft_versions/upgrades")) {
            getNavigator().setSoftVersionsOpen(true);
            return true;
        }
        if (url.startsWith("app://users/feeds")) {
            openMyFeeds();
            return true;
        }

        // Album URLs are claimed and return true without opening anything.
        if (url.startsWith("app://albums")) {
            return true;
        }

        if (url.startsWith("app://online_service")) {
            openOnlineService(2);
            return true;
        }
        if (url.startsWith("app://users/beauty_properties")) {
            openBeautyProperties();
            return true;
        }

        if (url.startsWith("app://users/profile")) {
            ClientUrl clientUrl = new ClientUrl(url);
            String user_id = clientUrl.getQuery("user_id");
            String open = clientUrl.getQuery("open");
            // 缓存要打开的Tab
            if (!TextUtils.isEmpty(open)) {
                getNavigator().putValue("open", open);
            }
            if (!TextUtils.isEmpty(user_id)) {
                openProfile(Integer.parseInt(user_id));
            }
            return true;
        }
        if (url.startsWith("app://users/complete_profile")) {
            openCompleteProfile();
            return true;
        }

        if (url.startsWith("app://users/mobile_auth")) {
            openMobileAuth();
            return true;
        }
        if (url.startsWith("app://users/setting")) {
            openSetting();
            return true;
        }

        if (url.startsWith("app://users/auth_info")) {
            openAuthInfo();
            return true;
        }
        // Without an open query the plain editor opens. Otherwise the query value picks the tab;
        // for example, open=avatar calls openEditProfileTab("avatar").
        if (url.startsWith("app://users/edit_profile")) {
            //编辑个人信息
            String type = new ClientUrl(url).getQuery("open");
            if (TextUtils.isEmpty(type)) {

                openEditProfile();
            } else {
                openEditProfileTab(type);
            }
            return true;
        }

        if (url.startsWith("app://users/charm")) {
            openCharm();
            return true;
        }

        if (url.startsWith("app://users/fortune")) {
            openFortune();
            return true;
        }

        if (url.startsWith("app://users/visitors")) {
            openVisitors();
            return true;
        }

        if (url.startsWith("app://groups/list")) {
            //我的群聊
            openGroupList();
            return true;
        }

        if (url.startsWith("app://followings")) {
            //我的关注
            final ClientUrl clientUrl = new ClientUrl(url);
            // type is null when the query is absent and is passed on as it is.
            String type = clientUrl.getQuery("type");
            openFollowings(type);
            return true;
        }

        // The auth-version flag picks between the two friends screens; the same switch is used for
        // fans and for chats/send.
        if (url.startsWith("app://friends")) {
            //我的好友
            if (isAuthVersion()) {
                openFriends();
            } else {
                openFriendsPlain();
            }
            return true;
        }
        if (url.startsWith("app://chats/send")) {
            final ClientUrl clientUrl = new ClientUrl(url);
            String user_id = clientUrl.getQuery("receiver_id");
            if (TextUtils.isEmpty(user_id)) {
                return true;
            }
            String open = clientUrl.getQuery("open");
            UserForm form = new UserForm(Integer.parseInt(user_id), open, "url");
            if (isAuthVersion()) {
                openChatWithForm(form);
            } else {
                openChatFromForm(form);
            }
            return true;
        }

        if (url.startsWith("app://advises")) {
            openAdvises();
            return true;
        }

        if (url.startsWith("app://guards/ranking")) {
            // 守护榜
            ClientUrl clientUrl = new ClientUrl(url);
            final String userID = clientUrl.getQuery("user_id");
            if (TextUtils.isEmpty(userID)) {
                return true;
            }
            return true;
        }

        if (url.startsWith("app://guards")) {
            // 添加守护
            openGuards();
            return true;
        }

        if (url.startsWith("app://invite")) {
            ClientUrl clientUrl = new ClientUrl(url);
            final String type = clientUrl.getQuery("type");
            String[] split = url.split("app://invite");
            String params = "";
            if (split.length > 1 && !TextUtils.isEmpty(split[1])) {
                params = split[1].substring(1);
            }
            if (!TextUtils.isEmpty(type)) {
                openInvite(type, params);
            }
            return true;
        }

        if (url.startsWith("app://users/noble_setting")) {
            openNobleSetting();
            return true;
        }

        // The dialog opens only when type is present. change may be null and is passed first.
        if (url.startsWith("app://dialogs/fast")) {
            ClientUrl clientUrl = new ClientUrl(url);
            String type = clientUrl.getQuery("type");
            String configChange = clientUrl.getQuery("change");
            if (!TextUtils.isEmpty(type)) {
                openFastDialog(configChange, type);
            }
            return true;
        }

        // Unlike most branches, a missing user_id or type returns false, so the URL counts as not
        // handled. The callee User carries only its id and goes to showCallDialog through
        // ApiFactory's function router, not through this instance.
        if (url.startsWith("app://dialogs/call")) {
            ClientUrl clientUrl = new ClientUrl(url);
            //被叫ID
            String user_id = clientUrl.getQuery("user_id");
            String type = clientUrl.getQuery("type");
            String confirm = clientUrl.getQuery("confirm");
            if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(type)) {
                return false;
            }
            User call = new User();
            call.setId(Integer.parseInt(user_id));
            ApiFactory.getFunctionRouter().showCallDialog(call, type, confirm);
            return true;
        }

        // Finishes the current activity only when Util.isActivityUseable accepts it, yet reports
        // false to the caller either way.
        if (url.startsWith("app://go_back")) {
            Activity activity = RuntimeData.getInstance().getCurrentActivity();
            if (Util.isActivityUseable(activity)) {
                activity.finish();
            }
            return false;
        }
        if (url.startsWith("app://toast")) {
            handleToastUrl(url);
            return true;
        }

        // The explicit vip exclusion stops daily_bonus/vip from matching the plain bonus branch.
        // Both bonus branches pass a null InterAction.
        if (url.startsWith("app://daily_bonus") && !url.startsWith("app://daily_bonus/vip")) {
            showDailyBonus(null);
            return true;
        }

        if (url.startsWith("app://daily_bonus/vip")) {
            showVipBonus(null);
            return true;
        }

        if (url.startsWith("app://about_us")) {
            openAboutUs();
            return true;
        }

        // Goes through cancelAccount, which calls onAccountCancelled only after a successful
        // response.
        if (url.startsWith("app://users/cancellation")) {
            cancelAccount();
            return true;
        }

        if (url.startsWith("app://ring_messages")) {
            openRingMessages();
            return true;
        }

        if (url.startsWith("app://blacks")) {
            //黑名单
            openBlacks();
            return true;
        }

        if (url.startsWith("url://m/bills")) {
            // 我的账单
            return true;
        }

        if (url.startsWith("app://users/idcard_auth")) {
            // 实名认证
            openIdcardAuth();
            return true;
        }

        if (url.startsWith("app://users/alipay_auth ")) {
            // 支付宝认证
            return true;
        }

        if (url.startsWith("app://fans")) {
            // 粉丝列表
            if (isAuthVersion()) {
                openFans();
            } else {
                openFansPlain();
            }
            return true;
        }

        if (url.startsWith("app://users/golden")) {
            openGolden();
            return true;
        }

        if (url.startsWith("app://users/real_person_auth")) {
            // 真人认证
            openRealPersonAuth();
            return true;
        }

        if (url.startsWith("app://chats/list")) {
            // 我的消息列表
            ClientUrl clientUrl = new ClientUrl(url);
            String key = clientUrl.getQuery("key");
            openChatList(key);
            return true;
        }

        // Title selection: the logged-in user's own id gives 我的动态; otherwise sex 0 gives 她的动态, any
        // other number gives 他的动态, and a missing sex leaves the title unset. Example: user_id=9,
        // sex=0 while logged in as 5 gives 她的动态. A non-numeric sex or user_id throws from
        // parseInt.
        if (url.startsWith("app://feeds")) {
            // 他人的动态
            ClientUrl clientUrl = new ClientUrl(url);
            String user_id = clientUrl.getQuery("user_id");
            String sex = clientUrl.getQuery("sex");
            if (TextUtils.isEmpty(user_id)) {
                return true;
            }

            User user = new User();
            user.setId(Integer.parseInt(user_id));

            UserTa userTa = new UserTa();
            userTa.setUser(user);
            // Requires BaseRuntimeData to hold a non-null user, since its id is read directly.
            if (BaseRuntimeData.getInstance().getUser().getId() == user.getId()) {
                userTa.setTitle("我的动态");
            } else {
                if (!TextUtils.isEmpty(sex)) {
                    if (Integer.parseInt(sex) == 0) {
                        userTa.setTitle("她的动态");
                    } else {
                        userTa.setTitle("他的动态");
                    }
                }
            }
            openUserFeeds(userTa);
            return true;
        }

        if (url.startsWith("app://users/send/feed")) {
            // 发布动态
            openSendFeed();
            return true;
        }

        if (url.startsWith("app://groups/enter")) {
            // 进入群聊
            ClientUrl clientUrl = new ClientUrl(url);
            // id and name may be null and are passed on as they are.
            String id = clientUrl.getQuery("id");
            String title = clientUrl.getQuery("name");
            enterGroup(id, title);
            return true;
        }

        if (url.startsWith("app://users/audio_price")) {
            // 语音价格
            openAudioPrice();
            return true;
        }

        if (url.startsWith("app://users/privacy_settings")) {
            // 隐私设置
            openPrivacySettings();
            return true;
        }

        if (url.startsWith("app://chats/match")) {
            // 偶遇
            openMatch();
            return true;
        }

        if (url.startsWith("app://users/complete_reward")) {
            // 完成资料奖励
            openCompleteReward();
            return true;
        }

        if (url.startsWith("app://users/chat_settings")) {
            //聊天设置
            openChatSettings();
            return true;
        }

        if (url.startsWith("app://fast_messages/audio")) {
            ClientUrl clientUrl = new ClientUrl(url);
            final String id = clientUrl.getQuery("id");
            openFastAudio(id);
            return true;
        }

        if (url.startsWith("app://fast_messages/image")) {
            ClientUrl clientUrl = new ClientUrl(url);
            final String id = clientUrl.getQuery("id");
            openFastImage(id);
            return true;
        }

        if (url.startsWith("app://fast_messages/text")) {
            ClientUrl clientUrl = new ClientUrl(url);
            final String id = clientUrl.getQuery("id");
            openFastText(id);
            return true;
        }

        if (url.startsWith("app://fast_messages/transfer")) {
            ClientUrl clientUrl = new ClientUrl(url);
            final String id = clientUrl.getQuery("id");
            openFastTransfer(id);
            return true;
        }

        if (url.startsWith("app://fast_messages")) {
            openFastMessages();
            return true;
        }

        if (url.startsWith("app://video/home")) {
            openVideoHome();
            return true;
        }

        return false;
    }

    @Override
    public void openVideoHome() {
        PageLauncher.openVideoHome(this);
    }

    public final void handleToastUrl(String url) {
        ClientUrl clientUrl = new ClientUrl(url);
        String content = clientUrl.getQuery("content");
        String close_popup = clientUrl.getQuery("close_popup");//为2时关闭当前页面

        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity instanceof CoreActivity) {
            if (TextUtils.equals("2", close_popup)) {
                if (!activity.getClass().getSimpleName().equalsIgnoreCase(RuntimeData.getInstance().getAppConfig().mainActivity.getSimpleName())) {
                    activity.finish();
                }
            }
        }

        if (!TextUtils.isEmpty(content)) {
            // showToast waits 350 ms before looking up the activity, so after a finish the message
            // lands on whichever activity is current by then.
            showToast(content);
        }
    }

    @Override
    public void showToast(final String message) {
        // The current activity is looked up only when the delayed runnable runs. If it is not a
        // CoreActivity at that moment, the message is dropped.
        AppExecutors.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
                if (currentActivity instanceof CoreActivity) {
                    ((CoreActivity) currentActivity).showToast(message);
                }
            }
        }, 350L);
    }

    @Override
    public void openUserProfile(User user) {
        PageLauncher.openUserProfile(this, user);
    }

    public boolean handleApiUrl(String url) {
        // The request is asynchronous and errorCallback handles the reply. The method returns
        // false before any response arrives.
        ApiFactory.getUserApi().requestApiUrl(url, errorCallback);
        return false;
    }

    /**
     * Calls the parent callback first, then branches on error_code: -401 and -402 show recharge,
     * -2 shows a tip popup, and -403 is ignored. Every other code, 0 included, opens error_url
     * when it is non-empty and toasts error_reason on a BaseActivity. A null response does
     * nothing.
     */
    public RequestDataCallback<BaseProtocol> errorCallback = new RequestDataCallback<BaseProtocol>() {
        @Override
        public void dataCallback(BaseProtocol object) {
            super.dataCallback(object);
            if (object != null) {
                if (object.getError_code() == -401 || object.getError_code() == -402) {
                    // 弹出充值
                    showRecharge(object.getRecharge());
                } else if (object.getError_code() == -2) {
                    // 弹出提示框
                    showTipPopup(object.getTip_popup());
                } else if (object.getError_code() == -403) {
                    return;
                } else {
                    if (!TextUtils.isEmpty(object.getError_url())) {
                        openErrorUrl(object.getError_url());
                    }

                    AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
                    if (activity instanceof BaseActivity) {
                        if (!TextUtils.isEmpty(object.getError_reason())) {
                            ((BaseActivity) activity).showToast(object.getError_reason());
                        }
                    }
                }
            }
        }
    };

    /**
     * 显示充值
     */
    public abstract void showRecharge(Recharge info);

    // 群成员列表 (AppNavigator 打开 GroupMembersActivity)
    public void openGroupMembers(int groupId, String from) {
    }

    public void cancelAccount() {
        // Only a non-null, successful response calls onAccountCancelled. Failures and null
        // responses end quietly.
        ApiFactory.getUserApi().cancelAccount(new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                if (object == null) {
                    return;
                }
                if (object.isSuccess()) {
                    onAccountCancelled();
                }
            }
        });
    }

    @Override
    public void checkUpgrade(boolean isBackground, RequestDataCallback<UpdateP> requestDataCallback) {
        // POSTs without parameters to the upgrade endpoint resolved through RuntimeData.getURL and
        // parses the reply as UpdateP.
        String url = RuntimeData.getInstance().getURL("/api/soft_versions/upgrade");
        HTTPCaller.Instance().post(UpdateP.class, url, null, requestDataCallback);
    }

    @Override
    public void downloadApk(String url, String updateInfo, String serviceLevel, boolean isForce) {
        DownloadTask task = new DownloadTask();
        task.setUrl(url);
        // The navigator keeps a marker keyed by the download url while a download runs. It is read
        // here with the flag false, so the check leaves it in place.
        String download = (String) getNavigator().getValue(url, false);
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        // A present marker means the same url is already downloading: the user sees 正在下载中 and no
        // second download starts.
        if (!TextUtils.isEmpty(download)) {
            if (activity != null && activity instanceof CoreActivity) {
                // 正在下载
                ((CoreActivity) activity).showToast("正在下载中");
            }
            return;
        }
        if (activity != null && activity instanceof CoreActivity) {
            // 开始下载
            ((CoreActivity) activity).showToast("开始下载");
        }
        // The marker is stored before the Downloader starts, so a repeated call arriving during
        // start-up is already blocked.
        getNavigator().putValue(url, "exist");
        new Downloader(task, new Downloader.DownloadListener2() {
            @Override
            public void onDownloadCancel() {
                // Cancel, error and success each read the marker with the flag true to remove it,
                // so the same url can be downloaded again afterwards.
                getNavigator().getValue(url, true);
            }

            @Override
            public void onError() {
                // 下载失败也移除下载标记, 以便重新下载
                getNavigator().getValue(url, true);
            }

            @Override
            public void onDownloadStart(DownloadTask downloadTask) {
                downloadTask.setNotificationTitle("应用");
            }

            @Override
            public void onDownloadSuccess(DownloadTask downloadTask) {
                // If Analytics holds an apk_fish_click record, it is reported with source "apk"
                // before the installer opens the downloaded file. The report's result is ignored.
                Fish click = (Fish) Analytics.getInstance().getValue("apk_fish_click", true);
                if (click != null) {
                    // 记录APK的点击来源
                    ApiFactory.getUserApi().reportFishClick(click.getId(),
                            click.getClick_from(), "apk",
                            new RequestDataCallback<GeneralResultP>() {
                                @Override
                                public void dataCallback(GeneralResultP object) {
                                    super.dataCallback(object);
                                }
                            });
                }
                Util.openAPK(RuntimeData.getInstance().getContext(), downloadTask.getFilePath());
                // 取出并移除下载标记
                getNavigator().getValue(url, true);
            }
        }).start();
    }

    @Override
    public void loadPage(String url, String title, String reason, WeexCallbackListener callback, boolean matchApp, boolean isModule) {
        MLog.i("devlog", "openWeex:" + url + "  callback:" + callback);
        // An empty or null url finishes the navigator's current activity instead of loading
        // anything.
        if (TextUtils.isEmpty(url)) {
            navigator.getCurrentActivity().finish();
            return;
        }

        if (url.startsWith("tab://")) {
            String route = RuntimeData.getInstance().getWeexAdapter().getTabUrl(url);
            url = TextUtils.isEmpty(route) ? url : route;
        }

        if (url.startsWith("www.") || url.startsWith("http://") || url.startsWith("https://")) {
            if (getTaskNavigator() != null) {
                getTaskNavigator().openPage(url, title, matchApp);
            } else {
                openUrl(url, (url.startsWith("http://")));
            }
        } else if (url.startsWith("apk://")) {
            // http协议
            downloadApk(url.replace("apk://", "http://"), "", "", false);
        } else if (url.startsWith("apks://")) {
            // https协议
            downloadApk(url.replace("apks://", "https://"), "", "", false);
        } else if (url.startsWith("browser://")) {
            // Both browser schemes rely on toRealUrl for the scheme or path conversion.
            openBrowser(toRealUrl(url));
        } else if (url.startsWith("browsers://")) {
            openBrowser(toRealUrl(url));
        } else if (url.startsWith("url://")) {
            // http协议
            if (url.equals("url://m/products/diamond")) {
                openUrlDiamond(url, true);
            } else if (url.equals("url://m/users/wallet")) {
                openUrlWallet(url, true);
            } else {
                openUrl(url, true);
            }
        } else if (url.startsWith("urls://")) {
            // https协议
            openUrl(url, false);
        } else if (url.startsWith("app://")) {
            // 应用程序协议
            handleAppUrl(url, reason, callback);
        } else if (url.startsWith("js://") || url.endsWith(".js")) {
            if (getTaskNavigator() != null) {
                getTaskNavigator().openPage(url, title, matchApp);
            }
        } else if (url.startsWith("tabbar://")) {
            //跳到首页的某个Tab
            openTabbar(url);
        } else if (url.startsWith("task://")) {
            //路由
            if (getTaskNavigator() != null) {
                getTaskNavigator().openTask(toRealUrl(url), title, true, true);
            }
        } else if (url.startsWith("view://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startNewTask(intent);
        } else if (url.startsWith("api://")) {
            //请求接口
            handleApiUrl(url);
        } else if (url.startsWith("popup://")) {
            //弹出网页对话框
            openWebViewDialog(url);
        } else if (url.startsWith("tel:")
                || url.startsWith("mailto:")
                || url.startsWith("geo:")
        ) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startNewTask(intent);
        } else {
            // An unrecognised scheme shows the qr_invalid toast only when the current activity is
            // a SimpleCoreActivity; otherwise nothing happens.
            AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
            if (RuntimeData.getInstance().getCurrentActivity() != null && activity instanceof SimpleCoreActivity) {
                ((SimpleCoreActivity) activity).showToast(com.app.core.R.string.qr_invalid);
            }
        }
    }

    private void startNewTask(Intent intent) {
        // The intent is started from RuntimeData's context, which need not be an activity.
        // Starting from a non-activity context requires FLAG_ACTIVITY_NEW_TASK. SINGLE_TOP reuses
        // a matching activity already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        RuntimeData.getInstance().getContext().startActivity(intent);
    }

    /**
     * Returns true on every path, including when no usable SimpleCoreActivity is current and
     * nothing is shown.
     */
    public boolean openWebViewDialog(final String weburl) {
        AppCompatActivity context = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(context)) {
            return true;
        }
        if (!(context instanceof SimpleCoreActivity)) {
            return true;
        }
        final SimpleCoreActivity activity = (SimpleCoreActivity) context;

        WebViewDialog webViewDialog = BaseFunctionRouter.this.webViewDialog;
        if (webViewDialog != null) {
            // A dialog that is visible or already added is dismissed with state loss allowed, so
            // replacing it does not fail after onSaveInstanceState.
            if (webViewDialog.isVisible() || webViewDialog.isAdded()) {
                webViewDialog.dismissAllowingStateLoss();
            }
        }

        MLog.e("openWebViewDialog", "url " + weburl);
        // The new dialog is stored before it is shown, and it is given the dialogCallback current
        // at this moment.
        try {
            this.webViewDialog = WebViewDialog.newInstance(weburl);
            this.webViewDialog.setCallback(dialogCallback);
            this.webViewDialog.show(activity.getSupportFragmentManager(), "WebViewDialogFragment");

            // The activity's progress indicator is turned on after show.
            activity.showProgress(true);
        } catch (Exception e) {
            // If creating or showing the dialog throws, the url is stored in the navigator under
            // popup_dialog instead of being shown.
            getNavigator().putValue("popup_dialog", weburl);
        }
        return true;
    }

    @Override
    public String toRealUrl(String url) {
        if (url.startsWith("browser://")) {
            String realUrl;
            if (WeexUtil.hasDomainName(url)) {
                realUrl = url.replace("browser://", "http://");
            } else {
                String realPath = url.replace("browser://", "");
                realUrl = getNavigator().getBrowserUrl(realPath);
            }
            return realUrl;
        } else if (url.startsWith("browsers://")) {
            String realUrl;
            if (WeexUtil.hasDomainName(url)) {
                realUrl = url.replace("browsers://", "https://");
            } else {
                String realPath = url.replace("browsers://", "");
                realUrl = getNavigator().getBrowserUrl(realPath);
            }
            return realUrl;
        } else if (url.startsWith("url://")) {
            String realUrl;
            if (WeexUtil.hasDomainName(url)) {
                realUrl = url.replace("url://", "http://");
            } else {
                String realPath = url.replace("url://", "");
                realUrl = getNavigator().getBrowserUrl(realPath);
            }
            return realUrl;
        } else if (url.startsWith("urls://")) {
            String realUrl;
            if (WeexUtil.hasDomainName(url)) {
                realUrl = url.replace("urls://", "https://");
            } else {
                String realPath = url.replace("urls://", "");
                realUrl = getNavigator().getBrowserUrl(realPath);
            }
            return realUrl;
        }
        if (url.startsWith("task://")) {
            return url.replace("task://", "js://");
        }

        return "";
    }

    public abstract void onChatMessage(ChatMsgDM chatMessage);

    /**
     * 收到聊天批量消息
     *
     * @param chatMessages 消息列表
     */
    public abstract void onChatMessagesLoaded(final List<ChatMsgDM> chatMessages);

    public abstract void onStatusChanged(final String remoteSid, final String message);

    public abstract void showNoticePopup(final TipPopup tipPopup);

    /**
     * Does nothing by default; subclasses override it to react to loaded dynamics.
     */
    public void onDynamicLoaded(final String tip, Dynamic dynamic) {
    }

    /**
     * The default returns null, so callers must handle null unless a subclass overrides this.
     */
    public Dynamic getDynamic(final String from) {
        return null;
    }

    /**
     * Also null by default, not an empty map.
     */
    public Map<String, Dynamic> getDynamicMap() {
        return null;
    }

    public abstract void refreshUserInfo();

    public abstract void onGiftReceived(Gift gift);

    public abstract void showGiftAnimation(Gift gift, GiftView.GiftCallback callback);

    public abstract void playRing(Ring ring, boolean once);

    public abstract void showCallDialog(User user, String type, String uid);

    public abstract void showVipBonus(InterAction action);

    public abstract void showDailyBonus(InterAction action);

    public abstract void showRedPacket(RedPacket redPacket);

    public abstract void showOperation(Operation operation);

    public abstract void refreshDynamics();

    public abstract void onInterActionRequest(InterAction action);

    public abstract void onInterActionConfirm(InterAction action);

    public abstract void onInterActionVideo(InterAction action);

    public abstract void onInterActionVoice(InterAction action);

    public abstract void onInterActionFollow(InterAction action);

    public abstract void onInterActionUnfollow(InterAction action);

    public abstract void onInterActionSkip(InterAction action);

    public abstract void onInterActionGift(InterAction action);

    public abstract void onInterActionDecline(InterAction action);

    public abstract void onInterActionClose(InterAction action);

    public abstract void onInterActionBlock(InterAction action);

    public abstract void onInterActionPending(InterAction action);

    public abstract void onInterActionTimeout(InterAction action);

    public abstract void onInterActionAnswer(InterAction action);

    public abstract void onInterActionUpdate(InterAction action);

    public abstract void onInterActionEnd(InterAction action);

    public abstract void onInterActionCancel(InterAction action);

    public abstract void onInterActionInvite(InterAction action);

    public abstract void onInterActionReject(InterAction action);

    public abstract void onInterActionRetry(InterAction action);

    public abstract void showAgoraDialog(AgoraDialog agora);

    // 查看用户资料 (通话记录头像)
    public void requestUserInfo(int userId) {
        // Opens the profile for the same id through openProfile.
        openProfile(userId);
    }

    public abstract void hideAgoraDialog(AgoraDialog agora);

    public abstract void dismissDialogs();

    public abstract void hideLoading();

    // 话题弹窗的"添加话题"
    public abstract void openAddTopic();

    public abstract void showMessage(final String message);

    public abstract void showTipPopup(TipPopup tip_popup);

    public abstract void showSubscribePopup(TipPopup popup);

    public abstract boolean isForeground();

    public abstract String getCurrentTitle();

    /**
     * These open methods each delegate to PageLauncher, passing this router.
     */
    @Override
    public void openVisitors() {
        PageLauncher.openVisitors(this);
    }

    @Override
    public void openCharm() {
        PageLauncher.openCharm(this);
    }

    @Override
    public void openPageOfType(int type) {
        PageLauncher.openPageOfType(this, type);
    }

    @Override
    public void openGuards() {
        PageLauncher.openGuards(this);
    }

    @Override
    public void openFortune() {
        PageLauncher.openFortune(this);
    }

    @Override
    public void openCompleteReward() {
        PageLauncher.openCompleteReward(this);
    }

    /**
     * Affects only dialogs opened after this call; a dialog already showing keeps the callback it
     * was given.
     */
    public void setDialogCallback(ActionCallback callback) {
        this.dialogCallback = callback;
    }

    /**
     * Does nothing by default; code and message are ignored unless a subclass overrides it.
     */
    @Override
    public void onResultReceived(final int code, final String message) {
    }

}
