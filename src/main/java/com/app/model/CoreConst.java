/*
 * Holds shared string and int constants: preference and intent keys, log tags and a URL scheme
 * template.
 */
package com.app.model;

/**
 * 常量
 */
public class CoreConst {

    public static final String CORE_LIB_DEBUG_KEY = "launcher_start_debug";
    public static final String LOCALE_LANGUAGE = "locale_language";
    public static final String BROADCAST_ACTION_NOTIFICATION = "action.notification";
    public static final String NOTIFY_SOUND = "notifySound";
    public static final String NOTIFY_VIBRATOR = "notifyVibrator";
    public final static String LOGIN = "login";
    public final static String SHOWED = "showed";
    public final static String CLICKED = "clicked";
    public final static String ARRIVED = "arrived";
    public static final String HASAGREE_PRIVACY_POLICY = "hasagree_privacy_policy";
    public static final String WS = "ws";
    /**
     * Same text as the "user_id" key that BaseRuntimeData reads and writes in storage.
     */
    public static final String USER_ID = "user_id";
    public static final String ZALBERT = "dev_gamma";
    public static final String CURRENT_URL = "current_url";
    public static final String CURRENT_URL_UPDATE_TIME = "current_url_update_time";
    public static final String DISCARD_URLS = "discard_urls";
    public static final String NEW_ADD_URLS = "new_add_urls";

    public static final int OK = 1;
    public static final int Cancel = 0;
    public static final String SETTING = "setting";
    public static final String SJ = "dev_alpha";
    public static final String SZ = "dev_beta";
    /**
     * "dev_main" is the tag that BaseRuntimeData and PayManager pass to MLog.i.
     */
    public static final String ANSEN = "dev_main";
    public static final String SNN = "dev_delta";

    /**
     * {scheme} is a literal placeholder inside the string, and nothing in this class replaces it.
     */
    public static final String SCHEME_ALPVERIFY = "{scheme}alpverify://result?queryResult=true";
}
