/*
 * Static facade over the ConfigManager singleton: every method fetches the singleton afresh and
 * forwards to its settings object (or, for getKeys, to the manager itself), so callers always see
 * the manager's current state and nothing is cached here.
 */
package config;

import android.content.Context;

import appconfig.ConfigManager;

import java.util.Set;

/**
 * Declared abstract and holding only static members, so it is never instantiated; the setters
 * change the shared settings that every getter here reads back.
 */
public abstract class AppSettings {

    public static Set<String> getKeys() {
        return ConfigManager.getInstance().getKeys();
    }

    public static void setDeviceName(String deviceName) {
        ConfigManager.getInstance().getSettings().setDeviceName(deviceName);
    }

    public static String getDeviceName() {
        return ConfigManager.getInstance().getSettings().getDeviceName();
    }

    public static int getVersionCode() {
        return ConfigManager.getInstance().getSettings().getVersionCode();
    }


    public static int getUserId() {
        return ConfigManager.getInstance().getSettings().getUserId();
    }

    public static void setUserToken(String token) {
        ConfigManager.getInstance().getSettings().setUserToken(token);
    }

    public static String getUserToken() {
        return ConfigManager.getInstance().getSettings().getUserToken();
    }

    public static String getNickname() {
        return ConfigManager.getInstance().getSettings().getNickname();
    }

    public static String getPhone() {
        return ConfigManager.getInstance().getSettings().getPhone();
    }

    public static String getAvatar() {
        return ConfigManager.getInstance().getSettings().getAvatar();
    }

    public static void setAppChannel(String appChannel) {
        ConfigManager.getInstance().getSettings().setAppChannel(appChannel);
    }

    public static String getDeviceId() {
        return ConfigManager.getInstance().getSettings().getDeviceId();
    }

    /**
     * Returns whatever Context the settings object holds; this class supplies none of its own.
     */
    public static Context getContext() {
        return ConfigManager.getInstance().getSettings().getContext();
    }
}
