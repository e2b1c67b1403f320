/*
 * Pre-create hook that switches ad display off after the parent's own setup.
 */
package com.cyretor.blacklist;

import android.os.Bundle;

import com.app.activity.BaseActivity;

public class BlackListBaseActivity extends BaseActivity {
    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }
}
