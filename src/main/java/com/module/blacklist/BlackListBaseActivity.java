/*
 * Base activity that calls setShowAd(false) in its pre-create hook, after the parent's own step,
 * so activities extending it turn ad display off.
 */
package com.module.blacklist;

import android.os.Bundle;

import com.app.activity.BaseActivity;

public class BlackListBaseActivity extends BaseActivity {

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }

}
