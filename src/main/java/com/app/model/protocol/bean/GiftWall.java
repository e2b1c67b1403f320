/*
 * Holds a list of Gift entries plus two counts, gift_total_num and user_gift_num, each read and
 * written through plain accessors.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class GiftWall extends BaseProtocol {

    /**
     * The counts are stored apart from this list, so neither has to match gifts.size(). gifts is
     * null until setGifts is called.
     */
    private List<Gift> gifts;
    private int gift_total_num;
    private int user_gift_num;

    public int getGift_total_num() {
        return gift_total_num;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public int getUser_gift_num() {
        return user_gift_num;
    }

    public void setGift_total_num(int gift_total_num) {
        this.gift_total_num = gift_total_num;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }

    public void setUser_gift_num(int user_gift_num) {
        this.user_gift_num = user_gift_num;
    }
}
