/*
 * Holds client configuration: domains, a live-support flag, plugin descriptors, a user count, push
 * context, a novice-guide flag and three TabMenu lists for the main, home and feed menus. It
 * extends AuthVersion rather than BaseProtocol. loadPlugins is the only method with behaviour: it
 * hands the stored plugin list to the AudioRecorder singleton, so setPlugins must run before it.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.AuthVersion;
import com.app.model.protocol.bean.PushContext;
import com.app.model.protocol.bean.TabMenu;
import com.app.plugin.PluginB;

import java.util.List;

import oh.AudioRecorder;

public class ClientConfigP extends AuthVersion {
	private List<String> domains;
	private boolean is_support_live;
	private List<PluginB> plugins;
	private int user_num;
	private PushContext push_context;
	private boolean novice_guide;
	private List<TabMenu> main_menus;
	private List<TabMenu> home_menus;
	private List<TabMenu> feed_menus;

	public List<String> getDomains() {
		return domains;
	}

	public List<TabMenu> getFeed_menus() {
		return feed_menus;
	}

	public List<TabMenu> getHome_menus() {
		return home_menus;
	}

	public List<TabMenu> getMain_menus() {
		return main_menus;
	}

	public List<PluginB> getPlugins() {
		return plugins;
	}

	public PushContext getPush_context() {
		return push_context;
	}

	public int getUser_num() {
		return user_num;
	}

	public boolean isIs_support_live() {
		return is_support_live;
	}

	public boolean isNovice_guide() {
		return novice_guide;
	}

	/**
	 * Does nothing when plugins is null or empty; otherwise it passes the same list object to
	 * AudioRecorder.getInstance().loadPlugins. Calling it twice forwards the list twice.
	 */
	public void loadPlugins() {
		if (plugins != null && plugins.size() != 0) {
			AudioRecorder.getInstance().loadPlugins(plugins);
		}
	}

	public void setDomains(List<String> domains) {
		this.domains = domains;
	}

	public void setFeed_menus(List<TabMenu> feed_menus) {
		this.feed_menus = feed_menus;
	}

	public void setHome_menus(List<TabMenu> home_menus) {
		this.home_menus = home_menus;
	}

	public void setIs_support_live(boolean is_support_live) {
		this.is_support_live = is_support_live;
	}

	public void setMain_menus(List<TabMenu> main_menus) {
		this.main_menus = main_menus;
	}

	public void setNovice_guide(boolean novice_guide) {
		this.novice_guide = novice_guide;
	}

	public void setPlugins(List<PluginB> plugins) {
		this.plugins = plugins;
	}

	public void setPush_context(PushContext push_context) {
		this.push_context = push_context;
	}

	public void setUser_num(int user_num) {
		this.user_num = user_num;
	}

}
