/*
 * Keeps the logged-in user in memory as a lazily created singleton, backed by key-value storage
 * through SPManager. init must run first because it is the only place sp is assigned, and every
 * other method reads or writes through sp. The user is loaded from stored JSON on the first
 * getUser call, rebuilt field by field in initUserInfo, and written back as both JSON and separate
 * keys in setUser. Login status changes open or close the per-user database, which is keyed by the
 * stored user_id.
 */
package com.app.model;

import android.content.Context;
import android.text.TextUtils;

import com.app.model.dao.DaoManager;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.SPManager;

import app.websocket.EventBusHolder;
import json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 内存
 */
public class BaseRuntimeData extends RuntimeData {

    /**
     * Created on the first getInstance call, with no locking.
     */
    private static BaseRuntimeData _instance = null;
    private User user = null;
    private SPManager sp;

    public static BaseRuntimeData getInstance() {
        if (_instance == null) {
            _instance = new BaseRuntimeData();
        }
        return _instance;
    }

    public String getLoginAccountType() {
        return sp.getString("login_account_type", "mobile");
    }

    public String getLoginUserName() {
        return sp.getString("login_user_name");
    }

    /**
     * Never returns null. A missing or unparsable "user_json" leaves user null, and an empty User
     * is created instead; parse exceptions are swallowed.
     */
    public User getUser() {
        if (user == null) {
            String temp = sp.getString("user_json");
            if (!TextUtils.isEmpty(temp)) {
                try {
                    User user1 = JsonUtil.parseObject(temp,User.class);
                    user = user1;
                } catch (Exception e) {
                }
            }
        }
        if (user == null) {
            user = new User();
        }
        return user;
    }

    @Override
    public void init(Context context, AppConfig appConfig) {
        sp = SPManager.getInstance(context);
        super.init(context, appConfig);
    }

    /**
     * Overlays the separately stored keys onto the cached user. The stored user_id goes through
     * Integer.parseInt, so a non-numeric value throws NumberFormatException.
     */
    public void initUserInfo() {
        User user = getUser();
        String userId = sp.getString("user_id");
        if(!TextUtils.isEmpty(userId)) {
            user.setId(Integer.parseInt(userId));
        }
        user.setNickname(sp.getString("nickname"));
        user.setAvatar_url(sp.getString("avatar_url"));
        user.setMonologue(sp.getString("monologue"));
        user.setAge(sp.getString("age"));
        user.setNoble(sp.getBoolean("noble"));
        user.setSex(sp.getInt("sex"));
    }


    public void openDB(){
        String userId = sp.getString("user_id");
        MLog.i("dev_main","BaseRuntimeData openDB" + userId);
        // An empty id means no logged-in user, so no database is opened.
        if (!TextUtils.isEmpty(userId)) {
            DaoManager.instance().open(RuntimeData.getInstance().getContext(),userId, null);
        }
    }

    @Override
    public void setLoginStatus(boolean isLoginStatus) {
        super.setLoginStatus(isLoginStatus);
        MLog.i("dev_main","BaseRuntimeData 登录状态:" + isLoginStatus);
        if(isLoginStatus) {
            MLog.i("dev_main","BaseRuntimeData 登录成功重新打开数据库");
            openDB();
        }else {
            MLog.i("dev_main","BaseRuntimeData 关闭数据库");
            DaoManager.instance().close();
            // Clearing user_id makes later openDB calls do nothing until setUser stores an id
            // again.
            sp.putString("user_id","");
            EventBusHolder.getInstance().onLogout();
        }
    }

    public void setMonologue(String monologue) {
        sp.putString("monologue", monologue);
        user.setMonologue(monologue);
    }

    public void setNickname(String nickname) {
        sp.putString("nickname", nickname);
        user.setNickname(nickname);
    }

    public void setUser(User user) {
        if (user == null) {
            return;
        }
        // Headlines from the previous user are appended to the new user's own list. For example, a
        // new user with 1 headline replacing an old user with 2 ends with 3, the new one first.
        List headlines = new ArrayList<>();
        if(this.user != null && this.user.getHeadlines()!=null && this.user.getHeadlines().size()>0) {
            headlines = this.user.getHeadlines();
        }
        this.user = user;
        this.user.getHeadlines().addAll(headlines);

        try {
            String user_json = JsonUtil.toJSONString(user);
            sp.putString("user_json", user_json);
        } catch (Exception e) {
        }
        MLog.i("dev_main","USER_ID:"+this.user.getId());
        // The id is stored as text, so 42 becomes "42"; initUserInfo and openDB read it back from
        // there.
        sp.putString("user_id", ""+this.user.getId());
        sp.putString("nickname", this.user.getNickname());
        sp.putString("avatar_url", this.user.getAvatar_url());
        sp.putString("age", this.user.getAge());
        sp.putInt("sex", this.user.getSex());
        sp.putBoolean("noble", user.isNoble());
    }
}
