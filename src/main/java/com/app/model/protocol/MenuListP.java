package com.app.model.protocol;

import com.app.model.protocol.bean.Menu;

import java.util.List;

public class MenuListP extends BaseProtocol {
    private List<Menu> menus;

    public List<Menu> getMenus() {
        return menus;
    }

    public void setMenus(List<Menu> menus) {
        this.menus = menus;
    }
}
