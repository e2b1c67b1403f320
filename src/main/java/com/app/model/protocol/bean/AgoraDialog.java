/*
 * Describes one audio or video call session: channel number and token, sender and receiver users,
 * pricing, display mode, background media and guide content, plus local flags for mute, speaker,
 * small window and similar state, each with a fixed starting value. Most members are plain
 * accessors. The rest derive answers from stored strings: action drives the call-state predicates
 * and getUser, type separates audio from video, and mode, dialog_mode and fr feed their own
 * checks. getShowUser and isBelongToMe compare the stored users with the current user held by the
 * BaseRuntimeData singleton, so their results depend on that runtime state.
 */
package com.app.model.protocol.bean;

import android.text.TextUtils;

import com.app.model.BaseRuntimeData;
import com.app.model.form.VideoForm;
import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class AgoraDialog extends BaseProtocol {
    private int    timeout;
    private String tip;
    private String channel_no;
    private String token;
    /**
     * Drives isCall, isAccept, isCancel, isClose, isReject, isTimeout and getUser. It holds one
     * string, so at most one of those predicates is true at a time, and all of them are false when
     * it is null.
     */
    private String action;
    private String fr_color;
    /**
     * Compared with "full" in isFull and with "list" in isList; any other value, null included,
     * makes both false.
     */
    private String mode;
    /**
     * Kept as a whole int beside a separate ready-made text, so nothing here formats one from the
     * other.
     */
    private int per_minute_price;
    private String per_minute_price_text;
    private String remind;
    private User   receiver;
    private User   sender;
    private List<RedirectUrl> guide_lists;
    private String id;
    private String status;
    private String receiver_num;
    private String bg_type;
    private String confirm;
    private String system_tip;
    /**
     * Read by isAudio and isVideo; a null or unrecognized type makes both false.
     */
    private String type;
    /**
     * The flags from here through isReverseCall start with fixed values, and localIsMe is the only
     * one that starts true.
     */
    private boolean isMuteVideo = false;
    private boolean isRemoteMuteVideo = false;
    private boolean isMuteAudio = false;
    private boolean isRemoteMuteAudio = false;
    private boolean isSpeakerOpen = false;
    private boolean localIsMe = true;
    private boolean isReverseCall = false;
    private boolean remoteYellow = false;//对方黄牌了
    private String yellowImageUrl;
    private String backend_mode;
    /**
     * Only the exact value "reverse_dialog" makes isDialogReverse true.
     */
    private String dialog_mode;
    private String child_fr;
    private boolean isICall = false;//是否是用户自己发起的通话
    private String dialog_screenshot_url;
    private String bg_url;
    private String bg_video_url;
    private int delay_time;
    private String intercept;
    private String client_url;
    /**
     * isSpeedingFast checks this field for "fast_match"; child_fr is stored separately and is not
     * consulted there.
     */
    private String fr;
    private String close_guide_content;
    private String close_after_tip;
    private List<String>  flying_tips;
    private boolean is_support_guess;
    private boolean isCloseSmallWindow = false;
    private boolean isNarrowDialog = false;
    /**
     * Any non-zero value turns on isOpenVideoVague.
     */
    private int dialog_vague_status;
    private String vague_image_url;
    /**
     * Typed as the inner MatchingInfo class, whose instances are tied to an enclosing AgoraDialog.
     */
    private MatchingInfo matching_info;
    private boolean close_need_guide;
    private String title;
    private String body;
    private boolean manual_close_dialog=false;

    public String getAction() {
        return action;
    }

    public String getBackend_mode() {
        return backend_mode;
    }

    public String getBg_type() {
        return bg_type;
    }

    public String getBg_url() {
        return bg_url;
    }

    public String getBg_video_url() {
        return bg_video_url;
    }

    public String getBody() {
        return body;
    }

    public String getChannel_no() {
        return channel_no;
    }

    public String getChild_fr() {
        return child_fr;
    }

    public String getClient_url() {
        return client_url;
    }

    public String getClose_after_tip() {
        return close_after_tip;
    }

    public String getClose_guide_content() {
        return close_guide_content;
    }

    public String getConfirm() {
        return confirm;
    }

    public int getDelay_time() {
        return delay_time;
    }

    public String getDialog_mode() {
        return dialog_mode;
    }

    public String getDialog_screenshot_url() {
        return dialog_screenshot_url;
    }

    public int getDialog_vague_status() {
        return dialog_vague_status;
    }

    public List<String> getFlying_tips() {
        return flying_tips;
    }

    public String getFr() {
        return fr;
    }

    public String getFr_color() {
        return fr_color;
    }

    public List<RedirectUrl> getGuide_lists() {
        return guide_lists;
    }

    public String getId() {
        return id;
    }

    public String getIntercept() {
        return intercept;
    }

    public MatchingInfo getMatching_info() {
        return matching_info;
    }

    public String getMode() {
        return mode;
    }

    public int getPer_minute_price() {
        return per_minute_price;
    }

    public String getPer_minute_price_text() {
        return per_minute_price_text;
    }

    public User getReceiver() {
        return receiver;
    }

    public String getReceiver_num() {
        return receiver_num;
    }

    public String getRemind() {
        return remind;
    }

    public User getSender() {
        return sender;
    }

    /**
     * Returns the other party as seen from the current user. If the sender's id equals the runtime
     * user's id, the receiver comes back; otherwise the sender does. For example, with current
     * user 7, a sender of 7 and a receiver of 9, it returns the receiver. With a sender of 9 it
     * returns the sender, even if the receiver is not 7 either. Both the sender and the runtime
     * user must be non-null, because each is dereferenced without a check.
     */
    public User getShowUser(){
        int user_id = BaseRuntimeData.getInstance().getUser().getId();
        if (sender.getId() == user_id){
            return receiver;
        }
        return sender;
    }

    public String getStatus() {
        return status;
    }

    public String getSystem_tip() {
        return system_tip;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getTip() {
        return tip;
    }

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    /**
     * Chooses by action, not by identity: for "call" it returns the sender, and for every other
     * action, null included, the receiver. The result can therefore differ from getShowUser, which
     * compares ids.
     */
    public User getUser() {
        if (TextUtils.equals(getAction(), "call")){
            return getSender();
        }
        return receiver;
    }

    public String getVague_image_url() {
        return vague_image_url;
    }

    /**
     * Builds a new VideoForm on each call, passing the background video URL first and the
     * background image URL second; a later setter call on this object does not change a form
     * already built.
     */
    public VideoForm getVideoForm(){
        VideoForm form = new VideoForm(getBg_video_url(), getBg_url());
        return form;
    }

    public String getYellowImageUrl() {
        return yellowImageUrl;
    }

    /**
     * TextUtils.equals treats null safely, so a null action gives false here and in the other
     * action checks.
     */
    public boolean isAccept() {
        return TextUtils.equals("accept",action);
    }

    public boolean isAudio(){
        return TextUtils.equals(type,"audio");
    }

    /**
     * True when either party's id matches the current user's id. Each party is null-checked first,
     * so a missing sender or receiver just fails to match. The runtime user is dereferenced
     * whenever the party being checked is set, so it must be present then.
     */
    public boolean isBelongToMe(){
        User currentUser = BaseRuntimeData.getInstance().getUser();
        if((getSender() != null && getSender().getId() == currentUser.getId()) ||
                (getReceiver() != null && getReceiver().getId() == currentUser.getId())){
            return true;
        }
        return false;
    }

    public boolean isCall(){
        return TextUtils.equals("call",action);
    }

    public boolean isCancel() {
        return TextUtils.equals("cancel",action);
    }

    public boolean isClose() {
        return TextUtils.equals("close",action);
    }

    public boolean isCloseSmallWindow() {
        return isCloseSmallWindow;
    }

    public boolean isClose_need_guide() {
        return close_need_guide;
    }

    public boolean isDialogReverse() {
        return TextUtils.equals(dialog_mode,"reverse_dialog");
    }

    public boolean isFull() {
        return TextUtils.equals(mode,"full");
    }

    public boolean isICall() {
        return isICall;
    }

    public boolean isIs_support_guess() {
        return is_support_guess;
    }

    public boolean isList(){
        return TextUtils.equals(mode,"list");
    }
    public boolean isLocalIsMe() {
        return localIsMe;
    }

    public boolean isManual_close_dialog() {
        return manual_close_dialog;
    }

    public boolean isMuteAudio() {
        return isMuteAudio;
    }

    public boolean isMuteVideo() {
        return isMuteVideo;
    }

    public boolean isNarrowDialog() {
        return isNarrowDialog;
    }

    /**
     * Any non-zero status, positive or negative, counts as on; only 0 means off.
     */
    public boolean isOpenVideoVague(){
        return dialog_vague_status != 0 ? true: false;
    }

    public boolean isReject() {
        return TextUtils.equals("reject",action);
    }

    public boolean isRemoteMuteAudio() {
        return isRemoteMuteAudio;
    }

    public boolean isRemoteMuteVideo() {
        return isRemoteMuteVideo;
    }

    public boolean isRemoteYellow() {
        return remoteYellow;
    }

    public boolean isReverseCall() {
        return isReverseCall;
    }

    public boolean isSpeakerOpen() {
        return isSpeakerOpen;
    }

    /**
     * Compares fr, not mode, with "fast_match".
     */
    public boolean isSpeedingFast(){
        return TextUtils.equals(fr, "fast_match");
    }
    public boolean isTimeout() {
        return TextUtils.equals("timeout",action);
    }

    public boolean isVideo(){
        return TextUtils.equals(type,"video");
    }



    public void setAction(String action) {
        this.action = action;
    }

    public void setBackend_mode(String backend_mode) {
        this.backend_mode = backend_mode;
    }

    public void setBg_type(String bg_type) {
        this.bg_type = bg_type;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public void setBg_video_url(String bg_video_url) {
        this.bg_video_url = bg_video_url;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setChannel_no(String channel_no) {
        this.channel_no = channel_no;
    }

    public void setChild_fr(String child_fr) {
        this.child_fr = child_fr;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }

    /**
     * Setters for the is-prefixed flags drop the prefix from their names but still write the
     * is-prefixed field; setICall, for example, writes isICall.
     */
    public void setCloseSmallWindow(boolean closeSmallWindow) {
        isCloseSmallWindow = closeSmallWindow;
    }

    public void setClose_after_tip(String close_after_tip) {
        this.close_after_tip = close_after_tip;
    }

    public void setClose_guide_content(String close_guide_content) {
        this.close_guide_content = close_guide_content;
    }

    public void setClose_need_guide(boolean close_need_guide) {
        this.close_need_guide = close_need_guide;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public void setDelay_time(int delay_time) {
        this.delay_time = delay_time;
    }

    public void setDialog_mode(String dialog_mode) {
        this.dialog_mode = dialog_mode;
    }

    public void setDialog_screenshot_url(String dialog_screenshot_url) {
        this.dialog_screenshot_url = dialog_screenshot_url;
    }

    public void setDialog_vague_status(int dialog_vague_status) {
        this.dialog_vague_status = dialog_vague_status;
    }

    public void setFlying_tips(List<String> flying_tips) {
        this.flying_tips = flying_tips;
    }

    public void setFr(String fr) {
        this.fr = fr;
    }

    public void setFr_color(String fr_color) {
        this.fr_color = fr_color;
    }

    public void setGuide_lists(List<RedirectUrl> guide_lists) {
        this.guide_lists = guide_lists;
    }

    public void setICall(boolean ICall) {
        isICall = ICall;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntercept(String intercept) {
        this.intercept = intercept;
    }

    public void setIs_support_guess(boolean is_support_guess) {
        this.is_support_guess = is_support_guess;
    }

    public void setLocalIsMe(boolean localIsMe) {
        this.localIsMe = localIsMe;
    }

    public void setManual_close_dialog(boolean manual_close_dialog) {
        this.manual_close_dialog = manual_close_dialog;
    }

    public void setMatching_info(MatchingInfo matching_info) {
        this.matching_info = matching_info;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setMuteAudio(boolean muteAudio) {
        isMuteAudio = muteAudio;
    }

    public void setMuteVideo(boolean muteVideo) {
        isMuteVideo = muteVideo;
    }

    public void setNarrowDialog(boolean narrowDialog) {
        isNarrowDialog = narrowDialog;
    }

    public void setPer_minute_price(int per_minute_price) {
        this.per_minute_price = per_minute_price;
    }

    public void setPer_minute_price_text(String per_minute_price_text) {
        this.per_minute_price_text = per_minute_price_text;
    }

    public void setReceiver(User receiver) {
        this.receiver = receiver;
    }

    public void setReceiver_num(String receiver_num) {
        this.receiver_num = receiver_num;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public void setRemoteMuteAudio(boolean remoteMuteAudio) {
        isRemoteMuteAudio = remoteMuteAudio;
    }

    public void setRemoteMuteVideo(boolean remoteMuteVideo) {
        isRemoteMuteVideo = remoteMuteVideo;
    }

    public void setRemoteYellow(boolean remoteYellow) {
        this.remoteYellow = remoteYellow;
    }

    public void setReverseCall(boolean reverseCall) {
        isReverseCall = reverseCall;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public void setSpeakerOpen(boolean speakerOpen) {
        isSpeakerOpen = speakerOpen;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSystem_tip(String system_tip) {
        this.system_tip = system_tip;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVague_image_url(String vague_image_url) {
        this.vague_image_url = vague_image_url;
    }

    public void setYellowImageUrl(String yellowImageUrl) {
        this.yellowImageUrl = yellowImageUrl;
    }

    /**
     * Includes only a subset of the fields, with sender and receiver added through string
     * concatenation. Some numeric and boolean entries, such as per_minute_price and
     * manual_close_dialog, are wrapped in quotes as if they were strings, while isMuteVideo and
     * localIsMe are not.
     */
    @Override
    public String toString() {
        return "AgoraDialog{" +
                "id='" + id + '\'' +
                ", manual_close_dialog='" + manual_close_dialog + '\'' +
                ", status='" + status + '\'' +
                ", channel_no='" + channel_no + '\'' +
                ", token='" + token + '\'' +
                ", action='" + action + '\'' +
                ", fr_color='" + fr_color + '\'' +
                ", mode='" + mode + '\'' +
                ", per_minute_price='" + per_minute_price + '\'' +
                ", receiver=" + receiver +
                ", sender=" + sender +
                ", receiver_num='" + receiver_num + '\'' +
                ", isMuteVideo=" + isMuteVideo +
                ", localIsMe=" + localIsMe +
                ", type=" + type +
                '}';
    }

    /**
     * Non-static inner class, so creating one requires an enclosing AgoraDialog instance; it holds
     * three plain strings with accessors.
     */
    public class MatchingInfo {
        private String content;
        private String icon_url;
        private String matching_text;

        public String getContent() {
            return content;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public String getMatching_text() {
            return matching_text;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public void setMatching_text(String matching_text) {
            this.matching_text = matching_text;
        }
    }
}
