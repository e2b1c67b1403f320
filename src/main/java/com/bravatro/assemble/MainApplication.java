package com.bravatro.assemble;

import android.app.Application;

import com.app.model.AppConfig;
import com.app.model.BaseRuntimeData;
import com.app.util.Util;
import com.bravatro.assemble.activity.LauncherActivity;
import com.bravatro.assemble.activity.MainActivity;

import app.navigation.AppNavigator;
import app.router.AppManager;
import app.router.ImageLoader;

/**
 * 应用入口：填写 AppConfig，初始化运行时数据
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig config = new AppConfig();
        config.serverUrl = getString(R.string.server_url);
        config.xCode = getString(R.string.x_code);
        config.channel = getString(R.string.channel);
        config.version_name = Util.getVersionName(this);
        config.version_code = getResources().getInteger(R.integer.version_code);
        config.iconResourceId = R.mipmap.ic_launcher;
        config.notificationIcon = R.mipmap.ic_launcher;
        config.startActivity = LauncherActivity.class;
        config.mainActivity = MainActivity.class;
        config.appFunctionRouter = new AppNavigator();
        config.service = com.bravatro.assemble.service.MainService.class;
        config.messageReceiver = com.app.receiver.NotificationReceiver.class;
        AppManager.getInstance().initWithRuntimeData(this, config, BaseRuntimeData.getInstance());
        ImageLoader.getInstance().init(this, getCacheDir().getAbsolutePath());
        config.appFunctionRouter.initDebugSettings();
        AppManager.getInstance().startBackgroundService();
    }
}
