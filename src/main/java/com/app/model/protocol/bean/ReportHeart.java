/*
 * Wraps a single remind string, which stays null until its setter runs.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class ReportHeart extends BaseProtocol {
    private String remind;

    public String getRemind() {
        return this.remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }
}
