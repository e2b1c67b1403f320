/*
 * Base for fee-setting screens that clears the ad flag in onBeforeCreate, after the base setup.
 */
package com.cyretor.feesetting;

import android.os.Bundle;

import com.app.activity.BaseActivity;

public class FeeSettingBaseActivity extends BaseActivity {

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }
}
