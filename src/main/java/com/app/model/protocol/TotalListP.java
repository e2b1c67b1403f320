/*
 * Response holding a ranks list of UserTotal entries, with one getter and one setter over
 * BaseProtocol.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.UserTotal;

import java.util.List;

public class TotalListP extends BaseProtocol {
	private List<UserTotal> ranks;

	public List<UserTotal> getRanks() {
		return ranks;
	}

	public void setRanks(List<UserTotal> ranks) {
		this.ranks = ranks;
	}
}
