/*
 * Holds a count and its display text; the no-argument constructor leaves num at 0 and num_text
 * null, while the other sets both.
 */
package com.app.model.protocol.bean;

/**
 * 邂逅信息对象
 */
public class ChatSpeedDating {

    public int getNum() {
        return num;
    }

    public String getNum_text() {
        return num_text;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setNum_text(String num_text) {
        this.num_text = num_text;
    }

    public ChatSpeedDating() {
    }

    public ChatSpeedDating(int num, String num_text) {
        this.num = num;
        this.num_text = num_text;
    }

    private int    num;
    private String num_text;
}
