/*
 * Base activity for the phone-login screens; its only change from BaseActivity is calling
 * setShowAd(false) in onBeforeCreate.
 */
package com.cyretor.phonelogin;

import android.os.Bundle;

import com.app.activity.BaseActivity;

public class PhoneLoginBaseActivity extends BaseActivity {

	@Override
	public void onBeforeCreate(Bundle savedInstanceState) {
		super.onBeforeCreate(savedInstanceState);
		setShowAd(false);
	}


}
