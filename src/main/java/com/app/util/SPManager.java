package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.model.RuntimeData;

/**
 * Key/value settings of the app, kept in one SharedPreferences file.
 */
public class SPManager {
    public static final String NAME = "app_setting";
    private static SPManager instance;
    private final SharedPreferences sp;
    private final Context appContext;

    private SPManager(Context context) {
        appContext = context.getApplicationContext();
        sp = appContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    // a new application (a new process, or the next test) reads its own settings
    public static synchronized SPManager getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new SPManager(context);
        }
        return instance;
    }

    public static SPManager getInstance() {
        return getInstance(RuntimeData.getInstance().getContext());
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
