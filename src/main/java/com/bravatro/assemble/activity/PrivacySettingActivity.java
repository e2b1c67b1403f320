/*
 * Hosts the privacy-setting widget on top of PrivacySettingBaseActivity. onCreateContent inflates
 * the layout before the base step, and onCreateWidget finds, starts and returns the widget.
 * onAfterCreate adds the title and a back icon after the base setup has run.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.widget.CoreWidget;
import com.cyretor.privacysetting.PrivacySettingBaseActivity;
import com.cyretor.privacysetting.PrivacySettingWidget;
import com.bravatro.assemble.R;

public class PrivacySettingActivity extends PrivacySettingBaseActivity{
    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.privacy_setting);
        // A tap on the back icon simply finishes the activity.
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_privacy_setting);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        PrivacySettingWidget mWidget = findViewById(R.id.widget);
        mWidget.start(this);
        return mWidget;
    }
}
