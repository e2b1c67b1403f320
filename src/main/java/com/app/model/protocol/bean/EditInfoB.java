/*
 * Describes one row of a profile-editing list: its row kind (one of the EDIT_* constants), the
 * profile key it edits, its title and current content, display flags, and a UserTag set for tag
 * rows. Several constructors copy the initial content into oldValue, and the constructor taking
 * resId stores a comma-joined snapshot of the tags in oldTagStr. hasChnaged compares these
 * snapshots with the current content or tags to tell whether the row was edited. Key checks such
 * as canSelect and isNickName test the key against fixed names.
 */
package com.app.model.protocol.bean;

import android.text.TextUtils;

import com.app.util.MLog;

import java.util.Arrays;
import java.util.Iterator;

public class EditInfoB {

    // 键名
    public static final String[] canSelectKeys = new String[]{
            "age",
            "constellation",
            "height",
            "weight",
            "physique",
            "attractive_part",
            "income",
            "education",
            "marriage",
            "house",
            "car",
            "living",
            "cohabitation",
            "dating",
            "drink",
            "smoke",
            "cook",
            "dating_purpose"
    };

    /**
     * Row kinds stored in type. Of these, hasChnaged detects edits only for EDIT_NOMAL,
     * EDIT_AVATAR, EDIT_LOCAL_FIRST and EDIT_TAG, and isHasValue applies only to EDIT_NOMAL.
     */
    public static final int EDIT_SUBTITLE    = 1;
    public static final int EDIT_AUDIO       = 2;//语音
    public static final int EDIT_NOMAL       = 3;
    public static final int EDIT_TAG         = 4;//标签
    public static final int EDIT_AVATAR      = 5;//头像
    public static final int EDIT_LOCAL_FIRST = 6;
    public static final int EDIT_VIDEO       = 7;
    public static final int EDIT_ALBUM       = 8;//相册

    private int type;//取值见 EDIT_* 常量

    /**
     * Set only by the constructor that takes resId, or through setResId; it is 0 otherwise.
     */
    private int    resId;
    private String key;
    /*默认值*/
    private String defaultValue;

    private String title;
    private String sub_title;

    private String content;

    /**
     * Snapshot of content taken at construction. setContent does not touch it, so any later change
     * to content counts as an edit for hasChnaged.
     */
    private String oldValue;

    /**
     * Comma-joined tag snapshot, made only in the constructor that takes resId; getTagStr returns
     * this snapshot rather than the current tags.
     */
    private String oldTagStr;

    /**
     * These defaults (editable, no top tap, bottom line shown) apply unless a constructor passes
     * other values.
     */
    private boolean enableEdit       = true;
    private boolean topTap           = false;
    private boolean bottomLine       = true;
    private UserTag tagData;
    private String  tag_title;

