/*
 * Holds one list of recommended Gift entries, recommend_gifts, with a plain getter and setter and
 * no other logic.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class LoversGift extends BaseProtocol {
    private List<Gift> recommend_gifts;

    public List<Gift> getRecommend_gifts() {
        return recommend_gifts;
    }

    public void setRecommend_gifts(List<Gift> recommend_gifts) {
        this.recommend_gifts = recommend_gifts;
    }
}
