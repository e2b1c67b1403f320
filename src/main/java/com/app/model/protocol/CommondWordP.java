/*
 * Response holding a list of CommondWordsInfo entries in fast_words, with one getter and one
 * setter over BaseProtocol.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.CommondWordsInfo;

import java.util.List;

public class CommondWordP extends BaseProtocol {
	private List<CommondWordsInfo> fast_words;

	public List<CommondWordsInfo> getFast_words() {
		return fast_words;
	}

	public void setFast_words(List<CommondWordsInfo> fast_words) {
		this.fast_words = fast_words;
	}
}
