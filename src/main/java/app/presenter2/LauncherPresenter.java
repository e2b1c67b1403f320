/*
 * Runs the splash-screen startup: start requests the client config and also schedules a
 * five-second timer that falls back to the config cached on disk. Whichever config is applied
 * first is stored under "auth_version", swaps the API domains, sets the WeChat keys and then opens
 * the main screen, with the launched flag letting that happen once. A successful request cancels
 * the timer and refreshes or deletes the cache. The main screen is shown no sooner than
 * splashDelayMs after the presenter was built.
 */
package app.presenter2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.core.R;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.bean.ThirdAuth;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.SPManager;

import app.api.ApiFactory;
import api.ConfigApi;
import json.JsonUtil;
import app.update.NetCallback;
import net.NetUtil;
import app.view.BaseView;
import ui.LauncherView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LauncherPresenter extends BasePresenter {

    public LauncherView view;
    public ConfigApi configApi;

    /**
     * Construction time, the reference point for the minimum splash duration.
     */
    public long startTimeMs = 0;
    /**
     * Minimum splash time in milliseconds; raised to 2000 when the app config's debug flag is set.
     */
    public long splashDelayMs = 1200;
    public Handler handler = null;
    public Timer timer = null;
    /**
     * Set once the main screen has been scheduled; applyConfig and navigateToMain both return
     * early after that.
     */
    public boolean launched = false;

    public LauncherPresenter(LauncherView launchView) {
        view = launchView;
        startTimeMs = System.currentTimeMillis();
        if (configApi == null)
            configApi = ApiFactory.getConfigApi();
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
        // Used for the cache fallback scheduled in start, and cancelled once a successful config
        // arrives.
        timer = new Timer();
    }

    public boolean isProfileComplete() {
        return SPManager.getInstance().getBoolean("complete_profile", false);
    }

    public boolean isLoggedIn() {
        return RuntimeData.getInstance().getLoginStatus();
    }

    /**
     * Synchronized because it is called from the timer's thread as well as from the request
     * callback.
     */
    public final synchronized void applyConfig(ClientConfigP clientConfigP) {
        if (launched) return;
        clientConfigP.loadPlugins();
        getUserModel().putData("auth_version", clientConfigP);
        if (RuntimeData.getInstance().urlManager != null)
            RuntimeData.getInstance().urlManager.replaceDomain(clientConfigP.getDomains());
        List<ThirdAuth> auths = clientConfigP.getThird_auths();
        if (auths != null) {
            for (int i = 0; i < auths.size(); i++) {
                ThirdAuth auth = auths.get(i);
                // Only the first "weixin" entry is considered; when its id or secret is empty the
                // loop still stops and the existing WeChat config is kept.
                if (auth != null && "weixin".equals(auth.getThird_name())) {
                    if (!TextUtils.isEmpty(auth.app_id) && !TextUtils.isEmpty(auth.app_secret)) {
                        AppConfig.WeChatConfig weChatConfig = new AppConfig.WeChatConfig(auth.getApp_id(), auth.getApp_secret());
                        RuntimeData.getInstance().getAppConfig().weChatConfig = weChatConfig;
                        MLog.e("robin", "LauncherPresenter " + auth.getThird_name());
                    }
                    break;
                }
            }
        }
        navigateToMain();
    }

    public final void cacheConfig(ClientConfigP clientConfigP) {
        String filePath = com.app.util.FileUtil.getPrivatePath() + "/config.dat";
        File file = new File(filePath);
        // A null config removes the cache, which is how auth-version configs are kept off disk.
        if (clientConfigP == null) {
            MLog.i("launch", "delete cache");
            file.delete();
        } else {
            String json = JsonUtil.toJSONString(clientConfigP);
            MLog.i("launch", "add cache");

            FileOutputStream fos = null;
            try {
                // Any old file is replaced before the JSON bytes are written.
                if (file.exists()) file.delete();
                file.getParentFile().mkdirs();
                file.createNewFile();
                fos = new FileOutputStream(file, false);
                byte[] bytes = json.getBytes();
                MLog.i("launch", "len:" + bytes.length);
                fos.write(bytes);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final ClientConfigP readCachedConfig() {
        String filePath = com.app.util.FileUtil.getPrivatePath() + "/config.dat";
        File file = new File(filePath);

        ClientConfigP result = null;
        FileInputStream fis = null;
        byte[] buffer;
        try {
            if (file.exists()) {
                fis = new FileInputStream(file);
                // The whole file is read in one call sized to its length; a missing or empty file,
                // or any read or parse failure, gives null.
                int len = (int) file.length();
                MLog.i("launch", "len:" + len);
                if (len > 0) {
                    buffer = new byte[len];
                    fis.read(buffer, 0, len);
                    String jsonStr = new String(buffer);
                    MLog.i("launch", "read cache");
                    result = JsonUtil.parseObject(jsonStr, ClientConfigP.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) try {
                fis.close();
            } catch (Exception e) {
            }
        }

        return result;
    }

    public final void navigateToMain() {
        if (launched) return;
        launched = true;
        if (RuntimeData.getInstance().getAppConfig().getDebug()) splashDelayMs = 2000;

        // With the default 1200 ms delay, a config applied 500 ms after construction waits 700 ms
        // more, and one applied at 1500 ms goes at once, since max(0, -300) is 0.
        long passed = System.currentTimeMillis() - startTimeMs;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                view.toMain();
            }
        }, Math.max(0, splashDelayMs - passed));
    }

    public final void requestConfig() {
        configApi.requestClientConfig(new RequestDataCallback<ClientConfigP>(false, true, this) {
            @Override
            public void dataCallback(ClientConfigP result) {
                // A null result means the request failed: with network it is retried after 500 ms,
                // without it the retry waits for the "auth" network callback and the view is told
                // the network is down.
                if (result == null) {
                    if (RuntimeData.getInstance().isNetUsable)
                        LauncherPresenter.this.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestConfig();
                            }
                        }, 500);
                    else {
                        RuntimeData.getInstance().registerNetCallback("auth", new NetCallback() {
                            @Override
                            public void netCallback() {
                                requestConfig();
                            }
                        });
                        view.netUnable();
                    }
                } else {
                    if (result.getError() == 0) {
                        timer.cancel();
                        // Auth-version configs are not cached; passing null deletes any cached
                        // copy.
                        cacheConfig(result.isIs_auth_version() ? null : result);
                        applyConfig(result);
                    } else {
                        // A non-zero error still moves on to the main screen, with an empty config
                        // stored in place of the real one.
                        getUserModel().putData("auth_version", new ClientConfigP());
                        navigateToMain();
                    }
                }
            }

            @Override
            public void onRetry(boolean result, String errorMessage) {
                // While the permission dialog is shown, the retry is skipped entirely.
                if (view.isPermissionDialogShown()) return;
                boolean networkUsable = NetUtil.isNetUsable();
                if (!networkUsable) view.showProgress(R.string.loading, false, true);
                super.onRetry(result, errorMessage);
            }
        });
    }

    public void start() {
        MLog.i("casey", "start");
        requestConfig();

        // fall back to the cached config if the request has not completed in time
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ClientConfigP result = readCachedConfig();
                MLog.i("launcher", "use cache");
                if (result != null) applyConfig(result);
            }
        }, 5000);
    }

    @Override
    public void onDestroy() {
        // Drops the "auth" network callback so a later reconnect does not restart the request.
        super.onDestroy();
        RuntimeData.getInstance().unRegisterNetCallback("auth");
    }

    public final void postDelayed(Runnable runnable, long delayMs) {
        // The handler runs on the main looper, so view.toMain runs on the main thread even when
        // navigation starts from the timer's thread.
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable, delayMs);
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
