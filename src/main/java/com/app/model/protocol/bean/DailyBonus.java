/*
 * Result of claiming the daily level reward: an active score plus level information, held as plain
 * fields without logic.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * 每日领取等级积分奖励结果的实体类
 */
public class DailyBonus extends BaseProtocol {

    private int   active_score;
    private Level level_info;

    public int getActive_score() {
        return active_score;
    }

    public Level getLevel_info() {
        return level_info;
    }

    public void setActive_score(int active_score) {
        this.active_score = active_score;
    }

    public void setLevel_info(Level level_info) {
        this.level_info = level_info;
    }
}
