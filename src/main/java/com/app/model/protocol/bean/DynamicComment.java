/*
 * Describes one interaction on a feed post, either a like or a comment, with the acting user's id,
 * nickname, avatar, age, sex and badges, plus the post's id, type and image. The string field type
 * drives isLike and isComment, and feed_type drives isImage and isVideo. Real-person verification
 * is stored as an int and exposed as a boolean through isRealAuthPerson. toString lists most of
 * the fields.
 */
package com.app.model.protocol.bean;

import android.text.TextUtils;

import com.app.model.protocol.BaseProtocol;

public class DynamicComment extends BaseProtocol {
    private int     id;
    private int     user_id;
    private String  feed_id;
    private String  message;
    private String  nickname;
    private String  avatar_url;
    /**
     * Defaults to 1 when never set, unlike the other ints, which start at 0.
     */
    private int     sex = 1;
    /**
     * Kept as text, not a number, so no age arithmetic happens here.
     */
    private String  age;
    private String  show_at_text;
    private boolean noble;
    private int     real_person_status;//1=已认证
    private String  noble_icon_url;
    private String  type;//类型，like=点赞，comment=评论
    private String  feed_type;//动态类型，image=图片动态，video=小视频动态
    private String  image_url;
    private String  num;
    private boolean is_landlord;

    public String getAge() {
        return age;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getFeed_id() {
        return feed_id;
    }

    public String getFeed_type() {
        return feed_type;
    }

    public int getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getMessage() {
        return message;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNoble_icon_url() {
        return noble_icon_url;
    }

    public String getNum() {
        return num;
    }

    public int getReal_person_status() {
        return real_person_status;
    }

    public int getSex() {
        return sex;
    }

    public String getShow_at_text() {
        return show_at_text;
    }

    public String getType() {
        return type;
    }

    public int getUser_id() {
        return user_id;
    }

    /**
     * Exact match on type: null or any other value gives false, so isComment and isLike can both
     * be false for the same object.
     */
    public boolean isComment() {
        return TextUtils.equals(type, "comment");
    }


    /**
     * Reads feed_type, not type; a feed_type that is neither image nor video makes both isImage
     * and isVideo false.
     */
    public boolean isImage() {
        return TextUtils.equals(feed_type, "image");
    }

    public boolean isIs_landlord() {
        return is_landlord;
    }

    public boolean isLike() {
        return TextUtils.equals(type, "like");
    }

    public boolean isNoble() {
        return noble;
    }

    /**
     * Only the value 1 counts; 0, 2 or any other status gives false.
     */
    public boolean isRealAuthPerson() {
        return real_person_status == 1;
    }

    public boolean isVideo() {
        return TextUtils.equals(feed_type, "video");
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setFeed_id(String feed_id) {
        this.feed_id = feed_id;
    }

    public void setFeed_type(String feed_type) {
        this.feed_type = feed_type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setIs_landlord(boolean is_landlord) {
        this.is_landlord = is_landlord;
    }

    public void setMessage(String message) {
        this.message = message;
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

    public void setNum(String num) {
        this.num = num;
    }

    public void setReal_person_status(int real_person_status) {
        this.real_person_status = real_person_status;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setShow_at_text(String show_at_text) {
        this.show_at_text = show_at_text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * Leaves out sex, age, num and is_landlord. String fields are wrapped in single quotes, and
     * null values print as null.
     */
    @Override public String toString() {
        return "DynamicComment{" +
               "id=" + id +
               ", user_id=" + user_id +
               ", feed_id='" + feed_id + '\'' +
               ", message='" + message + '\'' +
               ", nickname='" + nickname + '\'' +
               ", avatar_url='" + avatar_url + '\'' +
               ", show_at_text='" + show_at_text + '\'' +
               ", noble=" + noble +
               ", real_person_status=" + real_person_status +
               ", noble_icon_url='" + noble_icon_url + '\'' +
               ", type='" + type + '\'' +
               ", feed_type='" + feed_type + '\'' +
               ", image_url='" + image_url + '\'' +
               '}';
    }
}
