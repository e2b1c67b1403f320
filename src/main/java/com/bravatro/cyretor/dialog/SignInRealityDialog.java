package com.bravatro.cyretor.dialog;

import android.content.Context;

/**
 * 真人认证用户的每日签到 (签到列表与奖励由服务器按用户身份下发, 流程同 SignInVipDialog)
 */
public class SignInRealityDialog extends SignInVipDialog {
    public SignInRealityDialog(Context context) {
        super(context);
    }
}
