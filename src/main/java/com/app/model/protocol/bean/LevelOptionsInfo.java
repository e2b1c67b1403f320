package com.app.model.protocol.bean;

public class LevelOptionsInfo {
    public int level;
    public String describe;
    public String icon_url;
}
