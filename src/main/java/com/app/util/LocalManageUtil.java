package com.app.util;

import android.content.Context;


/**
 * 应用语言设置: 0 跟随系统, 1 简体中文, 2 English
 */
public class LocalManageUtil {
    public static final String KEY_LANGUAGE = "select_language";

    public static void saveSelectLanguage(Context context, int select) {
        SPManager.getInstance().putInt(KEY_LANGUAGE, select);
    }

    // 当前语言代码, 用作请求公共参数 lang
    public static String getLocalSaveLanguage(Context context) {
        int select = SPManager.getInstance().getInt(KEY_LANGUAGE, 0);
        if (select == 1) return "zh";
        if (select == 2) return "en";
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
