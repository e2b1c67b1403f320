/*
 * Login screens extend this base so that ads are switched off before creation continues.
 */
package com.module.login;

import android.os.Bundle;

import com.app.activity.BaseActivity;

public class LoginBaseActivity extends BaseActivity {
    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }
}
