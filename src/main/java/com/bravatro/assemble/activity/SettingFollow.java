/*
 * Hosts the follow widget. onAfterCreate adds a back icon and a title from a string resource, and
 * onCreateContent inflates the layout before the base step. onCreateWidget finds, starts and
 * returns the widget.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.cyretor.follow.FollowWidget;
import com.bravatro.assemble.R;

public class SettingFollow extends BaseActivity{
    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Each tap on the back icon finishes the activity.
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
        setTitle(getString(R.string.like_follow));
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_follow);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        // The widget reference is local, so nothing else in this class can reach it once it is
        // returned.
        FollowWidget mWidget = findViewById(R.id.widget);
        mWidget.start(this);
        return mWidget;
    }
}
