/*
 * Holds gift data: diamond_amount, GiftP rank entries, Gift history records, SelectNumber quantity
 * options, and a userId and operateType string. All are plain fields with accessors over
 * BaseProtocol.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GiftP;
import com.app.model.protocol.bean.SelectNumber;

import java.util.List;

public class GiftListP extends BaseProtocol {
	/**
	 * An int, so it reads 0 when not set.
	 */
	private int diamond_amount;
	private List<GiftP> ranks;
	private List<Gift> gift_histories;
	/**
	 * userId and operateType are camelCase Strings, unlike the snake_case fields beside them.
	 */
	private String userId;
	private List<SelectNumber> num_options;
	private String operateType;

    public int getDiamond_amount() {
        return diamond_amount;
    }

    public List<Gift> getGift_histories() {
        return gift_histories;
    }

	public List<SelectNumber> getNum_options() {
		return num_options;
	}

	public String getOperateType() {
		return operateType;
	}

	public List<GiftP> getRanks() {
		return ranks;
	}

	public String getUserId() {
		return userId;
	}

    public void setDiamond_amount(int diamond_amount) {
        this.diamond_amount = diamond_amount;
    }

    public void setGift_histories(List<Gift> gift_histories) {
        this.gift_histories = gift_histories;
    }

	public void setNum_options(List<SelectNumber> num_options) {
		this.num_options = num_options;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public void setRanks(List<GiftP> ranks) {
		this.ranks = ranks;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
