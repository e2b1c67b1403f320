/*
 * Holds a response with ring and reply message lists, the supported types, a tip and two counters,
 * max_message_num and current_num. Every field is read and written through plain accessors, and
 * error handling comes from BaseProtocol.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.RingMessage;

import java.util.List;

public class AccosstingP extends BaseProtocol {
	private List<RingMessage> ring_messages;
	/**
	 * ReplyMessage has no import, so it resolves to a class in this same package.
	 */
	private List<ReplyMessage> reply_messages;
	private List<String> support_types;
	private String tip;
	/**
	 * Both counters are ints, so each reads 0 until set.
	 */
	private int max_message_num;
	private int current_num;


	public int getCurrent_num() {
		return current_num;
	}

	public int getMax_message_num() {
		return max_message_num;
	}

	public List<ReplyMessage> getReply_messages() {
		return reply_messages;
	}

	public List<RingMessage> getRing_messages() {
		return ring_messages;
	}

	public List<String> getSupport_types() {
		return support_types;
	}

	public String getTip() {
		return tip;
	}

	public void setCurrent_num(int current_num) {
		this.current_num = current_num;
	}

	public void setMax_message_num(int max_message_num) {
		this.max_message_num = max_message_num;
	}

	public void setReply_messages(List<ReplyMessage> reply_messages) {
		this.reply_messages = reply_messages;
	}

	public void setRing_messages(List<RingMessage> ring_messages) {
		this.ring_messages = ring_messages;
	}

	public void setSupport_types(List<String> support_types) {
		this.support_types = support_types;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	@Override
	public String toString() {
		// Prints only ring_messages, reply_messages (labelled reply_message) and max_message_num;
		// support_types, tip and current_num are left out.
		return "AccosstingP{ring_messages=" + ring_messages
				+ ", reply_message=" + reply_messages
				+ ", max_message_num=" + max_message_num + "}";
	}
}
