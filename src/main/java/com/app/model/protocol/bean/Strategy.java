/*
 * Holds a set of on/off switches, each a public boolean field that can be read or written directly
 * or through its getter and setter. Most start as false, but show_throw_ball and showAd start as
 * true, so they stay on unless something turns them off. Unlike most beans here, it does not
 * extend BaseProtocol.
 */
package com.app.model.protocol.bean;

public class Strategy {


    /**
     * Defaults to true, unlike most flags in this class.
     */
    public boolean show_throw_ball = true;
    /**
     * Has no initializer, so it starts as false like the flags that are set to false explicitly.
     */
    public boolean show_privacy_policy;    //是否显示隐私政策

    public boolean privacy_setting = false;    //是否开放用户隐私选项

    /**
     * Defaults to true.
     */
    public boolean showAd = true;    //是否显示广告

    public boolean showAuthVideo =false;   //主播视频认证

    public boolean show_open_notice_dialog = false;

    public boolean log_off = false;    //注销账号

    public boolean showAuthGift = false;    //主播礼物认证

    public boolean sincere_word = false;

    public boolean audio_price = false;    //是否显示音频标价

    public boolean show_vip = false;   //是否显示VIP

    public boolean show_noble = false;

    public boolean show_diamonds = false;

    public boolean show_contact = false;   //显示更多联系方式

    public boolean show_chatreport_tip = false;   //显示聊天提醒

    /**
     * Read through isShowVideo and written through setVideo, whose names do not follow the field
     * name the way the other accessors do.
     */
    public boolean video = false;  //是否显示视频

    /**
     * Getters and setters only copy the field; since the fields are public, writing a field
     * directly has the same effect as calling its setter.
     */
    public boolean isShow_noble() {
        return show_noble;
    }

    public void setShow_noble(boolean show_noble) {
        this.show_noble = show_noble;
    }

    public boolean isShow_diamonds() {
        return show_diamonds;
    }

    public void setShow_diamonds(boolean show_diamonds) {
        this.show_diamonds = show_diamonds;
    }

    public boolean isShow_contact() {
        return show_contact;
    }

    public void setShow_contact(boolean show_contact) {
        this.show_contact = show_contact;
    }

    public boolean isShowAuthVideo() {
        return showAuthVideo;
    }

    public void setShowAuthVideo(boolean showAuthVideo) {
        this.showAuthVideo = showAuthVideo;
    }

    public boolean isShowAuthGift() {
        return showAuthGift;
    }

    public void setShowAuthGift(boolean showAuthGift) {
        this.showAuthGift = showAuthGift;
    }

    public boolean isShowAd() {
        return showAd;
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    public boolean isAudio_price() {
        return audio_price;
    }

    public void setAudio_price(boolean audio_price) {
        this.audio_price = audio_price;
    }

    public boolean isSincere_word() {
        return sincere_word;
    }

    public void setSincere_word(boolean sincere_word) {
        this.sincere_word = sincere_word;
    }

    public boolean isPrivacy_setting() {
        return privacy_setting;
    }

    public void setPrivacy_setting(boolean privacy_setting) {
        this.privacy_setting = privacy_setting;
    }

    public boolean isShow_chatreport_tip() {
        return show_chatreport_tip;
    }

    public void setShow_chatreport_tip(boolean show_chatreport_tip) {
        this.show_chatreport_tip = show_chatreport_tip;
    }

    public boolean isShowVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isShow_open_notice_dialog() {
        return show_open_notice_dialog;
    }

    public void setShow_open_notice_dialog(boolean show_open_notice_dialog) {
        this.show_open_notice_dialog = show_open_notice_dialog;
    }

    public boolean isShow_privacy_policy() {
        return show_privacy_policy;
    }

    public void setShow_privacy_policy(boolean show_privacy_policy) {
        this.show_privacy_policy = show_privacy_policy;
    }

    /**
     * Besides isShowAd, this is the only getter that returns true on a newly created Strategy.
     */
    public boolean isShow_throw_ball() {
        return show_throw_ball;
    }

    public void setShow_throw_ball(boolean show_throw_ball) {
        this.show_throw_ball = show_throw_ball;
    }
}
