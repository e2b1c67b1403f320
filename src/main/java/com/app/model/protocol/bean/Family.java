/*
 * Holds one family's data for display: identity, level, scores, ranks, the current user's role and
 * membership status, the member list and the patriarch. Two int codes drive its predicates. role
 * feeds isPatriarch, isElder, isInFamily and isManager, and status feeds isAuth, isAlreadyIgnore,
 * isAlreadyJoinFamily, isExit, isKickOut and isFamilyDissolution. Every other method is a plain
 * getter or setter with no checks, so list and object fields stay null until set.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * Description ：家族信息类
 */
public class Family extends BaseProtocol {
    private int active_score;//活跃积分
    private String active_score_text;//活跃积分文本
    private int auth_num;//需要实名认证的用户个数
    private String auth_num_text;
    private String avatar_url;//家族头像地址
    private String contribute_avatar_url;//贡献榜头像
    private String descriptions;//家族描述
    private int id;//家族id
    private boolean is_join;//是否加入家族
    private int level;//家族等级
    private String level_icon_url;//家族等级图片
    private String name;//家族名称
    private User patriarch_info;//族长信息
    private String rank;//总排名
    private String top_price_text;//金币购买家族时显示的文本
    private String week_rank;//周排名
    /**
     * As an int it starts at 0, which no role predicate accepts. A Family whose role was never set
     * therefore reports itself as outside the family and not a manager.
     */
    private int role;//角色（1-族长 2-长老 3-成员）
    private String role_text;//角色描述
    private List<User> members;//族群基本信息
    /**
     * Set separately from members, so it need not equal members.size().
     */
    private int user_num;//用户人数
    private boolean sign_in;//是否签到

    //标识值
    private static final int PATRIARCH = 1;//族长
    /**
     * PATRIARCH and ELDER are read only by isPatriarch and isElder. isInFamily and isManager
     * compare against the literals 1, 2 and 3, so changing these constants leaves those two
     * methods as they are.
     */
    private static final int ELDER = 2;//长老

    private Level level_info;//等级信息
    /**
     * Each status predicate tests one exact value, so at most one of them is true at a time. A
     * value such as 1 matches none of them.
     */
    private int status;//状态
    private String status_text;//状态描述
    private String auth_click_url;//认证点击链接


    private String update_type;//更新方式

    //是否处于申请中
    public boolean isAlreadyJoinFamily() {
        // Despite the method name, this tests status 3 alone. Whether a user is actually a member
        // is answered by isInFamily through role, not here.
        return status == 3;
    }

    //是否被踢退出家族
    public boolean isKickOut() {
        return status == 5;
    }

    //是否是退出成功了
    public boolean isExit() {
        return status == 4;
    }

    //是否家族已解散
    public boolean isFamilyDissolution() {
        return status == 6;
    }


    //是否已忽略
    public boolean isAlreadyIgnore() {
        return status == 2;
    }
    //是否需要认证
    public boolean isAuth() {
        // Also true for a never-set status, because 0 is the int default.
        return status == 0;
    }

    //是否是族长
    public boolean isPatriarch() {
        return role == PATRIARCH;
    }

    //是否是长老
    public boolean isElder() {
        return role == ELDER;
    }
    public int getRole() {
        return role;
    }
    public String getRole_text() {
        return role_text;
    }
    /**
     * Returns the stored list itself, so changes a caller makes show up in this object. It is null
     * until setMembers is called.
     */
    public List<User> getMembers() {
        return members;
    }

    public int getUser_num() {
        return user_num;
    }
    public String getContribute_avatar_url() {
        return contribute_avatar_url;
    }

    public String getAvatar_url() {
        return avatar_url;
    }
    public int getActive_score() {
        return active_score;
    }
    public boolean isInFamily() {
        // Accepts roles 1, 2 and 3 exactly, and 0 (the default) or any other value counts as
        // outside. Example: role 3 gives true here but false from isManager.
        return role == 1 || role == 2 || role == 3;
    }
    public boolean isManager() {
        // True for role 1 or 2, which matches isPatriarch() || isElder() while the constants keep
        // their current values.
        return role == 1 || role == 2;
    }
    public int getAuth_num() {
        return auth_num;
    }

    public String getAuth_num_text() {
        return auth_num_text;
    }

    public String getActive_score_text() {
        return active_score_text;
    }

    public Level getLevel_info() {
        return level_info;
    }

    public String getDescriptions() {
        return descriptions;
    }

    /**
     * Stored apart from role and status, and no method derives it from either, so it must be set
     * on its own.
     */
    public boolean isIs_join() {
        return is_join;
    }

    public String getRank() {
        return rank;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getAuth_click_url() {
        return auth_click_url;
    }

    public User getPatriarch_info() {
        return patriarch_info;
    }

    public String getUpdate_type() {
        return update_type;
    }

    public void setUpdate_type(String update_type) {
        this.update_type = update_type;
    }


    public void setRole_text(String role_text) {
        this.role_text = role_text;
    }

    public void setMembers(List<User> members) {
        this.members = members;
    }

    public void setUser_num(int user_num) {
        this.user_num = user_num;
    }

    public void setContribute_avatar_url(String contribute_avatar_url) {
        this.contribute_avatar_url = contribute_avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setActive_score(int active_score) {
        this.active_score = active_score;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setAuth_num(int auth_num) {
        this.auth_num = auth_num;
    }

    public void setAuth_num_text(String auth_num_text) {
        this.auth_num_text = auth_num_text;
    }

    public void setActive_score_text(String active_score_text) {
        this.active_score_text = active_score_text;
    }

    public void setLevel_info(Level level_info) {
        this.level_info = level_info;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setAuth_click_url(String auth_click_url) {
        this.auth_click_url = auth_click_url;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getLevel_icon_url() {
        return level_icon_url;
    }

    public void setLevel_icon_url(String level_icon_url) {
        this.level_icon_url = level_icon_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTop_price_text() {
        return top_price_text;
    }

    public void setTop_price_text(String top_price_text) {
        this.top_price_text = top_price_text;
    }

    public String getWeek_rank() {
        return week_rank;
    }

    public void setWeek_rank(String week_rank) {
        this.week_rank = week_rank;
    }

    public void setPatriarch_info(User patriarch_info) {
        this.patriarch_info = patriarch_info;
    }

    public void setIs_join(boolean is_join) {
        this.is_join = is_join;
    }

    public boolean isSign_in() {
        return sign_in;
    }

    public void setSign_in(boolean sign_in) {
        this.sign_in = sign_in;
    }
}
