/*
 * Response fields plus helpers that classify the error, read the enabled flag as "1", and default
 * a null code to "0".
 */
package net.elrarix;

import app.util.CommonUtil;

public class ApiResult extends BaseResult {

    public String message;
    public String detail;
    public String extra;
    public String enabledFlag;
    public String label;
    public String note;
    public String code;
    public String remark="";
    public String result;

    /**
     * Verified with a non-blank result gives 1, verified but blank gives 2, unverified with
     * errorCode APPKEY_ERROR gives 3, any other unverified gives 2.
     */
    public int getErrorKind() {
        if (verified) {
            if (CommonUtil.isBlank(result)) {
                return 2;
            }
            return 1;
        } else {
            if ("APPKEY_ERROR".equals(errorCode)) {
                return 3;
            }
            return 2;
        }
    }

    public boolean isEnabled() {
        return "1".equals(enabledFlag);
    }

    public String getCodeOrZero() {
        if (code == null) {
            return "0";
        }
        return code;
    }
}
