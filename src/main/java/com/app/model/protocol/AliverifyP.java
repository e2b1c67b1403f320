/*
 * Carries a verification response: an auth_url and certify_id, an integer status with its display
 * text in status_text, and a verify_no. All five are plain fields with getters and setters on top
 * of BaseProtocol.
 */
package com.app.model.protocol;

public class AliverifyP extends BaseProtocol {
    private String auth_url;
    private String certify_id;
    /**
     * status is an int and reads 0 until set; its text is carried separately in status_text.
     */
    private int status;
    private String status_text;
    private String verify_no;

    public String getAuth_url() {
        return auth_url;
    }

    public String getCertify_id() {
        return certify_id;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getVerify_no() {
        return verify_no;
    }

    public void setAuth_url(String auth_url) {
        this.auth_url = auth_url;
    }

    public void setCertify_id(String certify_id) {
        this.certify_id = certify_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public void setVerify_no(String verify_no) {
        this.verify_no = verify_no;
    }
}
