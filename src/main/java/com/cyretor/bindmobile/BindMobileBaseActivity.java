/*
 * Calls setShowAd(false) right after the parent's onBeforeCreate, so this screen runs with ads
 * off.
 */
package com.cyretor.bindmobile;

import android.os.Bundle;

import com.app.activity.BaseActivity;

/**
 * 绑定手机号
 */
public class BindMobileBaseActivity extends BaseActivity {

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }
}
