/*
 * Holds a sign-in screen response: text fields for titles and the background, a list of Button
 * entries, the daily_bonus list of SignIn entries with a separate today_bonus entry, a count num,
 * and the real-person reward flag with its text and expiry text. Every member is a plain field
 * read and written through accessors over BaseProtocol.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.SignIn;

import java.util.List;

public class SignInListP extends BaseProtocol {
	private String background_url;
	private List<Button> buttons;
	/**
	 * daily_bonus and today_bonus share the SignIn type. today_bonus is a single entry held apart
	 * from the list, and nothing here ties it to a list position.
	 */
	private List<SignIn> daily_bonus;
	private String device_title;
	/**
	 * An int, so it reads 0 when not set.
	 */
	private int num;
	private String title;
	private SignIn today_bonus;
	private String top_title;
	/**
	 * Boolean fields named is_... get getters with a doubled prefix, isIs_real_person_reward and
	 * isIs_complete, because the accessor adds is to the full field name.
	 */
	private boolean is_real_person_reward;
	/**
	 * The expiry is carried as ready text, not as a timestamp.
	 */
	private String real_person_reward_expired_at_text;
	private boolean is_complete;
	private String real_person_reward_text;

	public String getBackground_url() {
		return background_url;
	}

	public List<Button> getButtons() {
		return buttons;
	}

	public List<SignIn> getDaily_bonus() {
		return daily_bonus;
	}

	public String getDevice_title() {
		return device_title;
	}

	public int getNum() {
		return num;
	}

	public String getReal_person_reward_expired_at_text() {
		return real_person_reward_expired_at_text;
	}

	public String getReal_person_reward_text() {
		return real_person_reward_text;
	}

	public String getTitle() {
		return title;
	}

	public SignIn getToday_bonus() {
		return today_bonus;
	}

	public String getTop_title() {
		return top_title;
	}

	public boolean isIs_complete() {
		return is_complete;
	}

	public boolean isIs_real_person_reward() {
		return is_real_person_reward;
	}

	public void setBackground_url(String background_url) {
		this.background_url = background_url;
	}

	public void setButtons(List<Button> buttons) {
		this.buttons = buttons;
	}

	public void setDaily_bonus(List<SignIn> daily_bonus) {
		this.daily_bonus = daily_bonus;
	}

	public void setDevice_title(String device_title) {
		this.device_title = device_title;
	}

	public void setIs_complete(boolean is_complete) {
		this.is_complete = is_complete;
	}

	public void setIs_real_person_reward(boolean is_real_person_reward) {
		this.is_real_person_reward = is_real_person_reward;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setReal_person_reward_expired_at_text(
			String real_person_reward_expired_at_text) {
		this.real_person_reward_expired_at_text = real_person_reward_expired_at_text;
	}

	public void setReal_person_reward_text(String real_person_reward_text) {
		this.real_person_reward_text = real_person_reward_text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setToday_bonus(SignIn today_bonus) {
		this.today_bonus = today_bonus;
	}

	public void setTop_title(String top_title) {
		this.top_title = top_title;
	}

}
