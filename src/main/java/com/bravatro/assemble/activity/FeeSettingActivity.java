/*
 * Shows the fee-settings page on top of FeeSettingBaseActivity. onCreateContent inflates the
 * layout, and onCreateWidget starts the FeeSettingWidget found under R.id.widget with this
 * activity and returns it. onAfterCreate sets the fee-setting title and a back icon that finishes
 * the activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.widget.CoreWidget;
import com.cyretor.feesetting.FeeSettingBaseActivity;
import com.cyretor.feesetting.FeeSettingWidget;
import com.bravatro.assemble.R;

/**
 * 类描述：收费设置
 */
public class FeeSettingActivity extends FeeSettingBaseActivity {
    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.fee_setting);
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fee_setting);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        FeeSettingWidget feeSettingWidget=findViewById(R.id.widget);
        feeSettingWidget.start(this);
        return feeSettingWidget;
    }
}
