/*
 * Holds one selectable option: a description, a count and whether it is pre-selected.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class SelectNumber extends BaseProtocol {

    private String desc;    //描述
    private int num;    //数量
    private boolean is_default; //默认选中

    public SelectNumber() {

    }

    public String getDesc() {
        return desc;
    }

    public int getNum() {
        return num;
    }

    public boolean isIs_default() {
        return is_default;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Sets all three fields at once; the no-argument constructor instead leaves desc null, num 0
     * and is_default false.
     */
    public SelectNumber(String desc, int num, boolean is_default) {
        this.desc = desc;
        this.num = num;
        this.is_default = is_default;
    }
}