    /**
     * Leaves key null, so hasChnaged returns false for rows built this way.
     */
    public EditInfoB(int type, String title, String content, boolean enableEdit, boolean toptap, boolean bottomLine) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.enableEdit = enableEdit;
        this.topTap = toptap;
        this.bottomLine = bottomLine;
    }

    /**
     * Sets no key and no oldValue; hasChnaged returns false for such a row because the key is
     * empty.
     */
    public EditInfoB(int type, String title, String content) {
        this.type = type;
        this.title = title;
        this.content = content;
    }

    /**
     * Copies content into oldValue, so hasChnaged reports no change until content is replaced with
     * a different string.
     */
    public EditInfoB(int type, String title, String key, String content) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.oldValue = content;
        this.key = key;
    }


    public EditInfoB(int type, String title, String key, String content, boolean enableEdit, boolean toptap, boolean
            bottomLine) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.key = key;
        this.enableEdit = enableEdit;
        this.topTap = toptap;
        this.bottomLine = bottomLine;
        this.oldValue = content;
    }

    public EditInfoB(int type, String title, String key, String content, String sub_title, boolean enableEdit, boolean
            toptap, boolean bottomLine) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.key = key;
        this.enableEdit = enableEdit;
        this.topTap = toptap;
        this.bottomLine = bottomLine;
        this.oldValue = content;
        this.sub_title = sub_title;
    }

    /**
     * Stores the tags but takes no snapshot, so getTagStr returns null for such a row.
     */
    public EditInfoB(int type, String title, String key, UserTag tagData) {
        this.type = type;
        this.title = title;
        this.key = key;
        this.tagData = tagData;
    }

    /**
     * Stores the title in tag_title, not title, so getTitle returns null for rows built this way.
     */
    public EditInfoB(int type, int resId, String key, String title, String content, UserTag tagData, boolean
            bottomLine) {
        this.type = type;
        this.resId = resId;
        this.key = key;
        this.content = content;
        this.tag_title = title;
        this.tagData = tagData;
        this.bottomLine = bottomLine;
        // Must run after tagData is assigned, because the snapshot reads that field.
        toOldTagStr();
    }


    /**
     * Same as the key and content constructor, plus a defaultValue kept separately from content
     * and oldValue.
     */
    public EditInfoB(int type, String title, String key, String content, String defaultValue) {
        this.type = type;
        this.title = title;
        this.content = content;
        this.oldValue = content;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    private void toOldTagStr() {
        oldTagStr = toTagStr(tagData);
    }

    /**
     * Returns "" for a null tag set, a null list or an empty list. Each item is cast to String, so
     * the list must hold strings.
     */
    private String toTagStr(UserTag tagData) {
        String result = "";
        if (tagData == null || tagData.getList() == null || tagData.getList().size() == 0) return result;
        Iterator iterator = tagData.getList().iterator();
        while (iterator.hasNext()) result += ((String) iterator.next() + ",");
        // Drops the trailing comma left by the loop. For example, a list holding music and film
        // builds "music,film," and becomes "music,film".
        result = result.substring(0, result.length() - 1);
        MLog.i("shizhe", result);
        return result;
    }

    /**
     * Exact, case-sensitive match against canSelectKeys; a null key matches none of them.
     */
    public boolean canSelect() {
        return Arrays.asList(canSelectKeys).contains(key);
    }

    public String  getContent() {
        return content;
    }

    public String  getDefaultValue() {
        return defaultValue;
    }

    public String  getKey() {
        return key;
    }

    public int     getResId() {
        return resId;
    }

    public String  getSub_title() {
        return sub_title;
    }

    public UserTag getTagData() {
        return tagData;
    }

    public String  getTagStr() {
        return oldTagStr;
    }

    public String  getTag_title() {
        return tag_title;
    }

    public String  getTitle() {
        return title;
    }

    public int     getType() {
        return type;
    }

    /**
     * Returns false whenever key is null or empty, whatever the type. For the plain, avatar and
     * local-first kinds it compares content with oldValue. For tag rows it rebuilds the string
     * from the current tags, so reordering matters: a,b becoming b,a gives "a,b" against "b,a" and
     * counts as a change. Every other kind returns false.
     */
    public boolean hasChnaged() {
        if (TextUtils.isEmpty(key)) return false;
        switch (type) {
            case EDIT_NOMAL:
            case EDIT_AVATAR:
            case EDIT_LOCAL_FIRST:
                return !TextUtils.equals(oldValue, content);
            case EDIT_TAG:
                return !TextUtils.equals(oldTagStr, toTagStr(tagData));
        }
        return false;
    }

    /**
     * Like the other key checks, this compares the key exactly with a fixed literal, spelled as
     * written.
     */
    public boolean isBirthdy() {
        return TextUtils.equals("birthdy", key);
    }

    public boolean isBottomLine() {
        return bottomLine;
    }

    public boolean isEnableEdit() {
        return enableEdit;
    }

    /**
     * True only for EDIT_NOMAL rows with non-empty content; other kinds give false even when
     * content is set.
     */
    public boolean isHasValue() {
        return EDIT_NOMAL == type && !TextUtils.isEmpty(content);
    }

    public boolean isHomeTown() {
        return TextUtils.equals("hometown", key);
    }

    public boolean isMonologue() {
        return TextUtils.equals("monologue", key);
    }

    public boolean isNickName() {
        return TextUtils.equals("nickname", key);
    }

    public boolean isOccupation() {
        return TextUtils.equals("occupation", key);
    }

    /**
     * Uses the same null and empty tests as toTagStr, so this is true exactly when toTagStr would
     * return "".
     */
    public boolean isTagDataEmpty() {
        return tagData == null || tagData.getList() == null || tagData.getList().isEmpty();
    }

    public boolean isTopTap() {
        return topTap;
    }

    public void setBottomLine(boolean bottomLine) {
        this.bottomLine = bottomLine;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setEnableEdit(boolean enableEdit) {
        this.enableEdit = enableEdit;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTagData(UserTag tagData) {
        this.tagData = tagData;
    }

    public void setTag_title(String tag_title) {
        this.tag_title = tag_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopTap(boolean topTap) {
        this.topTap = topTap;
    }

    public void setType(int type) {
        this.type = type;
    }
}
