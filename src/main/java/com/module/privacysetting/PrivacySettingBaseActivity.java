/*
 * Turns off ads for privacy-setting screens before the base activity finishes creating them.
 */
package com.module.privacysetting;

import android.os.Bundle;

import com.app.activity.BaseActivity;

public class PrivacySettingBaseActivity extends BaseActivity {

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }
}
