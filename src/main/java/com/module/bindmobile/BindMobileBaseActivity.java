package com.module.bindmobile;

import android.os.Bundle;

import com.app.activity.BaseActivity;

public class BindMobileBaseActivity extends BaseActivity {


    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        // Ads are turned off for this screen before it is created.
        setShowAd(false);
    }
}
