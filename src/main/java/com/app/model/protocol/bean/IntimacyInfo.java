/*
 * Carries intimacy display data: a flag for showing the icon, icon and svga URLs, a describe text,
 * a click URL, and the intimacy value both as a double and as text.
 */
package com.app.model.protocol.bean;

public class IntimacyInfo {

    /**
     * Read through isShow_intimacy_icon(). As a boolean field it is false until set, so an object
     * whose flag was never assigned reports false.
     */
    private boolean show_intimacy_icon;
    private String describe;
    private String icon_url;
    private String svga_url;
    /**
     * The double and intimacy_text are set by separate setters. Nothing here formats one from the
     * other, so they can disagree if only one is updated.
     */
    private double intimacy;
    private String intimacy_text;
    private String click_url;

    public String getClick_url() {
        return click_url;
    }

    public String getDescribe() {
        return describe;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public double getIntimacy() {
        return intimacy;
    }

    public String getIntimacy_text() {
        return intimacy_text;
    }

    public String getSvga_url() {
        return svga_url;
    }

    public boolean isShow_intimacy_icon() {
        return show_intimacy_icon;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setIntimacy(double intimacy) {
        this.intimacy = intimacy;
    }

    public void setIntimacy_text(String intimacy_text) {
        this.intimacy_text = intimacy_text;
    }

    public void setShow_intimacy_icon(boolean show_intimacy_icon) {
        this.show_intimacy_icon = show_intimacy_icon;
    }

    public void setSvga_url(String svga_url) {
        this.svga_url = svga_url;
    }
}
