/*
 * Carries an auth-version flag, a strategy, a list of third-party auth entries, an active count
 * and a ProductStrategyTips value, each behind a plain getter and setter.
 */
package com.app.model.protocol.bean;

import com.app.model.ProductStrategyTips;
import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class AuthVersion extends BaseProtocol {
    private boolean is_auth_version;
    private Strategy strategy;
    private List<ThirdAuth> third_auths;
    /**
     * Primitive, so an absent count reads as 0.
     */
    private int active_num;

    private ProductStrategyTips tips;

    public int getActive_num() {
        return active_num;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public List<ThirdAuth> getThird_auths() {
        return third_auths;
    }

    public ProductStrategyTips getTips() {
        return tips;
    }

    public boolean isIs_auth_version() {
        return is_auth_version;
    }

    public void setActive_num(int active_num) {
        this.active_num = active_num;
    }

    public void setIs_auth_version(boolean is_auth_version) {
        this.is_auth_version = is_auth_version;
    }

    public void setStrategy(Strategy strategy) {
        this.strategy = strategy;
    }

    public void setThird_auths(List<ThirdAuth> third_auths) {
        this.third_auths = third_auths;
    }

    public void setTips(ProductStrategyTips tips) {
        this.tips = tips;
    }

    /**
     * Covers only is_auth_version, strategy and third_auths; active_num and tips are left out, so
     * they do not appear in any text this produces.
     */
    @Override
    public String toString() {
        return "AuthVersion{" +
                "is_auth_version=" + is_auth_version +
                ", strategy=" + strategy +
                ", third_auths=" + third_auths +
                '}';
    }
}
