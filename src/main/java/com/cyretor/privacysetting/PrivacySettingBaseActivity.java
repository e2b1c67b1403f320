/*
 * Activity base for the privacy setting screens that turns off ads before the rest of creation
 * continues.
 */
package com.cyretor.privacysetting;

import android.os.Bundle;

import com.app.activity.BaseActivity;

public class PrivacySettingBaseActivity extends BaseActivity {

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        //不显示广告
        setShowAd(false);
    }

}
