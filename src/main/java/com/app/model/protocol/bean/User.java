/*
 * Holds one user's profile and account state as a mutable bean with a large set of private fields.
 * Most fields are reached through a plain getter and setter that store and return the value as
 * given, with no checks or copying. A few methods work out an answer instead of returning a field.
 * Several boolean checks compare an int code with a fixed number, mostly 1, but role is tested
 * against 1 and 2, status against 2 and can_ring against 0. getLevel picks fortune_level_info or
 * charm_level_info by sex, getDiamond_info creates an empty UserItem on first read,
 * getChat_noble_icon_url falls back to noble_icon_url, and toRoom copies five fields into a new
 * Room. Three list fields start as empty ArrayLists while the other list fields start null, and
 * nested User lists let one instance carry other users.
 */
package com.app.model.protocol.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.LastChat;
import com.app.model.protocol.UserListP;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Because the class is Serializable, its non-transient field names and types make up its
 * serialized form. Renaming or retyping a field therefore changes which stored data it maps to.
 * Under default Java serialization the nested User lists videoList, loadMoreList and fast_users
 * are written along with this object. Members inherited from BaseProtocol are not read or written
 * anywhere in this class.
 */
public class User extends BaseProtocol implements Serializable {

    /**
     * Read by getStrId and toRoom as well as by getId. An int field defaults to 0, so a user built
     * without setId gives getStrId "0" and a room whose user id is 0.
     */
    private int id;
    /**
     * Kept apart from annual_vip, noble and noble_level. No method here sets or reads one of them
     * from another, so a caller that changes membership state must update each flag it relies on.
     */
    private boolean vip;
    private boolean noble;
    /**
     * A plain int kept beside the noble boolean. Nothing keeps the two consistent, so noble can be
     * false while noble_level is nonzero.
     */
    private int noble_level;
    private int day_score;
    private int rank_value;
    private String rank_value_text;
    /**
     * Doubles as the fallback for getChat_noble_icon_url. Changing or clearing this value can
     * therefore change what that getter returns whenever chat_noble_icon_url is null or empty.
     */
    private String noble_icon_url;
    /**
     * Setting this to null or "" does not hide the chat icon. The getter then hands back
     * noble_icon_url, which may itself be null.
     */
    private String chat_noble_icon_url;
    private String sub_noble_icon_url;
    private String vip_text;
    private String nickname;
    private String nickname_color;
    /**
     * Stored as a raw long; no unit or range is checked here. age and age_text are separate
     * strings, and nothing in this class derives either of them from birthday, so updating one
     * leaves the others as they were.
     */
    private long birthday;
    private String age;
    private String age_text;
    private String cover_preview_url;
    private String cover_url;
    private String cover_video_url;
    private String cover_video_image_url;
    private String avatar_url;
    private String constellation;
    /**
     * The getter returns this very array and the setter keeps the caller's array. Writing into the
     * returned array therefore changes this user's data. album_images behaves the same way.
     */
    private String[] feed_images;
    /**
     * Held separately from feed_images, newest_feed and feeds_num. feeds_num is not computed from
     * this list, so the list size and that count can differ.
     */
    private List<Dynamic> feeds;
    private UserDynamic newest_feed;
    private int feeds_num;
    private String dating_purpose;
    private String degree;
    private String distance;
    private String location_description;
    private String location_text;
    private String marriage;
    private String occupation;
    private String income;
    private String house;
    private String child_fr;
    private String car;
    private String dating;
    private String title_url;
    private String tag;
    /**
     * online_status and online_status_text are set separately. Changing the code through
     * setOnline_status does not update the text, and the reverse holds too.
     */
    private int online_status;
    private String online_status_text;
    private String chat_background_url;
    /**
     * chat_price is an int with chat_price_text as a separate string. The same split exists for
     * audio_price and video_price, and no method formats a price into its text.
     */
    private int chat_price;
    private String chat_price_text;
    private String education;
    /**
     * Compared against 1 by isPatriarch and against 2 by isElder, and isManager combines both. A
     * role of 0, the default, or any value other than 1 or 2 makes all three return false.
     */
    private int role;
    /**
     * isSealAccount tests this for 2. status_text is stored on its own and is not derived from
     * this code.
     */
    private int status;
    /**
     * These counters are held as String, unlike fan_num and following_num, which are int. A caller
     * that needs arithmetic must parse them and handle null, since they start unset.
     */
    private String follow_me_num;
    private String friend_num;
    private String praise_num;
    private String visitor_num;
    private String intercept;
    private String invitation_code;
    private String intimacy_num;
    private String my_follow_num;

    /**
     * Returned and stored by reference like feed_images, so edits through the returned array land
     * on this user. It is unrelated to the albums list below, and neither is filled from the
     * other.
     */
    private String[] album_images;

    private String distance_text;
    private String height;
    private String height_text;
    private String weight_text;
    private String weixin_nickname;
    private String login_mobile;

    private String info_text;
    private String attractive_part;//魅力部位
    /**
     * intimacy, intimacy_amount, surpassed_intimacy, the String intimacy_num and intimacy_info are
     * separate fields with their own accessors. None of them is computed from another here.
     */
    private int intimacy;
    private int intimacy_amount;//亲密度
    private int surpassed_intimacy;
    private String physique;
    private String living;//现居地
    private String smoke;
    private String drink;
    private String cook;

    private String cohabitation;

    private LastChat last_chat;
    /**
     * info_list is a List<UserInfoList>, while info_list_new is a single UserTag. They have
     * different types, and no method moves data between them.
     */
    private List<UserInfoList> info_list;
    private UserTag info_list_new;
    private UserTag foods;
    private UserTag movies;
    private UserTag sports;
    private UserTag books;
    private UserTag tours;
    private UserTag musics;
    /**
     * personal_tags_red_title is a separate String field. Replacing the tag object does not touch
     * that title.
     */
    private UserTag personal_tags;
    private String video_url;
    private String video_price_text;
    private String role_text;
    private int new_feed_notice_num;

    private String describe;
    private List<Album> albums;

    /**
     * Boolean fields whose names begin with is_ get accessors such as isIs_blur and setIs_blur,
     * where the prefix appears twice. is_bind_weixin, is_new and is_operator follow the same
     * pattern.
     */
    private boolean is_blur;
    private boolean is_bind_weixin;
    private boolean is_bind_mobile;
    private boolean blacking;
    private int mobile_auth;
    private int alipay_auth;
    private int anchor_auth;
    private int anonymous_status;
    private String real_person_auth_text;
    /**
     * isAuthIdCard treats only 1 as passed. id_card_status and id_card_status_text are further
     * fields set on their own, and isAuthIdCard does not read them.
     */
    private int idcard_auth;
    private String id_card_status_text;
    private int auth_status;
    private String auth_status_text;
    private boolean can_chat;
    private int fan_num;
    private String avatar_status_text;
    private int following_num;

    private boolean anchor;

