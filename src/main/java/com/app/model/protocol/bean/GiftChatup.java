/*
 * Wraps a single GiftHistory reference with a plain getter and setter; it stays null until set.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class GiftChatup extends BaseProtocol {

    private GiftHistory gift_history;

    public GiftHistory getGift_history() {
        return gift_history;
    }

    public void setGift_history(GiftHistory gift_history) {
        this.gift_history = gift_history;
    }

}
