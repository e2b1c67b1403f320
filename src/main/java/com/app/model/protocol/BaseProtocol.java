/*
 * Adds popup-related error codes and two optional payloads, recharge and tip_popup, on top of
 * CoreListProtocol. isDialogError and isTipPopupError compare the inherited error code with -3 and
 * -2.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.TipPopup;

import mb.SerializeFlag;

public class BaseProtocol extends CoreListProtocol {

    @SerializeFlag(serialize = false)
    public final int ErrorTipPopup = -2;
    @SerializeFlag(serialize = false)
    public final int ErrorDialog = -3;


    /**
     * These three codes have no predicate method here; test them by comparing against
     * getError_code().
     */
    @SerializeFlag(serialize = false)
    public final int ErrorThrowBall = -301;
    @SerializeFlag(serialize = false)
    public final int ErrorVideoSpeed = -302;
    @SerializeFlag(serialize = false)
    public final int ErrorVoiceSpeed = -303;

    private Recharge recharge;

    // popup
    private TipPopup tip_popup;


    public Recharge getRecharge() {
        return recharge;
    }

    // Popup
    public TipPopup getTip_popup() {
        return tip_popup;
    }

    /**
     * Reads the code through getError_code(), so it sees whatever value the inherited setters
     * stored.
     */
    public boolean isDialogError() {
        return ErrorDialog == getError_code();
    }

    public boolean isTipPopupError() {
        return ErrorTipPopup == getError_code();
    }

    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
    }

    public void setTip_popup(TipPopup tip_popup) {
        this.tip_popup = tip_popup;
    }

}
