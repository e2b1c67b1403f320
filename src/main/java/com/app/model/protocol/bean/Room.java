/*
 * Holds the data for one live room and the event that concerns it, filled through setters and read
 * through getters. Several predicates turn the string action into yes-or-no checks, each comparing
 * it against one fixed token with TextUtils.equals, so a null or unmatched action makes all of
 * them false. The int status is read the same way by isLiving, isLiveEnd and isLiveLeave, which
 * test for 1, 2 and 3. getShowName picks remark over nickname, getTag_info creates its object on
 * first use, and toString prints only a few identifying fields.
 */
package com.app.model.protocol.bean;

import android.text.TextUtils;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class Room extends BaseProtocol {

    /**
     * 	是否被踢出房间
     */
    private boolean is_kick_out;

    /**
     * Compared by each action predicate below as a whole, case-sensitive string; for example
     * "Follow" or "follow " matches none of them, and isFollow is true only for exactly "follow".
     */
    private String action;  //请求事件

    /**
     * 收到的提示跳转链接
     */
    private String click_url;

    /**
     * 头像地址
     */
    private String avatar_url;

    /**
     * 时长
     */
    private String duration_text;

    private String channel_no;

    private String cdn_url;

    /**
     * 禁播描述
     */
    private String violations_description;
    /**
     * 直播状态：1在播；2已结束；3离开
     */
    private int status = 0;


    /**
     * 提示语
     */
    private String diamond_amount_text;

    /**
     * 提示语
     */
    private String flying_price_text;


    /**
     * 提示语
     */
    private String hot_rank_text;

    /**
     * 提示语
     */
    private String location_text;

    /**
     * 提示语
     */
    private String forbidden_text;
    /**
     * 提示语
     */
    private String rank_value_text;
    /**
     * 热度
     */
    private int hot_text;
    /**
     * 是否是自己的经营房间
     */
    private boolean is_operator;

    /**
     * 是否被禁
     */
    private boolean forbidden;

    /**
     * 禁播解禁时间
     */
    private String forbidden_expired_at;

    /**
     * Returns the stored boolean only; isKickOut answers from action instead, so the two can
     * differ when one is set and the other is not.
     */
    public boolean isIs_kick_out() {
        return is_kick_out;
    }

    public void setIs_kick_out(boolean is_kick_out) {
        this.is_kick_out = is_kick_out;
    }

    public String getAction() {
        return action;
    }

    /**
     * TextUtils.equals returns false when action is null and the token is not, so this is false
     * before any action is set; the other action checks below behave the same way.
     */
    public boolean isOpenNoble() {
        return TextUtils.equals(action, "open_noble");
    }

    public boolean isCancelOperator() {
        return TextUtils.equals(action, "cancel_operator");
    }

    public boolean isSetOperator() {
        return TextUtils.equals(action, "set_operator");
    }

    /**
     * Reports the stored forbidden flag, which is separate from isActionForbidden; that method
     * only checks whether action equals "forbidden".
     */
    public boolean isForbidden() {
        return forbidden;
    }

    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * The live_notice field is declared further down the class; Java lets methods use fields
     * declared after them, so the order of declarations here has no effect.
     */
    public String getLive_notice() {
        return live_notice;
    }

    public void setLive_notice(String live_notice) {
        this.live_notice = live_notice;
    }

    /**
     * Returns the stored Level as it is, which is null until set; unlike getTag_info, nothing is
     * created on demand, so callers must check for null.
     */
    public Level getFortune_level_info() {
        return fortune_level_info;
    }

    /**
     * Returns an int, which is 0 until a value is set.
     */
    public int getHot_text() {
        return hot_text;
    }

    public void setHot_text(int hot_text) {
        this.hot_text = hot_text;
    }

    public void setFortune_level_info(Level fortune_level_info) {
        this.fortune_level_info = fortune_level_info;
    }

    /**
     * 引导信息
     */
    private Guide guide;

    /**
     * 直播公告
     */
    private String live_notice;
    /**
     * 财富等级
     */
    private Level fortune_level_info;
    /**
     * 等级信息
     */
    private Level live_level_info;
    public Level getLive_level_info() {
        return live_level_info;
    }

    public void setLive_level_info(Level live_level_info) {
        this.live_level_info = live_level_info;
    }

    /**
     * Primitive int fields such as age, rank_value and report_time default to 0 when never set, so
     * within this class 0 cannot be told apart from a missing value.
     */
    private int age;   //年龄
    private String content;

    private String monologue;   //独白
    private int rank_value;     //财富排行值
    private int closer_guide_time;
    private int report_time;        //举报时间
    /**
     * Stored as given with no range check, so 0 or negative values pass through to callers.
     */
    private int praise_interval_time;    //送礼优先显示间隔时间
    private int praise_interval_number;     //送礼优先显示间隔次数

    private String user_num;        //用户号
    private String id;
    private String room_id;
    private String token;
    private String noble_icon_url;  //贵族图标
    private String poster_url;
    /**
     * getFast_messages returns this same list object, so any change a caller makes to it shows up
     * in this Room; it stays null until set.
     */
    private List<String> fast_messages;

    /**
     * Left null at construction; getTag_info fills it lazily.
     */
    private TagInfo tag_info;

    /**
     * Starts as the empty string, so getDescribe returns "" rather than null until set;
     * setDescribe can still store null.
     */
    private String describe = "";            //简介
    private String diamond;             //钻石
    private String button_tip;
    /**
     * getShowName uses this instead of nickname whenever it is non-empty.
     */
    private String remark;              //备注
    private String nickname;            //昵称
    private int sex;
    private boolean noble;              //是否是贵族
    private String face_attributes;
    private String diamond_amount;       //魅力值
    private String live_describe;
    private int noble_level;
    private boolean following;          //关注

    private String online_user_num;     //在线人数
    /**
     * Stored as an int, while id and room_id are strings; toString still wraps it in quotes.
     */
    private int user_id;                //user_id

    private SystemNotice system_notice;

    /**
     * Tests only the action token; the separate forbidden field is read by isForbidden.
     */
    public boolean isActionForbidden() {
        return TextUtils.equals(action, "forbidden");
    }

    public boolean isFollow() {
        return TextUtils.equals(action, "follow");
    }

    public boolean isPermit() {
        return TextUtils.equals(action, "permit");
    }

    public boolean isKickOut() {
        return TextUtils.equals(action, "kick_out");
    }

    public boolean isNobleEnter() {
        return TextUtils.equals(action, "noble_enter");
    }

    public boolean isDetail() {
        return TextUtils.equals(action, "detail");
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getChannel_no() {
        return channel_no;
    }

    public void setChannel_no(String channel_no) {
        this.channel_no = channel_no;
    }

    public String getCdn_url() {
        return cdn_url;
    }

    public void setCdn_url(String cdn_url) {
        this.cdn_url = cdn_url;
    }

    public String getDuration_text() {
        return duration_text;
    }

    public void setDuration_text(String duration_text) {
        this.duration_text = duration_text;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public boolean isNoble() {
        return noble;
    }

    public String getButton_tip() {
        return button_tip;
    }

    public void setButton_tip(String button_tip) {
        this.button_tip = button_tip;
    }

    public void setNoble(boolean noble) {
        this.noble = noble;
    }

    public String getFace_attributes() {
        return face_attributes;
    }

    public void setFace_attributes(String face_attributes) {
        this.face_attributes = face_attributes;
    }

    public String getDiamond_amount() {
        return diamond_amount;
    }

    public void setDiamond_amount(String diamond_amount) {
        this.diamond_amount = diamond_amount;
    }

    public int getPraise_interval_time() {
        return praise_interval_time;
    }

    public String getLive_describe() {
        return live_describe;
    }

    public void setLive_describe(String live_describe) {
        this.live_describe = live_describe;
    }

    public int getPraise_interval_number() {
        return praise_interval_number;
    }

    public void setPraise_interval_time(int praise_interval_time) {
        this.praise_interval_time = praise_interval_time;
    }

    public void setPraise_interval_number(int praise_interval_number) {
        this.praise_interval_number = praise_interval_number;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public List<String> getFast_messages() {
        return fast_messages;
    }

    public void setFast_messages(List<String> fast_messages) {
        this.fast_messages = fast_messages;
    }

    public String getDiamond_amount_text() {
        return diamond_amount_text;
    }

    public void setDiamond_amount_text(String diamond_amount_text) {
        this.diamond_amount_text = diamond_amount_text;
    }

    public String getFlying_price_text() {
        return flying_price_text;
    }

    public void setFlying_price_text(String flying_price_text) {
        this.flying_price_text = flying_price_text;
    }

    public String getHot_rank_text() {
        return hot_rank_text;
    }

    public void setHot_rank_text(String hot_rank_text) {
        this.hot_rank_text = hot_rank_text;
    }

    public String getLocation_text() {
        return location_text;
    }

    public void setLocation_text(String location_text) {
        this.location_text = location_text;
    }

    public String getRank_value_text() {
        return rank_value_text;
    }

    public void setRank_value_text(String rank_value_text) {
        this.rank_value_text = rank_value_text;
    }

    public String getForbidden_expired_at() {
        return forbidden_expired_at;
    }

    public void setForbidden_expired_at(String forbidden_expired_at) {
        this.forbidden_expired_at = forbidden_expired_at;
    }

    public String getForbidden_text() {
        return forbidden_text;
    }

    public void setForbidden_text(String forbidden_text) {
        this.forbidden_text = forbidden_text;
    }

    public String getPoster_url() {
        return poster_url;
    }

    public void setPoster_url(String poster_url) {
        this.poster_url = poster_url;
    }

    /**
     * On the first call with a null field, creates and stores an empty TagInfo, so this never
     * returns null and repeated calls return the same object; after setTag_info(null), the next
     * call creates a fresh one.
     */
    public TagInfo getTag_info() {
        if (tag_info == null) {
            tag_info = new TagInfo();
        }
        return tag_info;
    }

    public void setTag_info(TagInfo tag_info) {
        this.tag_info = tag_info;
    }

    public String getUser_num() {
        return user_num;
    }

    public void setUser_num(String user_num) {
        this.user_num = user_num;
    }

    public SystemNotice getSystem_notice() {
        return system_notice;
    }

    public void setSystem_notice(SystemNotice system_notice) {
        this.system_notice = system_notice;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so a remark of null or "" yields
     * nickname, while a remark of "Boss" yields "Boss". A remark of a single space is not empty
     * and is returned as it is. The result is null only when remark is empty and nickname is null.
     */
    public String getShowName() {
        if (!TextUtils.isEmpty(remark)) {
            return remark;
        }
        return nickname;
    }

    public String getNoble_icon_url() {
        return noble_icon_url;
    }

    public void setNoble_icon_url(String noble_icon_url) {
        this.noble_icon_url = noble_icon_url;
    }

    /**
     * True only for status 3; the default 0 and any value outside 1 to 3 make isLiving, isLiveEnd
     * and this method all return false.
     */
    public boolean isLiveLeave() {
        return 3 == status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Guide getGuide() {
        return guide;
    }

    public void setGuide(Guide guide) {
        this.guide = guide;
    }

    public String getViolations_description() {
        return violations_description;
    }

    public void setViolations_description(String violation_description) {
        this.violations_description = violation_description;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMonologue() {
        return monologue;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setMonologue(String monologue) {
        this.monologue = monologue;
    }

    public int getRank_value() {
        return rank_value;
    }

    public void setRank_value(int rank_value) {
        this.rank_value = rank_value;
    }

    public int getReport_time() {
        return report_time;
    }

    public void setReport_time(int report_time) {
        this.report_time = report_time;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * True only for status 1.
     */
    public boolean isLiving() {
        return 1 == status;
    }

    /**
     * True only for status 2.
     */
    public boolean isLiveEnd() {
        return 2 == status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isIs_operator() {
        return is_operator;
    }

    public void setIs_operator(boolean is_operator) {
        this.is_operator = is_operator;
    }

    public String getOnline_user_num() {
        return online_user_num;
    }

    public void setOnline_user_num(String online_user_num) {
        this.online_user_num = online_user_num;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public void setNoble_level(int noble_level) {
        this.noble_level = noble_level;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCloser_guide_time() {
        return closer_guide_time;
    }

    public void setCloser_guide_time(int closer_guide_time) {
        this.closer_guide_time = closer_guide_time;
    }

    @Override
    public String toString() {
        // Prints just id, user_id, room_id, nickname and report_time, with null strings appearing
        // as null; a fresh Room gives Room{id='null', user_id='0', room_id='null',
        // nickname='null', report_time=0}.
        return "Room{" +
                "id='" + id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", room_id='" + room_id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", report_time=" + report_time +
                '}';
    }
}
