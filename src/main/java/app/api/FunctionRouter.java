package app.api;

import android.app.Notification;

import com.app.model.ShareB;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.ThirdLogin;

import app.weex.WeexCallbackListener;

public interface FunctionRouter {

    void logout();

    void showGuide();

    void reloadUserInfo();

    void clearAllData();

    void saveToken(String token);

    void showToast(String content);

    void stopPlayback();

    boolean isOnline();

    void refreshAll();

    void resetApp();

    void requestGeneral(RequestDataCallback<GeneralResultP> callback);

    void setFlag(String key, boolean open);

    void setPreference(String key, String value);

    void setBadgeCount(int badgeNumber, String action);

    void updateSetting(String key, boolean open);

    void showNotification(Notification notification);

    void requestLocation(final RequestDataCallback<Location> callback);

    void requestPayments(String page, RequestDataCallback<PaymentsP> callback);

    void shareContent(ShareB shareInfo);

    boolean isBlocked(String userId);

    void saveBoolean(String key, boolean value);

    void saveAccount(String phone, String psw, String avatar, boolean available);

    void handleThirdLogin(ThirdLogin info, String type, WeexCallbackListener callbackListener);

    void requestThirdAuth(String type, WeexCallbackListener callbackListener);

    void requestThirdAction(String type, WeexCallbackListener callbackListener);

    boolean checkPermission(String permission);

    boolean isLoggedIn();

    String getSavedValue(String key);

    void copyToClipboard(String string);

    void openUrl(String url);

    void openWebPage(String url);

    void requestAppUpdate(boolean mandatory, RequestDataCallback<UpdateP> callback);

    void requestProtocolUrls(RequestDataCallback<ProtocolUrlListP> callback);

    void requestThemes(RequestDataCallback<ClientThemesP> callback);

    void submitFeedback(String title, String image, String type, String content, RequestDataCallback<GeneralResultP> callback);

    void setNotificationEnabled(boolean isOpen, RequestDataCallback<Boolean> callback);

    WeexAdapter getUrlProtocolService();
}
