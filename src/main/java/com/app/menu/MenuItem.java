package com.app.menu;

/* One entry of a popup / menu list: key (action) + title shown, optional icon, colour and tip. */
public class MenuItem {

    public String key;
    public String title;
    public int icon = -1;
    public int color;
    public String tip;

    public MenuItem(String title) {
        this.title = title;
        this.key = title;
    }

    public MenuItem(String title, int color) {
        this(title);
        this.color = color;
    }

    public MenuItem(String key, String title) {
        this.key = key;
        this.title = title;
    }

    public MenuItem(String title, String key, int icon) {
        this.title = title;
        this.key = key;
        this.icon = icon;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getColor() {
        return color;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
