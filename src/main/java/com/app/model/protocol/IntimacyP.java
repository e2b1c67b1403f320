/*
 * Holds a list of Intimacy entries alongside single intimacy, label and level values, each with
 * plain accessors over BaseProtocol.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Intimacy;

import java.util.List;

public class IntimacyP extends BaseProtocol {
	private List<Intimacy> intimacies;
	/**
	 * The int fields intimacy and level read 0 when not set.
	 */
	private int intimacy;
	private String label;
	private int level;

	public List<Intimacy> getIntimacies() {
		return intimacies;
	}

	public int getIntimacy() {
		 return intimacy;
	}

	public String getLabel() {
		return label;
	}

	public int getLevel() {
		return level;
	}

	public void setIntimacies(List<Intimacy> intimacies) {
		this.intimacies = intimacies;
	}

	public void setIntimacy(int intimacy) {
		this.intimacy = intimacy;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
