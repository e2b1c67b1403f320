package com.bravatro.cyretor.dialog;

import android.content.Context;

/**
 * 年度会员用户的每日签到 (签到列表与奖励由服务器按用户身份下发, 流程同 SignInVipDialog)
 */
public class SignInAnnualVipDialog extends SignInVipDialog {
    public SignInAnnualVipDialog(Context context) {
        super(context);
    }
}