    /**
     * Starts at 1, so isMan is true for any user whose sex was never set, and getLevel then reads
     * fortune_level_info. 0 switches getLevel to charm_level_info; any other value makes getLevel
     * return -1 and isMan return false.
     */
    private int sex = 1;//1是男
    private String annual_vip_desc;
    /**
     * Kept apart from vip; setting one leaves the other as it was.
     */
    private boolean annual_vip;
    /**
     * is_complete_profile, complete_profile and is_profile_complete are three separate booleans
     * with their own accessors. Setting one does not change the others.
     */
    private boolean is_complete_profile;
    private int video_auth;
    private String video_auth_text;
    /**
     * Starts as an empty ArrayList so getVideoList returns a list before any setter runs.
     * setVideoList(null) removes that guarantee.
     */
    private List<User> videoList = new ArrayList<>();
    /**
     * Stored alongside videoList but not linked to it. Setting one leaves the other unchanged.
     */
    private UserListP videoListUserListP;
    /**
     * Only stored and returned. No method here fills it from video_url or cover_video_url.
     */
    private String videoUrlCache;
    private int audio_price;
    private int video_price;
    private String select_tab;
    /**
     * The getter reuses the field name isOpenGift() and the setter is setOpenGift, so the accessor
     * names do not follow the field's own spelling.
     */
    private boolean isOpenGift;
    private boolean select;
    /**
     * Explicitly false, which is also the Java default. toRoom passes this value to the room it
     * builds.
     */
    private boolean following = false;
    private String city_id;
    private String city_name;
    private String province_id;
    private String province_name;

    private String cover_type;
    private String status_text;
    private int id_card_status;


    private boolean complete_profile;
    private int complete_rate;
    private String next_step;
    /**
     * isFriends treats only 1 as true. Other codes are available only through getFriend_status.
     */
    private int friend_status;
    private String complete_client_url;
    private String complete_image_url;


    private String progress_bar_content;
    /**
     * Set separately from progress_bar_content; neither accessor reads the other field.
     */
    private boolean show_progress_bar;

    private String visit_at_text;
    /**
     * visit_at, visit_at_text and visit_at_and_from are filled independently. No text is formatted
     * from the long here.
     */
    private long visit_at;
    private String click_url;
    private boolean is_new;
    private boolean new_user;
    private int guard_status;
    private int notify_sound_status;
    private int notify_vibration_status;

    /**
     * getLevel reads this when sex is 1. Leaving it null makes getLevel return -1 for such a user.
     */
    private Level fortune_level_info;
    /**
     * getLevel reads this when sex is 0. It is ignored for a sex of 1 even when fortune_level_info
     * is null.
     */
    private Level charm_level_info;
    /**
     * growth_level_info and live_level_info are never consulted by getLevel. live_level_text is a
     * separate string, not derived from live_level_info.
     */
    private Level growth_level_info;
    private Level live_level_info;
    private String live_level_text;
    private String audio_url;
    private int audio_duration;
    /**
     * isForbidden returns only the forbidden flag and does not compare it with this time. The flag
     * alone decides that answer.
     */
    private long forbidden_expired_at;
    /**
     * Not linked to all_fast_messages_success. That flag is stored on its own and not computed
     * from this list.
     */
    private List<String> fast_messages;

    private String description;
    private String cost;
    /**
     * Exposed through both getAudio_confirm and isAudio_confirm. video_confirm likewise has
     * getVideo_confirm and isVideo_confirm returning the same field.
     */
    private boolean audio_confirm;
    private boolean video_confirm;
    private String video_red_title;
    private String audio_red_title;
    private String audio_status_text;

    private boolean show_video_tip;
    private boolean hidden_card;
    private int can_ask_cupid;
    private String monologue;
    /**
     * The getter and setter pass the same Bitmap object without making a copy, so any change made
     * to it elsewhere is seen through this user.
     */
    private Bitmap planetBitmap;

    /**
     * Starts as an empty ArrayList, like videoList and headlines. The getter hands out the live
     * list, and setLoadMoreList can replace it with null.
     */
    private List<User> loadMoreList = new ArrayList<>();
    private List<AppMenu> menus;
    private int recommend_status;
    private List<AppMenu> top_menus;
    private List<AppMenu> setting_menus;
    private boolean forbidden;
    private List<Respond> respond_message;
    private List<Banner> banners;
    /**
     * Starts empty rather than null. setHeadlines, placed after the refresh accessors, can replace
     * it with another list or null.
     */
    private List<Headline> headlines = new ArrayList<>();
    private String sex_text;
    private boolean is_operator;

    private List<MonologueAudio> audios;

    private boolean complete_profile_tip;
    private boolean dialog_tip;
    private boolean unlock_audio_dialog;
    private boolean mine_guide;
    private boolean details_guide;
    private boolean chat_guide;
    private boolean is_profile_complete;
    private String show_today_fate_content;
    private boolean fate_guide;
    /**
     * Starts as "" rather than null, so toRoom gives the room an empty remark when none was set.
     * setRemark(null) removes that guarantee.
     */
    private String remark = "";

    private int live_status;

    /**
     * Of these switches, hidden_fraction, hidden_gift and hidden_my_guard also have boolean
     * helpers that test for 1. hidden_visit, hidden_location, hidden_enter and hidden_guard are
     * exposed only as raw ints.
     */
    private int hidden_visit;//1为开启
    private int hidden_location;//1为开启
    private int hidden_enter;//1为开启
    private int hidden_guard;//1为开启
    private int hidden_gift;//1为开启
    private int hidden_fraction;//1为开启
    private int hidden_my_guard;//1为开启
    /**
     * Readable only through isHideRanking, which tests for 1. The class has no setter for it.
     */
    private int hide_ranking;//1为开启
    /**
     * Readable only through isAnonymousRanking, which tests for 1. Like hide_ranking, it has no
     * setter here.
     */
    private int anonymous_ranking;//1为开启
    /**
     * isShowAudioDian returns true only when this is 1. The raw value is also available through
     * getAudio_warning and setAudio_warning.
     */
    private int audio_warning;//1为开启
    private String visit_at_and_from;
    /**
     * rereshAndLoadMore and isRefreshOrLoadMore are two distinct fields with similar names, each
     * starting at -1 rather than 0. A check against 0 or 1 therefore fails until a setter runs,
     * and mixing the two accessors reads the wrong field.
     */
    private int rereshAndLoadMore = -1;
    private int isRefreshOrLoadMore = -1;
    private int chat_assistant;
    private int chat_ask;
    private int open_cupid;
    /**
     * Declared as ArrayList rather than List, so setFast_users accepts only an ArrayList. It
     * starts null, unlike videoList.
     */
    private ArrayList<User> fast_users;
    /**
     * isShowCupidEve returns true when this equals 1. The open_cupid field does not affect that
     * answer.
     */
    private int close_cupid_red;
    private boolean guide_follow;
    private boolean guide_ring;
    /**
     * isCanRing returns true only when this is 0, so a value of 1 reads as false there.
     * getCan_ring still returns the raw code.
     */
    private int can_ring;
    private String personal_tags_red_title;
    private int local_first;
    private String albums_red_title;
    private int audio_status;
    private String avatar_red_title;
    private int close_chat_matching;
    private boolean can_receive_real_person_reward;
    private int backend_notify_status;

