/*
 * Carries a list of users plus one tab menu. It can be built empty and filled by its setters, or
 * filled at once through the two-argument constructor.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

public class NearByBean extends BaseProtocol {
    private List<User> users;
    private TabMenu tab;

    public NearByBean() {
    }

    public TabMenu getTab() {
        return this.tab;
    }

    public List<User> getUsers() {
        return this.users;
    }

    public void setTab(TabMenu tab) {
        this.tab = tab;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public NearByBean(List<User> users, TabMenu tab) {
        this.users = users;
        this.tab = tab;
    }
}
