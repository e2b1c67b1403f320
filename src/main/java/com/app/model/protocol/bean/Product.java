package com.app.model.protocol.bean;

public class Product {
    private String id;
    private String amount;
    private String num;
    private String tag;
    private String tip;
    private String give_diamond_text;
    private String diamond_icon;
    private int countdown;
    private boolean is_selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getGive_diamond_text() {
        return give_diamond_text;
    }

    public void setGive_diamond_text(String give_diamond_text) {
        this.give_diamond_text = give_diamond_text;
    }

    public String getDiamond_icon() {
        return diamond_icon;
    }

    public void setDiamond_icon(String diamond_icon) {
        this.diamond_icon = diamond_icon;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }
}