    private String chat_notice;
    /**
     * getGold_info can return null, whereas getDiamond_info creates an empty UserItem on demand.
     * Callers must null-check gold_info but not diamond_info.
     */
    private UserItem gold_info;
    /**
     * Left null until read; getDiamond_info then fills it. The int diamond field below is separate
     * and is not kept in step with this object.
     */
    private UserItem diamond_info;
    private int close_receive_ball;
    private int avatar_status;
    private String guard_days;
    private int diamond;//钻石数量
    private int guard_me_index;
    private List<String> greet;
    private int gift_total_num;
    private List<Gift> user_gifts;
    private String begin_guard_text;
    private String lost_guard_text;
    private boolean is_like_audio;
    private int audio_like_num;
    private int cover_video_status;
    private String real_person_status_text;
    private String audio_price_text;
    /**
     * isAudioOpen and isVideoOpen treat only 1 as open. Any other code, including the default 0,
     * reads as closed.
     */
    private int dialog_audio_status;
    private int dialog_video_status;

    private Family family;
    private boolean hidden_dialog_icon;

    private String cover_video_status_text;

    private boolean all_fast_messages_success;
    private String annual_vip_text;
    private String days;
    private GuardInfo guard_info;
    private IntimacyInfo intimacy_info;
    private String mobile;
    private String profile_red_title;
    private int real_person_status;
    /**
     * Unrelated to can_ring and to isCanRing; each field is set and read on its own.
     */
    private int ring_status;
    private int user_gift_num;
    private String vip_url;
    private String visit_num_text;

    public int getAnchor_auth() {
        return anchor_auth;
    }

