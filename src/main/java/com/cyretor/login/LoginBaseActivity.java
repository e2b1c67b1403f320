/*
 * Turns off ads for login screens by calling setShowAd(false) after the base pre-create step.
 */
package com.cyretor.login;

import android.os.Bundle;

import com.app.activity.BaseActivity;

public class LoginBaseActivity extends BaseActivity {
    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        this.setShowAd(false);
    }
}
