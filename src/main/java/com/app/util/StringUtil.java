package com.app.util;

import android.text.TextUtils;

/**
 * 字符串工具
 */
public class StringUtil {

    // 首字母大写 (用于拼出 getXxx 方法名)
    public static String capitalize(String text) {
        if (TextUtils.isEmpty(text)) return text;
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