    public void setAnchor_auth(int anchor_auth) {
        this.anchor_auth = anchor_auth;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Chooses the level source by sex: 1 reads fortune_level_info, 0 reads charm_level_info, and a
     * missing source or any other sex gives -1. For example, sex 1 with fortune_level_info null
     * returns -1 even when charm_level_info is set. Sex 2 returns -1 whatever either field holds.
     */
    public int getLevel() {
        // The null checks keep the method from calling getLevel on an absent Level object. Without
        // them a user lacking that object would throw a NullPointerException instead of reaching
        // the -1 fallback.
        if (sex == 1 && fortune_level_info != null) {
            return fortune_level_info.getLevel();
        }
        if (sex == 0 && charm_level_info != null) {
            return charm_level_info.getLevel();
        }
        return -1;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getSex_text() {
        return sex_text;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSex() {
        return sex;
    }

    /**
     * True only when sex is 1; 0, 2 or any other value gives false. Because sex starts at 1, a
     * freshly built user counts as true here.
     */
    public boolean isMan() {
        if (1 == sex) return true;
        return false;
    }

    /**
     * Reads the same field as isAudio_confirm, so both return identical values. Editing only one
     * of the two methods would make them disagree.
     */
    public boolean getAudio_confirm() {
        return this.audio_confirm;
    }


    /**
     * Same field as isVideo_confirm; keep the two getters consistent if either changes.
     */
    public boolean getVideo_confirm() {
        return this.video_confirm;
    }

    public void setVideo_confirm(boolean video_confirm) {
        this.video_confirm = video_confirm;
    }

    public void setAudio_confirm(boolean audio_confirm) {
        this.audio_confirm = audio_confirm;
    }

    public int getGuard_status() {
        return guard_status;
    }


    public boolean isAnnual_vip() {
        return annual_vip;
    }

    public void setAnnual_vip(boolean annual_vip) {
        this.annual_vip = annual_vip;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isNoble() {
        return noble;
    }

    public void setNoble(boolean noble) {
        this.noble = noble;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public void setNoble_level(int noble_level) {
        this.noble_level = noble_level;
    }

    public int getDay_score() {
        return day_score;
    }

    public void setDay_score(int day_score) {
        this.day_score = day_score;
    }

    public String getNoble_icon_url() {
        return noble_icon_url;
    }

    public void setNoble_icon_url(String noble_icon_url) {
        this.noble_icon_url = noble_icon_url;
    }

    public String getVip_text() {
        return vip_text;
    }

    public void setVip_text(String vip_text) {
        this.vip_text = vip_text;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname_color() {
        return nickname_color;
    }

    public void setNickname_color(String nickname_color) {
        this.nickname_color = nickname_color;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getAge_text() {
        return age_text;
    }

    public void setAge_text(String age_text) {
        this.age_text = age_text;
    }

    public String getCover_preview_url() {
        return cover_preview_url;
    }

    public void setCover_preview_url(String cover_preview_url) {
        this.cover_preview_url = cover_preview_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public int getFeeds_num() {
        return feeds_num;
    }

    public void setFeeds_num(int feeds_num) {
        this.feeds_num = feeds_num;
    }

    public String getDating_purpose() {
        return dating_purpose;
    }

    public void setDating_purpose(String dating_purpose) {
        this.dating_purpose = dating_purpose;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLocation_description() {
        return location_description;
    }

    public void setLocation_description(String location_description) {
        this.location_description = location_description;
    }

    public String getLocation_text() {
        return location_text;
    }

    public void setLocation_text(String location_text) {
        this.location_text = location_text;
    }

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getTitle_url() {
        return title_url;
    }

    public void setTitle_url(String title_url) {
        this.title_url = title_url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getOnline_status() {
        return online_status;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public String getOnline_status_text() {
        return online_status_text;
    }

    public void setOnline_status_text(String online_status_text) {
        this.online_status_text = online_status_text;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFollow_me_num() {
        return follow_me_num;
    }

    public void setFollow_me_num(String follow_me_num) {
        this.follow_me_num = follow_me_num;
    }

    public String getFriend_num() {
        return friend_num;
    }

    public void setFriend_num(String friend_num) {
        this.friend_num = friend_num;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getVisitor_num() {
        return visitor_num;
    }

    public void setVisitor_num(String visitor_num) {
        this.visitor_num = visitor_num;
    }

    public String getIntercept() {
        return intercept;
    }

    public void setIntercept(String intercept) {
        this.intercept = intercept;
    }


    public String getInvitation_code() {
        return invitation_code;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    public String getIntimacy_num() {
        return intimacy_num;
    }

    public void setIntimacy_num(String intimacy_num) {
        this.intimacy_num = intimacy_num;
    }

    public String getMy_follow_num() {
        return my_follow_num;
    }

    public void setMy_follow_num(String my_follow_num) {
        this.my_follow_num = my_follow_num;
    }

    public String[] getAlbum_images() {
        return album_images;
    }

    public void setAlbum_images(String[] album_images) {
        this.album_images = album_images;
    }

    public String[] getFeed_images() {
        return feed_images;
    }

    public void setFeed_images(String[] feed_images) {
        this.feed_images = feed_images;
    }

    public String getDistance_text() {
        return distance_text;
    }

    public void setDistance_text(String distance_text) {
        this.distance_text = distance_text;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHeight_text() {
        return height_text;
    }

    public void setHeight_text(String height_text) {
        this.height_text = height_text;
    }

    public String getWeight_text() {
        return weight_text;
    }

    public void setWeight_text(String weight_text) {
        this.weight_text = weight_text;
    }

    public String getWeixin_nickname() {
        return weixin_nickname;
    }

    public void setWeixin_nickname(String weixin_nickname) {
        this.weixin_nickname = weixin_nickname;
    }

    public String getLogin_mobile() {
        return login_mobile;
    }

    public void setLogin_mobile(String login_mobile) {
        this.login_mobile = login_mobile;
    }

    public String getInfo_text() {
        return info_text;
    }

    public void setInfo_text(String info_text) {
        this.info_text = info_text;
    }

    public String getAttractive_part() {
        return attractive_part;
    }

    public void setAttractive_part(String attractive_part) {
        this.attractive_part = attractive_part;
    }


    public int getIntimacy() {
        return intimacy;
    }

    public void setIntimacy(int intimacy) {
        this.intimacy = intimacy;
    }


    public String getPhysique() {
        return physique;
    }

    public void setPhysique(String physique) {
        this.physique = physique;
    }

    public String getLiving() {
        return living;
    }

    public void setLiving(String living) {
        this.living = living;
    }

    public String getSmoke() {
        return smoke;
    }

    public void setSmoke(String smoke) {
        this.smoke = smoke;
    }

    public String getDrink() {
        return drink;
    }

    public void setDrink(String drink) {
        this.drink = drink;
    }

    public String getCook() {
        return cook;
    }

    public void setCook(String cook) {
        this.cook = cook;
    }


    public LastChat getLast_chat() {
        return last_chat;
    }

    public void setLast_chat(LastChat last_chat) {
        this.last_chat = last_chat;
    }

    public List<UserInfoList> getInfo_list() {
        return info_list;
    }

    public void setInfo_list(List<UserInfoList> info_list) {
        this.info_list = info_list;
    }

    public UserTag getFoods() {
        return foods;
    }

    public void setFoods(UserTag foods) {
        this.foods = foods;
    }

    public UserTag getInfo_list_new() {
        return info_list_new;
    }

    public void setInfo_list_new(UserTag info_list_new) {
        this.info_list_new = info_list_new;
    }

    public UserTag getMovies() {
        return movies;
    }

    public void setMovies(UserTag movies) {
        this.movies = movies;
    }

    public UserTag getSports() {
        return sports;
    }

    public void setSports(UserTag sports) {
        this.sports = sports;
    }

    public UserTag getBooks() {
        return books;
    }

    public void setBooks(UserTag books) {
        this.books = books;
    }

    public UserTag getTours() {
        return tours;
    }

    public void setTours(UserTag tours) {
        this.tours = tours;
    }

    public UserTag getMusics() {
        return musics;
    }

    public void setMusics(UserTag musics) {
        this.musics = musics;
    }

    public UserTag getPersonal_tags() {
        return personal_tags;
    }

    public void setPersonal_tags(UserTag personal_tags) {
        this.personal_tags = personal_tags;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    /**
     * True only when role is exactly 2. isManager builds on this, so changing the test also
     * changes isManager.
     */
    public boolean isElder() {
        return role == 2;
    }

    /**
     * True only when role is exactly 1. isManager also depends on it.
     */
    public boolean isPatriarch() {
        return role == 1;
    }

    /**
     * Delegates to isPatriarch and isElder, so it is true for role 1 or 2. A role of 0 or 3 gives
     * false.
     */
    public boolean isManager() {
        return isPatriarch() || isElder();
    }


    /**
     * Only status 2 returns true. The default 0 and every other code read as false.
     */
    public boolean isSealAccount() {
        return status == 2;
    }

    public boolean isAnchor() {
        return anchor;
    }

    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    public boolean isIs_blur() {
        return is_blur;
    }

    public void setIs_blur(boolean is_blur) {
        this.is_blur = is_blur;
    }

    public boolean isIs_bind_weixin() {
        return is_bind_weixin;
    }

    public void setIs_bind_weixin(boolean is_bind_weixin) {
        this.is_bind_weixin = is_bind_weixin;
    }

    public boolean isIs_bind_mobile() {
        return is_bind_mobile;
    }

    public void setIs_bind_mobile(boolean is_bind_mobile) {
        this.is_bind_mobile = is_bind_mobile;
    }

    public boolean isBlacking() {
        return blacking;
    }

    public void setBlacking(boolean blacking) {
        this.blacking = blacking;
    }

    public int getMobile_auth() {
        return mobile_auth;
    }

    public void setMobile_auth(int mobile_auth) {
        this.mobile_auth = mobile_auth;
    }

    public int getAlipay_auth() {
        return alipay_auth;
    }

    public void setAlipay_auth(int alipay_auth) {
        this.alipay_auth = alipay_auth;
    }

    public int getAnonymous_status() {
        return anonymous_status;
    }

    public void setAnonymous_status(int anonymous_status) {
        this.anonymous_status = anonymous_status;
    }

    public String getReal_person_auth_text() {
        return real_person_auth_text;
    }

    public void setReal_person_auth_text(String real_person_auth_text) {
        this.real_person_auth_text = real_person_auth_text;
    }

    public int getIdcard_auth() {
        return idcard_auth;
    }

    public void setIdcard_auth(int idcard_auth) {
        this.idcard_auth = idcard_auth;
    }

    public String getId_card_status_text() {
        return id_card_status_text;
    }

    public void setId_card_status_text(String id_card_status_text) {
        this.id_card_status_text = id_card_status_text;
    }

    public int getAuth_status() {
        return auth_status;
    }

    public void setAuth_status(int auth_status) {
        this.auth_status = auth_status;
    }

    public String getAuth_status_text() {
        return auth_status_text;
    }

    public void setAuth_status_text(String auth_status_text) {
        this.auth_status_text = auth_status_text;
    }

    public boolean isCan_chat() {
        return can_chat;
    }

    public void setCan_chat(boolean can_chat) {
        this.can_chat = can_chat;
    }

    public int getFan_num() {
        return fan_num;
    }

    public void setFan_num(int fan_num) {
        this.fan_num = fan_num;
    }

    public String getAvatar_status_text() {
        return avatar_status_text;
    }

    public void setAvatar_status_text(String avatar_status_text) {
        this.avatar_status_text = avatar_status_text;
    }

    public int getFollowing_num() {
        return following_num;
    }

    public void setFollowing_num(int following_num) {
        this.following_num = following_num;
    }


    public int getSurpassed_intimacy() {
        return surpassed_intimacy;
    }

    public void setSurpassed_intimacy(int surpassed_intimacy) {
        this.surpassed_intimacy = surpassed_intimacy;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getDating() {
        return dating;
    }

    public void setDating(String dating) {
        this.dating = dating;
    }

    public int getChat_price() {
        return chat_price;
    }

    public void setChat_price(int chat_price) {
        this.chat_price = chat_price;
    }

    public String getChat_price_text() {
        return chat_price_text;
    }

    public void setChat_price_text(String chat_price_text) {
        this.chat_price_text = chat_price_text;
    }

    public String getChat_background_url() {
        return chat_background_url;
    }

    public void setChat_background_url(String chat_background_url) {
        this.chat_background_url = chat_background_url;
    }

    public String getChild_fr() {
        return child_fr;
    }

    public void setChild_fr(String child_fr) {
        this.child_fr = child_fr;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getCohabitation() {
        return cohabitation;
    }

    public void setCohabitation(String cohabitation) {
        this.cohabitation = cohabitation;
    }

    public String getAnnual_vip_desc() {
        return annual_vip_desc;
    }

    public void setAnnual_vip_desc(String annual_vip_desc) {
        this.annual_vip_desc = annual_vip_desc;
    }

    public boolean isIs_complete_profile() {
        return is_complete_profile;
    }

    public void setIs_complete_profile(boolean is_complete_profile) {
        this.is_complete_profile = is_complete_profile;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this user's list. It starts
     * empty, but it is null if setVideoList(null) was called.
     */
    public List<User> getVideoList() {
        return videoList;
    }

    /**
     * Keeps the caller's list by reference. Later changes the caller makes to that list show up
     * through getVideoList.
     */
    public void setVideoList(List<User> videolist) {
        this.videoList = videolist;
    }

    public int getAudio_price() {
        return audio_price;
    }

    public void setAudio_price(int audio_price) {
        this.audio_price = audio_price;
    }

    public int getVideo_price() {
        return video_price;
    }

    public void setVideo_price(int video_price) {
        this.video_price = video_price;
    }

    /**
     * Returns the isOpenGift field; setOpenGift is the matching setter.
     */
    public boolean isOpenGift() {
        return isOpenGift;
    }

    public void setOpenGift(boolean isOpenGift) {
        this.isOpenGift = isOpenGift;
    }

    public String getCover_video_status_text()
    {
        return cover_video_status_text;
    }
    public void setCover_video_status_text(String cover_video_status_text)
    {
        this.cover_video_status_text = cover_video_status_text;
    }
    public String getCover_video_image_url() {
        return cover_video_image_url;
    }

    public void setCover_video_image_url(String cover_video_image_url) {
        this.cover_video_image_url = cover_video_image_url;
    }

    public void setVideoUrlCache(String videoUrlCache) {
        this.videoUrlCache = videoUrlCache;
    }

    public String getVideoUrlCache() {
        return videoUrlCache;
    }

    public UserListP getVideoListUserListP() {
        return videoListUserListP;
    }

    public void setVideoListUserListP(UserListP videoListUserListP) {
        this.videoListUserListP = videoListUserListP;
    }

    public int getVideo_auth() {
        return video_auth;
    }

    public void setVideo_auth(int video_auth) {
        this.video_auth = video_auth;
    }

    public String getVideo_auth_text() {
        return video_auth_text;
    }

    public void setVideo_auth_text(String video_auth_text) {
        this.video_auth_text = video_auth_text;
    }

    public String getVideo_price_text() {
        return video_price_text;
    }

    public void setVideo_price_text(String video_price_text) {
        this.video_price_text = video_price_text;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getNew_feed_notice_num() {
        return new_feed_notice_num;
    }


    public void setNew_feed_notice_num(int new_feed_notice_num) {
        this.new_feed_notice_num = new_feed_notice_num;
    }

    public Level getLive_level_info() {
        return live_level_info;
    }

    public void setLive_level_info(Level level_info) {
        this.live_level_info = level_info;
    }

    public Level getFortune_level_info() {
        return fortune_level_info;
    }

    public void setFortune_level_info(Level fortune_level_info) {
        this.fortune_level_info = fortune_level_info;
    }

    public Level getCharm_level_info() {
        return charm_level_info;
    }

    public void setCharm_level_info(Level charm_level_info) {
        this.charm_level_info = charm_level_info;
    }

    public Level getGrowth_level_info() {
        return growth_level_info;
    }

    public void setGrowth_level_info(Level growth_level_info) {
        this.growth_level_info = growth_level_info;
    }

    /**
     * Only a dialog_video_status of 1 counts as open; 0, 2 or any other code gives false. The
     * value comes from setDialog_video_status or from whatever filled the field.
     */
    public boolean isVideoOpen() {
        return dialog_video_status == 1;
    }

    /**
     * Mirrors isVideoOpen for dialog_audio_status. Only 1 returns true.
     */
    public boolean isAudioOpen() {
        return dialog_audio_status == 1;
    }

    public List<String> getFast_messages() {
        return fast_messages;
    }

    public void setFast_messages(List<String> fast_messages) {
        this.fast_messages = fast_messages;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public int getAudio_duration() {
        return audio_duration;
    }

    public void setAudio_duration(int audio_duration) {
        this.audio_duration = audio_duration;
    }

    public long getForbidden_expired_at() {
        return forbidden_expired_at;
    }

    /**
     * Returns the stored flag alone. forbidden_expired_at is not read here.
     */
    public boolean isForbidden() {
        return forbidden;
    }

    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
    }

    public void setForbidden_expired_at(long forbidden_expired_at) {
        this.forbidden_expired_at = forbidden_expired_at;
    }

    public int getCan_ask_cupid() {
        return can_ask_cupid;
    }

    public void setCan_ask_cupid(int can_ask_cupid) {
        this.can_ask_cupid = can_ask_cupid;
    }

    public String getMonologue() {
        return monologue;
    }

    public void setMonologue(String monologue) {
        this.monologue = monologue;
    }

    /**
     * Returns the stored list directly, so callers that append to it change this user's state. It
     * starts as an empty list.
     */
    public List<User> getLoadMoreList() {
        return loadMoreList;
    }

    public void setLoadMoreList(List<User> loadMoreList) {
        this.loadMoreList = loadMoreList;
    }

    public Bitmap getPlanetBitmap() {
        return planetBitmap;
    }

    public void setPlanetBitmap(Bitmap planetBitmap) {
        this.planetBitmap = planetBitmap;
    }

    public List<AppMenu> getMenus() {
        return menus;
    }

    public void setMenus(List<AppMenu> menus) {
        this.menus = menus;
    }

    public int getRecommend_status() {
        return recommend_status;
    }

    public void setRecommend_status(int recommend_status) {
        this.recommend_status = recommend_status;
    }

    public List<AppMenu> getTop_menus() {
        return top_menus;
    }

    public void setTop_menus(List<AppMenu> top_menus) {
        this.top_menus = top_menus;
    }

    public List<AppMenu> getSetting_menus() {
        return setting_menus;
    }

    public void setSetting_menus(List<AppMenu> setting_menus) {
        this.setting_menus = setting_menus;
    }

    public List<Respond> getRespond_message() {
        return respond_message;
    }

    public void setRespond_message(List<Respond> respond_message) {
        this.respond_message = respond_message;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    /**
     * Returns the live list. It starts empty, so a caller can iterate it without a null check
     * unless setHeadlines(null) was called.
     */
    public List<Headline> getHeadlines() {
        return headlines;
    }

    /**
     * Reads rereshAndLoadMore, spelled as the field is. It is not the same field as
     * getIsRefreshOrLoadMore, and both return -1 until set.
     */
    public int getRereshAndLoadMore() {
        return rereshAndLoadMore;
    }

    public void setRereshAndLoadMore(int rereshAndLoadMore) {
        this.rereshAndLoadMore = rereshAndLoadMore;
    }

    public int getIsRefreshOrLoadMore() {
        return isRefreshOrLoadMore;
    }

    public void setIsRefreshOrLoadMore(int isRefreshOrLoadMore) {
        this.isRefreshOrLoadMore = isRefreshOrLoadMore;
    }

    public void setHeadlines(List<Headline> headlines) {
        this.headlines = headlines;
    }

    public boolean isMine_guide() {
        return mine_guide;
    }

    public void setMine_guide(boolean mine_guide) {
        this.mine_guide = mine_guide;
    }

    public boolean isDetails_guide() {
        return details_guide;
    }

    public void setDetails_guide(boolean details_guide) {
        this.details_guide = details_guide;
    }

    public boolean isChat_guide() {
        return chat_guide;
    }

    public void setChat_guide(boolean chat_guide) {
        this.chat_guide = chat_guide;
    }

    public boolean isIs_profile_complete() {
        return is_profile_complete;
    }

    public void setIs_profile_complete(boolean is_profile_complete) {
        this.is_profile_complete = is_profile_complete;
    }

    public String getShow_today_fate_content() {
        return show_today_fate_content;
    }

    public void setShow_today_fate_content(String show_today_fate_content) {
        this.show_today_fate_content = show_today_fate_content;
    }

    public boolean isFate_guide() {
        return fate_guide;
    }

    public void setFate_guide(boolean fate_guide) {
        this.fate_guide = fate_guide;
    }

    public boolean isIs_new() {
        return is_new;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    public boolean isNew_user() {
        return new_user;
    }

    public void setNew_user(boolean new_user) {
        this.new_user = new_user;
    }

    /**
     * May return null when no gold info was set, unlike getDiamond_info.
     */
    public UserItem getGold_info() {
        return gold_info;
    }

    public void setGold_info(UserItem gold_info) {
        this.gold_info = gold_info;
    }

    public String getVisit_at_and_from() {
        return visit_at_and_from;
    }

    public void setVisit_at_and_from(String visit_at_and_from) {
        this.visit_at_and_from = visit_at_and_from;
    }

    public String getVisit_at_text() {
        return visit_at_text;
    }

    public void setVisit_at_text(String visit_at_text) {
        this.visit_at_text = visit_at_text;
    }

    public List<String> getGreet() {
        return greet;
    }

    public void setGreet(List<String> greet) {
        this.greet = greet;
    }

    public int getRank_value() {
        return rank_value;
    }

    public void setRank_value(int rank_value) {
        this.rank_value = rank_value;
    }

    public String getRank_value_text() {
        return rank_value_text;
    }

    public void setRank_value_text(String rank_value_text) {
        this.rank_value_text = rank_value_text;
    }

    public String getCover_type() {
        return cover_type;
    }

    public void setCover_type(String cover_type) {
        this.cover_type = cover_type;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public int getGift_total_num() {
        return gift_total_num;
    }

    public void setGift_total_num(int gift_total_num) {
        this.gift_total_num = gift_total_num;
    }

    public List<Gift> getUser_gifts() {
        return user_gifts;
    }

    public void setUser_gifts(List<Gift> user_gifts) {
        this.user_gifts = user_gifts;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public int getId_card_status() {
        return id_card_status;
    }

    public void setId_card_status(int id_card_status) {
        this.id_card_status = id_card_status;
    }

    public boolean isComplete_profile() {
        return complete_profile;
    }

    public void setComplete_profile(boolean complete_profile) {
        this.complete_profile = complete_profile;
    }

    public int getComplete_rate() {
        return complete_rate;
    }

    public void setComplete_rate(int complete_rate) {
        this.complete_rate = complete_rate;
    }

    public int getFriend_status() {
        return friend_status;
    }

    public void setFriend_status(int friend_status) {
        this.friend_status = friend_status;
    }

    public String getNext_step() {
        return next_step;
    }

    public void setNext_step(String next_step) {
        this.next_step = next_step;
    }

    public String getComplete_client_url() {
        return complete_client_url;
    }

    public void setComplete_client_url(String complete_client_url) {
        this.complete_client_url = complete_client_url;
    }

    public String getComplete_image_url() {
        return complete_image_url;
    }

    public void setComplete_image_url(String complete_image_url) {
        this.complete_image_url = complete_image_url;
    }

    public String getProgress_bar_content() {
        return progress_bar_content;
    }

    public void setProgress_bar_content(String progress_bar_content) {
        this.progress_bar_content = progress_bar_content;
    }

    public boolean isShow_progress_bar() {
        return show_progress_bar;
    }

    public void setShow_progress_bar(boolean show_progress_bar) {
        this.show_progress_bar = show_progress_bar;
    }

    public long getVisit_at() {
        return visit_at;
    }

    public void setVisit_at(long visit_at) {
        this.visit_at = visit_at;
    }

    public boolean isShow_video_tip() {
        return show_video_tip;
    }

    public void setShow_video_tip(boolean show_video_tip) {
        this.show_video_tip = show_video_tip;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public int getNotify_sound_status() {
        return notify_sound_status;
    }

    public void setNotify_sound_status(int notify_sound_status) {
        this.notify_sound_status = notify_sound_status;
    }

    public int getNotify_vibration_status() {
        return notify_vibration_status;
    }

    public void setNotify_vibration_status(int notify_vibration_status) {
        this.notify_vibration_status = notify_vibration_status;
    }

    public boolean isHidden_card() {
        return hidden_card;
    }

    public void setHidden_card(boolean hidden_card) {
        this.hidden_card = hidden_card;
    }

    public void setSex_text(String sex_text) {
        this.sex_text = sex_text;
    }

    public boolean isIs_operator() {
        return is_operator;
    }

    public void setIs_operator(boolean is_operator) {
        this.is_operator = is_operator;
    }

    public List<MonologueAudio> getAudios() {
        return audios;
    }

    public void setAudios(List<MonologueAudio> audios) {
        this.audios = audios;
    }

    /**
     * True only when audio_warning is 1. It reads the same field that getAudio_warning returns
     * raw.
     */
    public boolean isShowAudioDian() {
        return audio_warning == 1;
    }

    public boolean isCan_receive_real_person_reward() {
        return can_receive_real_person_reward;
    }

    public int getHidden_visit() {
        return hidden_visit;
    }

    /**
     * True only for hide_ranking 1. Because no setter exists, the value is whatever was loaded
     * into the field.
     */
    public boolean isHideRanking() {
        return hide_ranking == 1;
    }

    /**
     * True only for anonymous_ranking 1. Like isHideRanking, it has no matching setter in this
     * class.
     */
    public boolean isAnonymousRanking() {
        return anonymous_ranking == 1;
    }

    /**
     * isHiddenFraction, isHiddenGift and isHiddenMyGuard each compare their field with 1. Setting
     * a field to 2 through its int setter makes the helper return false.
     */
    public boolean isHiddenFraction() {
        return hidden_fraction == 1;
    }

    public boolean isHiddenGift() {
        return hidden_gift == 1;
    }

    public boolean isHiddenMyGuard() {
        return hidden_my_guard == 1;
    }

    public boolean isComplete_profile_tip() {
        return complete_profile_tip;
    }

    public void setComplete_profile_tip(boolean complete_profile_tip) {
        this.complete_profile_tip = complete_profile_tip;
    }

    public boolean isDialog_tip() {
        return dialog_tip;
    }

    public void setDialog_tip(boolean dialog_tip) {
        this.dialog_tip = dialog_tip;
    }

    public boolean isUnlock_audio_dialog() {
        return unlock_audio_dialog;
    }

    public void setUnlock_audio_dialog(boolean unlock_audio_dialog) {
        this.unlock_audio_dialog = unlock_audio_dialog;
    }

    public String getChat_notice() {
        return chat_notice;
    }

    public void setChat_notice(String chat_notice) {
        this.chat_notice = chat_notice;
    }

    /**
     * Inverted relative to the other flag checks: it returns true only when can_ring is 0. For
     * example, setCan_ring(1) makes this return false.
     */
    public boolean isCanRing() {
        return can_ring == 0;
    }

    public int getChat_ask() {
        return chat_ask;
    }

    public void setChat_ask(int chat_ask) {
        this.chat_ask = chat_ask;
    }

    public int getOpen_cupid() {
        return open_cupid;
    }

    /**
     * True only when open_cupid is 1; getOpen_cupid returns the raw value.
     */
    public boolean isShowCupidPull() {
        return open_cupid == 1;
    }

    public void setOpen_cupid(int open_cupid) {
        this.open_cupid = open_cupid;
    }

    /**
     * Tests close_cupid_red, not open_cupid. It returns true only when that value is 1.
     */
    public boolean isShowCupidEve() {
        return close_cupid_red == 1;
    }

    public void setClose_cupid_red(int close_cupid_red) {
        this.close_cupid_red = close_cupid_red;
    }

    /**
     * Returns the stored ArrayList or null. No empty default is created for this list.
     */
    public ArrayList<User> getFast_users() {
        return fast_users;
    }

    public void setFast_users(ArrayList<User> fast_users) {
        this.fast_users = fast_users;
    }

    public boolean isGuide_follow() {
        return guide_follow;
    }

    public void setGuide_follow(boolean guide_follow) {
        this.guide_follow = guide_follow;
    }

    public boolean isGuide_ring() {
        return guide_ring;
    }

    public void setGuide_ring(boolean guide_ring) {
        this.guide_ring = guide_ring;
    }

    public int getCan_ring() {
        return can_ring;
    }

    public void setCan_ring(int can_ring) {
        this.can_ring = can_ring;
    }

    public String getPersonal_tags_red_title() {
        return personal_tags_red_title;
    }

    public void setPersonal_tags_red_title(String personal_tags_red_title) {
        this.personal_tags_red_title = personal_tags_red_title;
    }

    public int getLocal_first() {
        return local_first;
    }

    public void setLocal_first(int local_first) {
        this.local_first = local_first;
    }

    public String getAlbums_red_title() {
        return albums_red_title;
    }

    public void setAlbums_red_title(String albums_red_title) {
        this.albums_red_title = albums_red_title;
    }

    public int getAudio_status() {
        return audio_status;
    }

    public void setAudio_status(int audio_status) {
        this.audio_status = audio_status;
    }

    public String getAvatar_red_title() {
        return avatar_red_title;
    }

    public void setAvatar_red_title(String avatar_red_title) {
        this.avatar_red_title = avatar_red_title;
    }

    public String getVideo_red_title() {
        return video_red_title;
    }

    public void setVideo_red_title(String video_red_title) {
        this.video_red_title = video_red_title;
    }

    public String getAudio_red_title() {
        return audio_red_title;
    }

    public void setAudio_red_title(String audio_red_title) {
        this.audio_red_title = audio_red_title;
    }

    public boolean isAll_fast_messages_success() {
        return all_fast_messages_success;
    }

    public void setAll_fast_messages_success(boolean all_fast_messages_success) {
        this.all_fast_messages_success = all_fast_messages_success;
    }

    public int getClose_chat_matching() {
        return close_chat_matching;
    }

    public void setClose_chat_matching(int close_chat_matching) {
        this.close_chat_matching = close_chat_matching;
    }

    public int getBackend_notify_status() {
        return backend_notify_status;
    }

    public void setBackend_notify_status(int backend_notify_status) {
        this.backend_notify_status = backend_notify_status;
    }


    public String getBegin_guard_text() {
        return begin_guard_text;
    }

    public void setBegin_guard_text(String begin_guard_text) {
        this.begin_guard_text = begin_guard_text;
    }

    public String getLost_guard_text() {
        return lost_guard_text;
    }

    public void setLost_guard_text(String lost_guard_text) {
        this.lost_guard_text = lost_guard_text;
    }

    public boolean isIs_like_audio() {
        return is_like_audio;
    }

    public void setIs_like_audio(boolean is_like_audio) {
        this.is_like_audio = is_like_audio;
    }

    public int getAudio_like_num() {
        return audio_like_num;
    }

    public void setAudio_like_num(int audio_like_num) {
        this.audio_like_num = audio_like_num;
    }

    public int getCover_video_status() {
        return cover_video_status;
    }

    public void setCover_video_status(int cover_video_status) {
        this.cover_video_status = cover_video_status;
    }

    public String getReal_person_status_text() {
        return real_person_status_text;
    }

    public void setReal_person_status_text(String real_person_status_text) {
        this.real_person_status_text = real_person_status_text;
    }

    public int getDialog_audio_status() {
        return dialog_audio_status;
    }

    public void setDialog_audio_status(int dialog_audio_status) {
        this.dialog_audio_status = dialog_audio_status;
    }

    public int getDialog_video_status() {
        return dialog_video_status;
    }

    public void setDialog_video_status(int dialog_video_status) {
        this.dialog_video_status = dialog_video_status;
    }

    /**
     * Creates and stores an empty UserItem on the first call when none is set. The result is
     * therefore never null, and later calls return the same stored object, so changes made to it
     * stay on this user.
     */
    public UserItem getDiamond_info() {
        if (diamond_info == null) {
            // The new object is saved to the field, not just returned, which is what makes
            // repeated calls give back one instance. After setDiamond_info(null), the next call
            // builds a fresh empty object.
            diamond_info = new UserItem();
        }
        return diamond_info;
    }

    /**
     * Accepts null. The next getDiamond_info call then replaces it with a new empty UserItem.
     */
    public void setDiamond_info(UserItem diamond_info) {
        this.diamond_info = diamond_info;
    }

    public int getClose_receive_ball() {
        return close_receive_ball;
    }

    public void setClose_receive_ball(int close_receive_ball) {
        this.close_receive_ball = close_receive_ball;
    }

    public int getHidden_enter() {
        return hidden_enter;
    }

    public void setHidden_enter(int hidden_enter) {
        this.hidden_enter = hidden_enter;
    }

    public int getAvatar_status() {
        return avatar_status;
    }

    public void setAvatar_status(int avatar_status) {
        this.avatar_status = avatar_status;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public int getChat_assistant() {
        return chat_assistant;
    }

    public void setChat_assistant(int chat_assistant) {
        this.chat_assistant = chat_assistant;
    }

    public int getHidden_location() {
        return hidden_location;
    }

    public void setHidden_location(int hidden_location) {
        this.hidden_location = hidden_location;
    }

    public int getGuard_me_index() {
        return guard_me_index;
    }

    public void setGuard_me_index(int guard_me_index) {
        this.guard_me_index = guard_me_index;
    }

    public String getGuard_days() {
        return guard_days;
    }

    public void setGuard_days(String guard_days) {
        this.guard_days = guard_days;
    }

    public int getIntimacy_amount() {
        return intimacy_amount;
    }

    public void setIntimacy_amount(int intimacy_amount) {
        this.intimacy_amount = intimacy_amount;
    }

    public String getCover_video_url() {
        return cover_video_url;
    }

    public void setCover_video_url(String cover_video_url) {
        this.cover_video_url = cover_video_url;
    }

    public Family getFamily() {
        return family;
    }

    public void setFamily(Family family) {
        this.family = family;
    }

    public boolean isHidden_dialog_icon() {
        return hidden_dialog_icon;
    }

    public void setHidden_dialog_icon(boolean hidden_dialog_icon) {
        this.hidden_dialog_icon = hidden_dialog_icon;
    }

    /**
     * Returns the stored String as given. It is not computed from birthday, and age_text is a
     * separate field.
     */
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAnnual_vip_text() {
        return annual_vip_text;
    }

    public void setAnnual_vip_text(String annual_vip_text) {
        this.annual_vip_text = annual_vip_text;
    }

    public String getAudio_price_text() {
        return audio_price_text;
    }

    public void setAudio_price_text(String audio_price_text) {
        this.audio_price_text = audio_price_text;
    }

    public String getAudio_status_text() {
        return audio_status_text;
    }

    public void setAudio_status_text(String audio_status_text) {
        this.audio_status_text = audio_status_text;
    }

    public int getAudio_warning() {
        return audio_warning;
    }

    public void setAudio_warning(int audio_warning) {
        this.audio_warning = audio_warning;
    }

    public void setCan_receive_real_person_reward(boolean can_receive_real_person_reward) {
        this.can_receive_real_person_reward = can_receive_real_person_reward;
    }

    // 没有聊天专用图标时使用贵族图标
    public String getChat_noble_icon_url() {
        // TextUtils.isEmpty is true for both null and a zero-length string, so either case falls
        // back. A string made only of spaces is not empty and is returned as it is.
        if (TextUtils.isEmpty(chat_noble_icon_url)) {
            return noble_icon_url;
        }
        return chat_noble_icon_url;
    }

    public void setChat_noble_icon_url(String chat_noble_icon_url) {
        this.chat_noble_icon_url = chat_noble_icon_url;
    }

    public int getClose_cupid_red() {
        return close_cupid_red;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Dynamic> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<Dynamic> feeds) {
        this.feeds = feeds;
    }

    public GuardInfo getGuard_info() {
        return guard_info;
    }

    public void setGuard_info(GuardInfo guard_info) {
        this.guard_info = guard_info;
    }

    public void setGuard_status(int guard_status) {
        this.guard_status = guard_status;
    }

    public int getHidden_fraction() {
        return hidden_fraction;
    }

    public void setHidden_fraction(int hidden_fraction) {
        this.hidden_fraction = hidden_fraction;
    }

    public int getHidden_gift() {
        return hidden_gift;
    }

    public void setHidden_gift(int hidden_gift) {
        this.hidden_gift = hidden_gift;
    }

    public int getHidden_guard() {
        return hidden_guard;
    }

    public void setHidden_guard(int hidden_guard) {
        this.hidden_guard = hidden_guard;
    }

    public int getHidden_my_guard() {
        return hidden_my_guard;
    }

    public void setHidden_my_guard(int hidden_my_guard) {
        this.hidden_my_guard = hidden_my_guard;
    }

    public void setHidden_visit(int hidden_visit) {
        this.hidden_visit = hidden_visit;
    }

    public IntimacyInfo getIntimacy_info() {
        return intimacy_info;
    }

    public void setIntimacy_info(IntimacyInfo intimacy_info) {
        this.intimacy_info = intimacy_info;
    }

    public String getLive_level_text() {
        return live_level_text;
    }

    public void setLive_level_text(String live_level_text) {
        this.live_level_text = live_level_text;
    }

    public int getLive_status() {
        return live_status;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public UserDynamic getNewest_feed() {
        return newest_feed;
    }

    public void setNewest_feed(UserDynamic newest_feed) {
        this.newest_feed = newest_feed;
    }

    public String getProfile_red_title() {
        return profile_red_title;
    }

    public void setProfile_red_title(String profile_red_title) {
        this.profile_red_title = profile_red_title;
    }

    public int getReal_person_status() {
        return real_person_status;
    }

    public void setReal_person_status(int real_person_status) {
        this.real_person_status = real_person_status;
    }

    /**
     * Returns "" rather than null unless setRemark was given null.
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getRing_status() {
        return ring_status;
    }

    public void setRing_status(int ring_status) {
        this.ring_status = ring_status;
    }

    public String getRole_text() {
        return role_text;
    }

    public void setRole_text(String role_text) {
        this.role_text = role_text;
    }

    public String getSelect_tab() {
        return select_tab;
    }

    public void setSelect_tab(String select_tab) {
        this.select_tab = select_tab;
    }

    /**
     * Decimal text of id through String.valueOf: 1024 gives "1024" and a negative id keeps its
     * minus sign. It never returns null because id is a primitive.
     */
    public String getStrId() {
        return String.valueOf(id);
    }

    public String getSub_noble_icon_url() {
        return sub_noble_icon_url;
    }

    public void setSub_noble_icon_url(String sub_noble_icon_url) {
        this.sub_noble_icon_url = sub_noble_icon_url;
    }

    public int getUser_gift_num() {
        return user_gift_num;
    }

    public void setUser_gift_num(int user_gift_num) {
        this.user_gift_num = user_gift_num;
    }

    public String getVip_url() {
        return vip_url;
    }

    public void setVip_url(String vip_url) {
        this.vip_url = vip_url;
    }

    public String getVisit_num_text() {
        return visit_num_text;
    }

    public void setVisit_num_text(String visit_num_text) {
        this.visit_num_text = visit_num_text;
    }

    /**
     * Second getter for audio_confirm, returning the same value as getAudio_confirm.
     */
    public boolean isAudio_confirm() {
        return audio_confirm;
    }

    public boolean isVideo_confirm() {
        return video_confirm;
    }

    /**
     * True only when idcard_auth is 1. id_card_status is not read here.
     */
    public boolean isAuthIdCard() {
        return idcard_auth == 1;
    }

    /**
     * True only for friend_status 1; other codes read as not friends.
     */
    public boolean isFriends() {
        return friend_status == 1;
    }

    /**
     * True only when real_person_status is 1. real_person_status_text is not consulted.
     */
    public boolean isRealAuthPerson() {
        return real_person_status == 1;
    }

    /**
     * Builds a fresh Room on each call from five fields: avatar_url, nickname, remark, following,
     * and id as the room's user id. Later changes to this user are not pushed into rooms already
     * built. Sex, vip and noble icons are not passed to the room here.
     */
    public Room toRoom() {
        Room room = new Room();
        room.setAvatar_url(avatar_url);
        room.setNickname(nickname);
        // Because remark starts as "", a room built before any setRemark call gets an empty remark
        // rather than null.
        room.setRemark(remark);
        room.setFollowing(following);
        // The int id is passed as is, so a user that never had setId called gives the room a user
        // id of 0.
        room.setUser_id(id);
        return room;
    }
}
