/*
 * Holds a feed page: the Dynamic feed items, the tab menus and three DynamicComment lists for
 * likes, notices and comments. It also carries paging and display values such as max_feed_id, num,
 * default_show and comment_length. All fields are plain properties with accessors over
 * BaseProtocol.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.TabMenu;

import java.util.List;

public class DynamicListP extends BaseProtocol {
	private int default_show;
	private int comment_length;
	/**
	 * max_feed_id is a String rather than a number, so it is carried as text.
	 */
	private String max_feed_id;
	private int num;
	/**
	 * userId is an int here, while GiftListP keeps its userId as a String.
	 */
	private int userId;
	private List<Dynamic> feeds;
	private List<TabMenu> tabs;
	/**
	 * feed_likes, notices and feed_comments share the DynamicComment element type; only the field
	 * tells them apart.
	 */
	private List<DynamicComment> feed_likes;

	private List<DynamicComment> notices;
	private List<DynamicComment> feed_comments;


	public int getComment_length() {
		return comment_length;
	}

	public int getDefault_show() {
		return default_show;
	}

	public List<DynamicComment> getFeed_comments() {
		return feed_comments;
	}

	public List<DynamicComment> getFeed_likes() {
		return feed_likes;
	}

	public List<Dynamic> getFeeds() {
		return feeds;
	}

	public String getMax_feed_id() {
		return max_feed_id;
	}

	public List<DynamicComment> getNotices() {
		return notices;
	}

	public int getNum() {
		return num;
	}

	public List<TabMenu> getTabs() {
		return tabs;
	}

	public int getUserId() {
		return userId;
	}


	public void setComment_length(int comment_length) {
		this.comment_length = comment_length;
	}

	public void setDefault_show(int default_show) {
		this.default_show = default_show;
	}

	public void setFeed_comments(List<DynamicComment> feed_comments) {
		this.feed_comments = feed_comments;
	}

	public void setFeed_likes(List<DynamicComment> feed_likes) {
		this.feed_likes = feed_likes;
	}

	public void setFeeds(List<Dynamic> feeds) {
		this.feeds = feeds;
	}

	public void setMax_feed_id(String max_feed_id) {
		this.max_feed_id = max_feed_id;
	}

	public void setNotices(List<DynamicComment> notices) {
		this.notices = notices;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setTabs(List<TabMenu> tabs) {
		this.tabs = tabs;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}
