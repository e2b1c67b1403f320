/*
 * Holds the state of an avatar check and a real-person check, along with their images, texts and
 * URLs. The three is* methods combine only avatar_status and real_person_status, each compared
 * against the value 1, and auth_status takes no part in them.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class RealPersonAuth extends BaseProtocol {
    private String auth_reason;
    private int auth_status;
    private String avatar;
    private int avatar_status;
    private String real_person_image;
    private int real_person_status;
    private String real_person_status_text;
    private String real_person_url;
    private String real_result_url;

    public String getAuth_reason() {
        return this.auth_reason;
    }

    public int getAuth_status() {
        return this.auth_status;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public int getAvatar_status() {
        return this.avatar_status;
    }

    public String getReal_person_image() {
        return this.real_person_image;
    }

    public int getReal_person_status() {
        return this.real_person_status;
    }

    public String getReal_person_status_text() {
        return this.real_person_status_text;
    }

    public String getReal_person_url() {
        return this.real_person_url;
    }

    public String getReal_result_url() {
        return this.real_result_url;
    }

    /**
     * True only when both statuses equal 1.
     */
    public boolean isAuthSuccess() {
        return this.avatar_status == 1 && this.real_person_status == 1;
    }

    /**
     * True when real_person_status is 1 but avatar_status is any other value. For example,
     * avatar_status 0 with real_person_status 1 gives true.
     */
    public boolean isAvatarFail() {
        return this.avatar_status != 1 && this.real_person_status == 1;
    }

    /**
     * Mirror of isAvatarFail: avatar_status is 1 and real_person_status is any other value. When
     * neither status is 1, all three of these methods return false, so callers must handle that
     * case separately.
     */
    public boolean isRealPersonFail() {
        return this.avatar_status == 1 && this.real_person_status != 1;
    }

    public void setAuth_reason(String auth_reason) {
        this.auth_reason = auth_reason;
    }

    public void setAuth_status(int auth_status) {
        this.auth_status = auth_status;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_status(int avatar_status) {
        this.avatar_status = avatar_status;
    }

    public void setReal_person_image(String real_person_image) {
        this.real_person_image = real_person_image;
    }

    public void setReal_person_status(int real_person_status) {
        this.real_person_status = real_person_status;
    }

    public void setReal_person_status_text(String real_person_status_text) {
        this.real_person_status_text = real_person_status_text;
    }

    public void setReal_person_url(String real_person_url) {
        this.real_person_url = real_person_url;
    }

    public void setReal_result_url(String real_result_url) {
        this.real_result_url = real_result_url;
    }
}
