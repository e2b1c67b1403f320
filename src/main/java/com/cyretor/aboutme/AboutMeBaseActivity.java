/*
 * Base activity for the about-me screens; after the inherited pre-create setup it switches ads
 * off.
 */
package com.cyretor.aboutme;

import android.os.Bundle;

import com.app.activity.BaseActivity;

public class AboutMeBaseActivity extends BaseActivity {

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }
}
