/*
 * Base activity whose pre-create step runs the parent's pre-create work first, then turns ad
 * display off.
 */
package com.module.feesetting;

import android.os.Bundle;

import com.app.activity.BaseActivity;

public class FeeSettingBaseActivity extends BaseActivity {
    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }
}
