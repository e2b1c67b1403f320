/*
 * Response carrying a list of Family entries and a list of TabMenu tabs, with accessors over
 * BaseProtocol.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.TabMenu;

import java.util.List;

public class FamilyListP extends BaseProtocol {
    private List<Family> families;
    private List<TabMenu> tabs;

    public List<Family> getFamilies() {
	return families;
    }

    public List<TabMenu> getTabs() {
	return tabs;
    }

    public void setFamilies(List<Family> families) {
	this.families = families;
    }

    public void setTabs(List<TabMenu> tabs) {
	this.tabs = tabs;
    }

    /**
     * Prints families and tabs through their own toString methods; inherited fields are not
     * included.
     */
    @Override
    public String toString() {
	return "FamilyListP{" +
			"families=" + families +
			", tabs=" + tabs +
			'}';
    }
}
