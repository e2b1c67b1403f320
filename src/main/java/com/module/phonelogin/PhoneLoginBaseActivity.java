/*
 * Turns off ads for phone-login screens before the base activity finishes creating them.
 */
package com.module.phonelogin;

import android.os.Bundle;

import com.app.activity.BaseActivity;

public class PhoneLoginBaseActivity extends BaseActivity {

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }
}
