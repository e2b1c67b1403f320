/*
 * Holds display data for one guard entry. It covers two avatar URLs, nickname, age, sex, noble and
 * title data, intimacy and score texts, guard days, status ints, a fraction split into two ints
 * and a list of Button entries. Static fields name the string keys GUARD_ME and MY_GUARD and three
 * int codes. Unlike GuardPopup, which carries one of these as guard_info, it does not extend
 * BaseProtocol.
 */
package com.app.model.protocol.bean;

import java.util.List;

public class GuardInfo {

    /**
     * No method in this class reads any of these statics, including the string keys and the int
     * codes below. They are only values for other code to compare against.
     */
    public static String GUARD_ME = "guard_me";
    public static int GUARDED_KNIGHT = 2; // 被骑士守护
    public static int GUARDING_KNIGHT = 1; // 守护骑士
    public static String MY_GUARD = "my_guard";

    /**
     * GUARDING equals 0, the default of every int field here, so an int field compared with it
     * before being set will match.
     */
    public static int GUARDING = 0; // 无人守护

    private String title_url;
    private String title;
    /**
     * Read through isNoble() rather than getNoble(). noble_icon_url is a separate string, and no
     * method ties the two together.
     */
    private boolean noble;
    private int guard_days;//维持天数
    private String description;
    private int id;
    private String avatar_url;
    private String describe;
    private int guardian;
    private String score_text;
    private String nickname;
    private String other_avatar_url;
    private int sex;
    private int guard_status;
    private String click_url;
    private int age;
    private String tag_url;
    /**
     * Null until setButtons is called. The getter returns the same list, so edits made by a caller
     * change this object.
     */
    private List<Button> buttons;
    private String upgrade_score_text;
    private String intimacy_text;
    /**
     * Kept as two separate ints, and no ratio is computed in this class. denominator defaults to
     * 0, so an int division by it before it is set throws ArithmeticException. Int division also
     * truncates, so 3 / 4 gives 0.
     */
    private int molecule;//分子
    private int denominator;//分母
    private String noble_icon_url;
    /**
     * Set independently of intimacy_text; nothing here formats the text from this number.
     */
    private double intimacy; //亲密度

    /**
     * Defaults to 0, the value the comment gives for showing user info, until setAnonymous_status
     * is called.
     */
    private int anonymous_status; //0 可以查看用户信息, 1 查看匿名



    public int getAge() {
        return age;
    }

    public int getAnonymous_status() {
        return anonymous_status;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public List<Button> getButtons() {
        return buttons;
    }

    public String getClick_url() {
        return click_url;
    }

    public int getDenominator() {
        return denominator;
    }

    public String getDescribe() {
        return describe;
    }

    public String getDescription() {
        return description;
    }

    public int getGuard_days() {
        return guard_days;
    }

    public int getGuard_status() {
        return guard_status;
    }

    public int getGuardian() {
        return guardian;
    }

    public int getId() {
        return id;
    }

    public double getIntimacy() {
        return intimacy;
    }

    public String getIntimacy_text() {
        return intimacy_text;
    }

    public int getMolecule() {
        return molecule;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNoble_icon_url() {
        return noble_icon_url;
    }

    public String getOther_avatar_url() {
        return other_avatar_url;
    }

    public String getScore_text() {
        return score_text;
    }

    public int getSex() {
        return sex;
    }

    public String getTag_url() {
        return tag_url;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_url() {
        return title_url;
    }

    public String getUpgrade_score_text() {
        return upgrade_score_text;
    }

    public boolean isNoble() {
        return noble;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAnonymous_status(int anonymous_status) {
        this.anonymous_status = anonymous_status;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setButtons(List<Button> buttons) {
        this.buttons = buttons;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public void setDenominator(int denominator) {
        this.denominator = denominator;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGuard_days(int guard_days) {
        this.guard_days = guard_days;
    }

    public void setGuard_status(int guard_status) {
        this.guard_status = guard_status;
    }

    public void setGuardian(int guardian) {
        this.guardian = guardian;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntimacy(double intimacy) {
        this.intimacy = intimacy;
    }

    public void setIntimacy_text(String intimacy_text) {
        this.intimacy_text = intimacy_text;
    }

    public void setMolecule(int molecule) {
        this.molecule = molecule;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNoble(boolean noble) {
        this.noble = noble;
    }

    public void setNoble_icon_url(String noble_icon_url) {
        this.noble_icon_url = noble_icon_url;
    }

    public void setOther_avatar_url(String other_avatar_url) {
        this.other_avatar_url = other_avatar_url;
    }

    public void setScore_text(String score_text) {
        this.score_text = score_text;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTag_url(String tag_url) {
        this.tag_url = tag_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_url(String title_url) {
        this.title_url = title_url;
    }

    public void setUpgrade_score_text(String upgrade_score_text) {
        this.upgrade_score_text = upgrade_score_text;
    }
}
