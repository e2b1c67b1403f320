package com.bravatro.cyretor.dialog;

import android.content.Context;

/**
 * 普通用户的每日签到 (与会员签到同一流程与布局)
 */
public class SignInDialog extends SignInVipDialog {

    public SignInDialog(Context context) {
        super(context);
    }
}
