/*
 * Wraps one GuardInfo in guard_info with a plain getter and setter, and is declared Serializable.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.io.Serializable;

public class GuardPopup extends BaseProtocol implements Serializable {

    private GuardInfo guard_info;

    public GuardInfo getGuard_info() {
        return guard_info;
    }

    public void setGuard_info(GuardInfo guard_info) {
        this.guard_info = guard_info;
    }

}
