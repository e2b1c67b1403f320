package app.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.bean.Location;

import app.download.DownloadTask;

public interface ActivityNavigator {

    void startDownload(DownloadTask downloadTask);

    void setToken(String token);

    FunctionRouter getAppService();

    AppConfig getAppConfig();

    void setNotifyEnabled(boolean isNotify, boolean showNotify);

    Context getAppContext();

    AppCompatActivity getCurrentActivity();

    void setAutoLogin(boolean isAutoLogin);

    void exitApp();

    void finishAllActivities();

    void finishActivity(Activity activity);

    void requestStatus(RequestDataCallback<GeneralResultP> callback);

    void openPageWithForm(Class<? extends Activity> targetPage, Form form, int requestCode);

    void openPageWithArg(Class<? extends Activity> targetPage, String url, int requestCode);

    void openPageForResult(Class<? extends Activity> targetPage, int requestCode);

    void openPageFrom(Activity activity, Class<? extends Activity> targetPage, Form form, boolean isString, int requestCode);

    void openPageWithTitle(Class<? extends Activity> targetPage, String key);

    void openPage(Class<? extends Activity> targetPage, Form form, boolean isString, int requestCode);

    void openIntent(Intent key, Form form);

    void sendRequest(String content, int state, RequestDataCallback<GeneralResultP> callback);

    String formatUrl(String url);

    String readString(String key, boolean isString);

    String readIntentString(Intent intent);

    <T> T readValue(String key, boolean secret);

    <T> T readIntentObject(Intent intent);

    void requestUrlList(RequestDataCallback<ProtocolUrlListP> callback);

    void putPreference(String key, Object password);

    void requestLocation(RequestDataCallback<Location> callback);

    void showStatusNotice(Context context, int errorCode, String errorMessage);

    void initialize(Context context, AppConfig appConfig, RuntimeData runtimeData);

    void requestTokenInfo(String cachedToken, RequestDataCallback<GeneralResultP> generalResultPRequestDataCallback);

    void requestVerify(String content, String phone, String password, int state, RequestDataCallback<GeneralResultP> callback);

    String getPreference(String key);
}
