/*
 * Hosts the user detail screen. It inflates its layout, turns off statistics for this activity,
 * makes the status bar transparent and starts the UserDetailWidget found in the layout.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.cyretor.userdetail.UserDetailWidget;
import com.bravatro.assemble.R;

/**
 * 用户详情
 */
public class UserDetailActivity extends BaseActivity {

    private UserDetailWidget userDetailWidget;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_detail);
        super.onCreateContent(savedInstanceState);
        // Both calls come after super.onCreateContent, so they apply on top of whatever setup the
        // base class does there.
        setNeedStatistical(false);
        StatusBarHelper.setStatusBarColor(this, android.R.color.transparent);
    }

    @Override
    public CoreWidget onCreateWidget() {
        userDetailWidget = findViewById(R.id.widget);
        userDetailWidget.start(this);
        return userDetailWidget;
    }
}
