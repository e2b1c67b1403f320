/*
 * Holds a room list page: Room entries, TabMenu tabs and Banner items, plus selectIndex and
 * isFromClientUrl, which default to 0 and false.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.TabMenu;

import java.util.List;

public class LiveRoomP extends BaseProtocol {
    private List<Room> rooms;
    private List<TabMenu> tabs;
    private List<Banner> banners;
    private int selectIndex = 0;
    /**
     * The getter is isFromClientUrl and the setter is setFromClientUrl, following the boolean bean
     * pattern with the is prefix dropped from the property name.
     */
    private boolean isFromClientUrl = false;

    public List<Banner> getBanners() {
	return banners;
    }

    public List<Room> getRooms() {
	return rooms;
    }

    public int getSelectIndex() {
	return selectIndex;
    }

    public List<TabMenu> getTabs() {
	return tabs;
    }

    public boolean isFromClientUrl() {
	return isFromClientUrl;
    }

    public void setBanners(List<Banner> banners) {
	this.banners = banners;
    }

    public void setFromClientUrl(boolean isFromClientUrl) {
	this.isFromClientUrl = isFromClientUrl;
    }

    public void setRooms(List<Room> rooms) {
	this.rooms = rooms;
    }

    public void setSelectIndex(int selectIndex) {
	this.selectIndex = selectIndex;
    }

    public void setTabs(List<TabMenu> tabs) {
	this.tabs = tabs;
    }

    /**
     * Prints only selectIndex and rooms; tabs, banners and isFromClientUrl are left out.
     */
    @Override
    public String toString() {
	return "LiveRoomP{" +
			"selectIndex=" + selectIndex +
			", rooms=" + rooms +
			'}';
    }
}
