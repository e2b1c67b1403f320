/*
 * Base of the response types: it holds the status code with its reason and URL, a session id,
 * version numbers, timestamps, and tip, redirect and location fields. Each predicate method
 * compares error_code with one of the code constants, and those constants and predicates carry
 * @SerializeFlag(serialize = false). Because error_code starts at ErrorGeneral, a new object
 * reports failure until a code of 0 is stored.
 */
package com.app.model.protocol;

import com.app.model.form.Form;

import mb.SerializeFlag;

public abstract class CoreProtocol extends Form {

    /**
     * The codes are final instance fields, not static ones, so they are read through an object,
     * for example p.ErrorNeedLogin.
     */
    @SerializeFlag(serialize = false)
    public final int ErrorNone = 0;
    @SerializeFlag(serialize = false)
    public final int ErrorNeedLogin = -100;
    @SerializeFlag(serialize = false)
    public final int ErrorAccountLock = -101;

    @SerializeFlag(serialize = false)
    public final int ErrorDeviceLock = -102;

    @SerializeFlag(serialize = false)
    public final int ErrorDeviceNeedActive = -412;

    @SerializeFlag(serialize = false)
    public final int ErrorGeneral = -1;
    @SerializeFlag(serialize = false)
    public final int ErrorActivited = 999;
    @SerializeFlag(serialize = false)
    public final int ERROR_CODE_DIALOG = -1001;
    
    @SerializeFlag(serialize = false)
    public final int ERROR_CODE_FOCUS_UPDATE = -4;
    
    @SerializeFlag(serialize = false)
    public final int ERROR_CODE_LOCATION_UPDATE = -5;

    private String sid;
    /**
     * Starts at -1, so isGeneralError() is true and isSuccess() is false until setError or
     * setError_code stores a value. A response that never sets the code still reads as a general
     * error.
     */
    private int error_code = ErrorGeneral;
    /**
     * Empty rather than null by default, so it can be shown or compared without a null check when
     * no reason was set.
     */
    private String error_reason = "";
    private String error_url;

    /**
     * Both version numbers stay -1 unless a value is set.
     */
    private int client_theme_version = -1;
    private int android_stable_version = -1;
    private long now_at;
    private long expired_at;
    private String tip_content;
    private String tip_url;
    private String redirect_url;
    private int location_update;


    public int getAndroid_stable_version() {
        return android_stable_version;
    }

    public int getClient_theme_version() {
        return client_theme_version;
    }

    /**
     * getError and getError_code return the same field, and setError and setError_code write that
     * same field, so either pair can be used.
     */
    public int getError() {
        return error_code;
    }

    public int getError_code() {
        return error_code;
    }

    public String getError_reason() {
        return error_reason;
    }

    public String getError_url() {
        return error_url;
    }

    public long getExpired_at() {
        return expired_at;
    }

    public int getLocation_update() {
        return location_update;
    }
    
    public long getNow_at() {
        return now_at;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public String getSid() {
        return sid;
    }

    public String getTip_content() {
        return tip_content;
    }

    public String getTip_url() {
        return tip_url;
    }

    /**
     * True only for code 999, a positive value, which isSuccess() does not count as success.
     */
    @SerializeFlag(serialize = false)
    public boolean isActivited() {
        return ErrorActivited == error_code;
    }

    @SerializeFlag(serialize = false)
    public boolean isErrorDeviceNeedActive() {
        return ErrorDeviceNeedActive == error_code;
    }

    @SerializeFlag(serialize = false)
    public boolean isErrorNone() {
        return ErrorNone == error_code;
    }

    @SerializeFlag(serialize = false)
    public boolean isGeneralError() {
        return ErrorGeneral == error_code;
    }

    @SerializeFlag(serialize = false)
    public boolean isNeedLogin() {
        return ErrorNeedLogin == error_code;
    }

    /**
     * Same test as isErrorNone: true only when error_code is 0.
     */
    @SerializeFlag(serialize = false)
    public boolean isSuccess() {
        return ErrorNone == error_code;
    }

    public void setError(int error_code) {
        this.error_code = error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError_reason(String error_reason) {
        this.error_reason = error_reason;
    }

    public void setError_url(String error_url) {
        this.error_url = error_url;
    }

    public void setExpired_at(long expired_at) {
        this.expired_at = expired_at;
    }

    public void setLocation_update(int location_update) {
        this.location_update = location_update;
    }
    
    public void setNow_at(long now_at) {
        this.now_at = now_at;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setTip_content(String tip_content) {
        this.tip_content = tip_content;
    }

    public void setTip_url(String tip_url) {
        this.tip_url = tip_url;
    }

    /**
     * Lists the constants from ErrorNone to ERROR_CODE_DIALOG, except ErrorDeviceNeedActive, plus
     * the core fields. ERROR_CODE_FOCUS_UPDATE, ERROR_CODE_LOCATION_UPDATE, expired_at,
     * redirect_url and location_update are not printed.
     */
    @Override
    public String toString() {
        return "CoreProtocol{" +
                "ErrorNone=" + ErrorNone +
                ", ErrorNeedLogin=" + ErrorNeedLogin +
                ", ErrorAccountLock=" + ErrorAccountLock +
                ", ErrorDeviceLock=" + ErrorDeviceLock +
                ", ErrorGeneral=" + ErrorGeneral +
                ", ErrorActivited=" + ErrorActivited +
                ", ERROR_CODE_DIALOG=" + ERROR_CODE_DIALOG +
                ", sid='" + sid + '\'' +
                ", error_code=" + error_code +
                ", error_reason='" + error_reason + '\'' +
                ", error_url='" + error_url + '\'' +
                ", client_theme_version=" + client_theme_version +
                ", android_stable_version=" + android_stable_version +
                ", now_at=" + now_at +
                ", tip_content='" + tip_content + '\'' +
                ", tip_url='" + tip_url + '\'' +
                '}';
    }
}
